/*
 * Loads and shows IronSource interstitial ads, gated by a shared in-progress flag and by a time
 * limiter. loadAdIfNeeded initialises the SDK and returns early when no activity is given. A ready
 * ad either ends the call or, when forced, is shown at once. Otherwise, on the UI thread, it
 * registers a fresh listener and asks the SDK to load. The listener callbacks update the static
 * adLoading flag and the per-instance retrying flag, so a failed load is requested once more.
 * displayAd shows a ready ad and stamps the limiter, or falls back to a forced load that shows the
 * ad from the ready callback.
 */
package app.ads.interstitial;

import android.app.Activity;

import app.ads.AdProvider;
import app.ads.AdRequestLimiter;
import app.channels.sync.SettingsRepository;

import app.util.Logger;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import talmevik.news.model.Settings;

public class InterstitialAdManager implements AdProvider {


    /**
     * Simple class name, used as the log tag by every Logger call here.
     */
    public final String tag = InterstitialAdManager.class.getSimpleName();

    /**
     * Static, so shared by all instances. Set after a request and again on the ready callback, and
     * cleared only on load failure, show failure or close, so it stays true while a loaded ad
     * waits to be shown. While it is true and no ad is ready, loadAdIfNeeded returns without a new
     * request.
     */
    public static boolean adLoading;
    public static InterstitialAdManager instance;
    /**
     * True while the pending request is the one retry of a failed request. Cleared when that retry
     * fails and on the ready callback.
     */
    public boolean retrying;

    /**
     * Placement name handed to IronSource.showInterstitial in displayAd.
     */
    public String placementName = "Back_Click";

    /**
     * showOnLoad becomes forceLoad: a ready ad is shown at once, otherwise it is shown from
     * onInterstitialAdReady.
     */
    @Override
    public void loadAd(Activity activity, boolean showOnLoad) {
        loadAdIfNeeded(activity, showOnLoad);
    }

    @Override
    public void loadAd(Activity activity) {
        // Loads without showing; an ad that is already ready is left alone.
        loadAdIfNeeded(activity,false);
    }

    public final void loadAdIfNeeded(final Activity activity, final boolean forceLoad) {

        // The SDK is initialised on every call, for the interstitial unit only.
        IronSource.init(activity, "IRONSOURCE_APP_KEY", IronSource.AD_UNIT.INTERSTITIAL);



        if(activity==null) {
            return;
        }
        // Readiness is checked before adLoading, so a forced call with a ready ad shows it even
        // while the flag is true.
        if ( !forceLoad && IronSource.isInterstitialReady()) {
            Logger.info(tag, "loadAds() > Ad is already loaded .....!!!");
            return;
        }

        if (forceLoad && IronSource.isInterstitialReady()) {
            Logger.info(tag, "loadAds() > Ad is already loaded and force load displaying ad without loading .....!!!");
            displayAd(activity);
            return;
        }






        if (adLoading) {
            Logger.info(tag, "loadAds() > Ad is already loading the flag check returned true.... isAdLoaded : " + adLoading);
            return;
        }

        // The listener, the load request and the setting of adLoading all run inside this Runnable
        // on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = new InterstitialListener() {
                    @Override
                    public void onInterstitialAdReady() {
                        // Call after the ad is available to be shown.
                        Logger.info(tag, "loadAds() > onInterstitialAdReady() .... Ads Ready to loaded..!");
                        // forceLoad and activity are the values captured from the call that built
                        // this listener.
                        adLoading = true;
                        retrying = false;
                        if (forceLoad) {
                            displayAd(activity);
                        }
                    }

                    @Override
                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                        Logger.error(tag, "loadAds() > onInterstitialAdLoadFailed() .... Ads Load Failed..! Error > " + ironSourceError.getErrorMessage() + " Error Code : " + ironSourceError.getErrorCode());
                        // Clearing the flag first lets the retry below pass the adLoading check.
                        // For example, a first failure with retrying false sets it true and
                        // requests again, and a second failure resets it to false and stops.
                        adLoading = false;
                        // A failed request is asked again once, at once, with the same forceLoad.
                        // When the retry fails too, the next loadAd or displayAd asks again.
                        if (!retrying) {
                            retrying = true;
                            loadAdIfNeeded(activity, forceLoad);
                        } else {
                            retrying = false;
                        }
                    }

                    @Override
                    public void onInterstitialAdOpened() {
                        Logger.verbose(tag, "loadAds() > onInterstitialAdOpened() .... Ads Opened..!");
                    }

                    @Override
                    public void onInterstitialAdShowSucceeded() {
                        Logger.info(tag, "loadAds() > onInterstitialAdShowSucceeded() .... Ads Show Succeeded..!");
                    }

                    @Override
                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                        Logger.error(tag, "loadAds() > onInterstitialAdShowFailed() .... Ads Show Failed..! Error > " + ironSourceError.getErrorMessage() + " Error Code : " + ironSourceError.getErrorCode());
                        // With the flag cleared, the next loadAdIfNeeded makes a new request.
                        adLoading = false;
                    }

                    @Override
                    public void onInterstitialAdClicked() {
                        Logger.debug(tag, "loadAds() > onInterstitialAdClicked() .... Ads Clicked..!");
                    }

                    @Override
                    public void onInterstitialAdClosed() {
                        Logger.verbose(tag, "loadAds() > onInterstitialAdClosed() .... Ads Closed..!");
                        adLoading = false;
                    }
                };

                // Registers the listener with the SDK and its listener wrappers
                // The listener is registered before the request below because every error branch
                // reports to the registered listener rather than returning a result.
                IronSource.setInterstitialListener(listener);
                // Requests an interstitial; failures are reported to the registered listener
                IronSource.loadInterstitial();
                Logger.debug(tag, "loadAds() > Loading ads.... pls wait.... Loading ads.....!!!");
                adLoading = true;

            }
        });
    }


    @Override
    public void displayAd(Activity activity) {
        // A forced load comes back here from onInterstitialAdReady with an ad ready, so both the
        // show and the timestamp happen in this branch.
        if (IronSource.isInterstitialReady()) {
            Logger.info(tag, "displayAd() > Ad is already loaded  displaying ad .....!!!");
            IronSource.showInterstitial(placementName);
            // canShowAd measures its interval from this timestamp.
            AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis();
        } else {
            Logger.warn(tag, "displayAd > The interstitial wasn't loaded yet. So force loading full screen ad...!");
            loadAdIfNeeded(activity, true);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Returns true only when the limiter reports adInterval elapsed and, if settings exist, the
     * full-screen status is not negative. For example, with no settings the interval is 60 and the
     * status is not checked. With settings giving interval 30 and status -1, the result is false
     * even after 30 has elapsed.
     */
    @Override
    public boolean canShowAd(Activity activity) {

        Settings settings = new SettingsRepository(activity).getSettings();
        int adInterval = 60;
        if (settings != null){
            adInterval = settings.getAdsInterval();
        }
        if(AdRequestLimiter.getInstance().isIntervalElapsed(adInterval)) {
            if(settings != null){
                if (settings.getFullScreenAdStatus() < 0){
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
