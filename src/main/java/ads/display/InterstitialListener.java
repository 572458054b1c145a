/*
 * Handles the SDK callbacks for a load started by an InterstitialLoader, reading the manager,
 * activity and force flag from that loader. onAdLoaded is the only callback that sets the
 * manager's static flag. Being displayed, dismissed or failing all clear it. On a forced load,
 * onAdLoaded calls displayAd at once, and displayAd then finds the ad ready and shows it.
 */
package ads.display;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;

import app.util.Logger;

public class InterstitialListener implements InterstitialAdListener {
    private final InterstitialLoader loader;

    public InterstitialListener(InterstitialLoader interstitialLoader) {
        loader = interstitialLoader;
    }


    @Override
    public void onInterstitialDisplayed(Ad ad) {
        // Interstitial ad displayed callback
        Logger.i(loader.manager.tag, "loadAds() > onInterstitialDisplayed() .... Ads Show Succeeded..!");
        // Clearing the flag on display lets the next doLoadAd post a new loader.
        InterstitialAdManager.adLoaded = false;
    }

    @Override
    public void onInterstitialDismissed(Ad ad) {
        // Interstitial dismissed callback
        Logger.d(loader.manager.tag, "loadAds() > onInterstitialDismissed() .... Ads Closed..!");
        InterstitialAdManager.adLoaded = false;

    }

    @Override
    public void onError(Ad ad, AdError adError) {
        // Ad error callback
        Logger.w(loader.manager.tag, "loadAds() > onError() > Interstitial ad failed to load: " + adError.getErrorMessage());
        // After a failed load the flag is false, so a later load request is not blocked.
        InterstitialAdManager.adLoaded = false;
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Interstitial ad is loaded and ready to be displayed
        Logger.v(loader.manager.tag, "loadAds() > onAdLoaded() >Interstitial ad is loaded and ready to be displayed!");
        InterstitialAdManager.adLoaded = true;
        // When force is not set, the ad stays loaded until a later displayAd call, or until a
        // forced doLoadAd shows it.
        if (loader.forceLoad)
            loader.manager.displayAd(loader.activity);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Ad clicked callback
        Logger.v(loader.manager.tag, "loadAds()>onAdClicked() >Interstitial ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Ad impression logged callback
        Logger.v(loader.manager.tag, "loadAds() >onLoggingImpression() >Interstitial ad impression logged!");
    }
}
