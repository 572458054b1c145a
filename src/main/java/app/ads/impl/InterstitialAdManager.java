/*
 * Decides when a full-screen interstitial may appear, requests one and shows it. canShowAd checks
 * the shared interval limiter and the settings' status. loadInterstitial posts an
 * InterstitialLoadTask to the UI thread unless an ad is already loaded or the adLoaded flag is
 * set, and displayAd shows a loaded ad or else starts a load that shows on completion. adLoaded is
 * static, so every manager instance shares it, and InterstitialAdListener2 writes it.
 */
package app.ads.impl;

import android.app.Activity;

import app.ads.AdProvider;
import app.ads.AdRequestLimiter;
import app.channels.sync.SettingsRepository;

import com.google.android.gms.ads.InterstitialAd;

import talmevik.news.model.Settings;

import app.util.Logger;

public class InterstitialAdManager implements AdProvider {
    public final String tag = InterstitialAdManager.class.getSimpleName();
    public static boolean adLoaded;

    public static InterstitialAdManager instance;
    public InterstitialAd interstitialAd;

    @Override
    public boolean canShowAd(Activity activity) {
        Settings settings = new SettingsRepository(activity).getSettings();
        // Without stored settings the interval is 60 and the status check below passes, so only
        // the limiter decides.
        int interval = settings!=null?settings.getAdsInterval():60;
        if(!AdRequestLimiter.getInstance().isIntervalElapsed(interval))
            return false;
        // A negative full-screen status turns interstitials off: -1 gives false, while 0 or any
        // positive value gives true.
        return settings==null || !(settings.getFullScreenAdStatus()<0);
    }

    @Override
    public void loadAd(Activity activity) {
       loadInterstitial(activity, false);
    }

    @Override
    public void loadAd(Activity activity, final boolean showOnLoad) {
        loadInterstitial(activity, showOnLoad);
    }

    public final void loadInterstitial(Activity activity, final boolean showOnLoad) {
        if (activity == null)
            return;
        // With an ad ready, a plain load does nothing, and a load with showOnLoad shows that ad
        // instead of requesting another.
        if (!showOnLoad && interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.w(tag, "loadAds() > Ad is already loaded .....!!!");
            return;
        }
        if (showOnLoad && interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.w(tag, "loadAds() > Ad is already loaded and force load displaying ad without loading .....!!!");
            displayAd(activity);
            return;
        }
        if (adLoaded) {
            Logger.w(tag, "loadAds() > Ad is already loading the flag check returned true.... isAdLoaded : " + adLoaded);
            return;
        }

        activity.runOnUiThread(new InterstitialLoadTask(this,activity, showOnLoad));
    }


    @Override
    public void displayAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            Logger.w(tag, "displayAd() > Ad is already loaded  displaying ad .....!!!");
            interstitialAd.show();
            // Stamps the shared limiter's lastShownTime, the same field RewardedVideoAdManager
            // sets when its video opens.
            AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis();
        } else {
            if (interstitialAd != null) {
                // Dropping the unloaded instance and clearing the flag lets the following
                // loadAd(activity, true) pass every early return in loadInterstitial and post a
                // new load task; the flag is cleared here only when an instance existed.
                interstitialAd = null;
                adLoaded = false;
            }
            Logger.v(tag, "displayAd > The interstitial wasn't loaded yet. So force loading full screen ad...!");
            loadAd(activity, true);
        }
    }


    @Override
    public void destroy() {

    }
}
