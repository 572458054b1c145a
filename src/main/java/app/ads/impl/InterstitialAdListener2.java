/*
 * Listener for an interstitial load started by InterstitialLoadTask. It keeps the static
 * InterstitialAdManager.adLoaded flag in step with the ad's state and, when the load task asked
 * for it, shows the ad as soon as it loads.
 */
package app.ads.impl;

import com.google.android.gms.ads.AdListener;

import app.util.Logger;

public class InterstitialAdListener2 extends AdListener {

    public final InterstitialLoadTask loader;
    public InterstitialAdListener2(InterstitialLoadTask loader){
        this.loader = loader;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        Logger.e(loader.manager.tag, "loadAds() >Interstitial ad failed to load: " + errorCode);
        // The flag is true only between a successful load and the ad being opened, closed or
        // failing; loadInterstitial refuses a new request while it is true.
        InterstitialAdManager.adLoaded = false;
    }

    @Override
    public void onAdClicked() {
        Logger.i(loader.manager.tag, "loadAds()>onAdClicked() >Interstitial ad clicked!");
    }

    @Override
    public void onAdOpened() {
        Logger.w(loader.manager.tag, "loadAds() > onInterstitialDisplayed() .... Ads Show Succeeded..!");
        InterstitialAdManager.adLoaded = false;
    }

    @Override
    public void onAdLeftApplication() {
        // Neutral
    }

    @Override
    public void onAdClosed() {
        Logger.d(loader.manager.tag, "loadAds() > onInterstitialDismissed() .... Ads Closed..!");
        InterstitialAdManager.adLoaded = false;
    }

    @Override
    public void onAdLoaded() {
        Logger.i(loader.manager.tag, "loadAds() >Interstitial ad is loaded and ready to be displayed!");
        // The interstitial ad is ready.
        InterstitialAdManager.adLoaded = true;
        // showOnLoad comes from the load task; when it is set, the manager's displayAd shows the
        // ad on the activity the load was started for.
        if (loader.showOnLoad) {
            loader.manager.displayAd(loader.activity);
        }
    }
}
