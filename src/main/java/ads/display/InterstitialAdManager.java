/*
 * Loads and shows a full-screen interstitial. Each load is posted to the UI thread through an
 * InterstitialLoader, and that loader's listener reports back by setting the static flag.
 * displayAd shows an ad that is ready and stamps the shared AdRequestLimiter. If no ad is ready,
 * it discards the current one and starts a forced load, which the listener displays as soon as it
 * arrives. canShowAd checks the ad interval and the settings status before a caller displays
 * anything.
 */
package ads.display;

import android.app.Activity;

import com.facebook.ads.InterstitialAd;

import talmevik.news.model.Settings;

import app.util.Logger;
import app.ads.AdProvider;
import app.ads.AdRequestLimiter;
import app.channels.sync.SettingsRepository;

/**
 * adLoaded is static and shared by every instance. InterstitialListener sets it true on load and
 * false on display, dismiss and error; destroy clears it too.
 */
public class InterstitialAdManager implements AdProvider {

    public final String tag = InterstitialAdManager.class.getSimpleName();
    public InterstitialAd interstitialAd;
    public static boolean adLoaded;
    public static InterstitialAdManager instance;

    @Override
    public void loadAd(Activity context, boolean force) {
        doLoadAd(context, force);
    }

    @Override
    public void displayAd(Activity activity) {
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            Logger.i(tag, "displayAd() > Ad is already loaded  displaying ad .....!!!");
            // This shows the ad and then records lastShownTime, which canShowAd's interval check
            // reads later.
            interstitialAd.show();
            // Record when the ad was shown
            AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis();

        } else {
            // Suppose the ad is missing or not ready. The code nulls the ad and clears the flag,
            // then calls loadAd with force set. doLoadAd then skips both already-loaded checks and
            // posts a new loader, so this does not recurse back into displayAd.
            if (interstitialAd != null)
                interstitialAd.destroy();

            interstitialAd = null;
            adLoaded = false;
            Logger.e(tag, "displayAd > The interstitial wasn't loaded yet. So force loading full screen ad...!");
            loadAd(activity, true);
        }
    }

    @Override
    public boolean canShowAd(Activity context) {
        SettingsRepository settingsRepo = new SettingsRepository(context);
        Settings settings = settingsRepo.getSettings();
        // This default of 60 is used only when no settings are stored.
        int adsInterval = 60;
        if (settings != null) {
            adsInterval = settings.getAdsInterval();
        }

        if (!AdRequestLimiter.getInstance().isIntervalElapsed(adsInterval)) {
            return false;
        }
        // With no settings and the interval elapsed, the ad may be shown.
        if (settings == null) {
            return true;
        }
        // A status of 0 or more allows the ad. For example, 0 returns true and -1 returns false.
        return settings.getFullScreenAdStatus() >= 0;
    }


    @Override
    public void loadAd(Activity context) {
        doLoadAd(context, false);
    }

    public final void doLoadAd(final Activity activity, boolean forceLoad) {

        if (activity == null) {
            return;
        }
        // The order of these checks matters. A ready ad either stops a normal load or is shown
        // straight away on a forced load, and both happen before the static flag is consulted.
        if (!forceLoad && interstitialAd != null && interstitialAd.isAdLoaded()) {
            Logger.i(tag, "loadAds() > Ad is already loaded .....!!!");
            return;
        }
        if (forceLoad && interstitialAd != null && interstitialAd.isAdLoaded()) {
            Logger.i(tag, "loadAds() > Ad is already loaded and force load displaying ad without loading .....!!!");
            displayAd(activity);
            return;
        }
        // While the static flag is set, no further loader is posted.
        if (adLoaded) {
            Logger.i(tag, "loadAds() > Ad is already loading the flag check returned true.... isAdLoaded : " + adLoaded);
            return;
        }
        // The loader carries this manager, the activity and the force flag, and the listener reads
        // these back later.
        activity.runOnUiThread(new InterstitialLoader(this, activity, forceLoad));
    }

    @Override
    public void destroy() {
        if (interstitialAd != null)
            interstitialAd.destroy();
        // A destroyed ad no longer blocks the next request.
        adLoaded = false;

    }


}
