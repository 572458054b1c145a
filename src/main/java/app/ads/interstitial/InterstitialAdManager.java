package app.ads.interstitial;

import android.app.Activity;

import app.ads.AdProvider;
import app.ads.AdRequestLimiter;
import app.channels.sync.SettingsRepository;

import news.core.logging.Logger;

import d.g.c.a0;
import d.g.c.a1.b_2;
import d.g.c.a1.c_2;
import d.g.c.b1.g_2;
import d.g.c.c0;
import d.g.c.c1.l;
import d.g.c.e0;
import d.g.c.e1.e_2;
import d.g.c.e1.i_2;
import d.g.c.k_2;
import d.g.c.u;

import talmevik.news.model.Settings;

/**
 * Interstitial provider. The loading state lives in the static adLoading, so every instance shares
 * it and sees requests made by the others.
 */
public class InterstitialAdManager implements AdProvider {


    public final String tag = InterstitialAdManager.class.getSimpleName();

    /**
     * Set true when a request is made and again on the ready callback. Cleared on load failure,
     * show failure and close. While it is true, loadAdIfNeeded requests nothing.
     */
    public static boolean adLoading;
    public static InterstitialAdManager instance;

    /**
     * Passed to the SDK each time displayAd shows an ad.
     */
    public String placementName = "Back_Click";

    @Override
    public void loadAds(Activity activity, boolean override) {
        loadAdIfNeeded(activity, override);
    }

    @Override
    public void preloadAds(Activity activity) {
        loadAdIfNeeded(activity,false);
    }

    /**
     * With forceLoad false this only requests an ad. With forceLoad true it shows an ad that is
     * already available, or shows it from the ready callback once the request completes. The SDK
     * init call at the top runs on every invocation, before the activity is checked.
     */
    public final void loadAdIfNeeded(final Activity activity, final boolean forceLoad) {

        a0[] adUnits = {a0.INTERSTITIAL};
        c0.r().a(activity, "IRONSOURCE_APP_KEY",false, adUnits);



        if(activity==null) {
            return;
        }
        // Without forceLoad, a true result here ends the call with nothing shown and nothing
        // requested.
        if ( !forceLoad && d.f.b.b.d.n.q.b_2.d()) {
            Logger.info(tag, "loadAds() > Ad is already loaded .....!!!");
            return;
        }

        // With forceLoad, the same check shows the current ad straight away instead of requesting
        // a new one.
        if (forceLoad && d.f.b.b.d.n.q.b_2.d()) {
            Logger.info(tag, "loadAds() > Ad is already loaded and force load displaying ad without loading .....!!!");
            displayAd(activity);
            return;
        }






        // Prevents a second request while one is pending. Only the failure and close callbacks
        // reopen the path.
        if (adLoading) {
            Logger.info(tag, "loadAds() > Ad is already loading the flag check returned true.... isAdLoaded : " + adLoading);
            return;
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                l listener = new l() {
                    @Override
                    public void c() {
                        // Call after the ad is available to be shown.
                        Logger.info(tag, "loadAds() > onInterstitialAdReady() .... Ads Ready to loaded..!");
                        // A forced load shows the ad here, as soon as it becomes available.
                        adLoading = true;
                        if (forceLoad) {
                            displayAd(activity);
                        }
                    }

                    @Override
                    public void a(b_2 ironSourceError) {
                        Logger.error(tag, "loadAds() > onInterstitialAdLoadFailed() .... Ads Load Failed..! Error > " + ironSourceError.a + " Error Code : " + ironSourceError.b);
                        adLoading = false;
                        // Each load failure issues another request at once with the same
                        // forceLoad. Nothing in this class counts or delays these retries.
                        loadAdIfNeeded(activity, forceLoad);
                    }

                    @Override
                    public void d() {
                        Logger.verbose(tag, "loadAds() > onInterstitialAdOpened() .... Ads Opened..!");
                    }

                    @Override
                    public void e() {
                        Logger.info(tag, "loadAds() > onInterstitialAdShowSucceeded() .... Ads Show Succeeded..!");
                    }

                    @Override
                    public void b(b_2 ironSourceError) {
                        Logger.error(tag, "loadAds() > onInterstitialAdShowFailed() .... Ads Show Failed..! Error > " + ironSourceError.a + " Error Code : " + ironSourceError.b);
                        adLoading = false;
                    }

                    @Override
                    public void b() {
                        Logger.debug(tag, "loadAds() > onInterstitialAdClicked() .... Ads Clicked..!");
                    }

                    @Override
                    public void a() {
                        Logger.verbose(tag, "loadAds() > onInterstitialAdClosed() .... Ads Closed..!");
                        adLoading = false;
                    }
                };

                // Registers the listener with the SDK and its listener wrappers
                c0 listenerSdk = c0.r();
                // The listener is registered before the request below because every error branch
                // reports to the registered listener rather than returning a result.
                listenerSdk.i.a(c_2.a_2.API, "setInterstitialListener(ISListener)", 1);
                listenerSdk.j.b = listener;
                u.f().a(listener);
                k_2.b().a(listener);

                // Requests an interstitial; failures are reported to the registered listener
                c0 sdk = c0.r();
                sdk.i.a(c_2.a_2.API, "loadInterstitial()", 1);
                try {
                    if (sdk.G) {
                        String message = "Interstitial was initialized in demand only mode. Use loadISDemandOnlyInterstitial instead";
                        sdk.i.a(c_2.a_2.API, message, 3);
                        k_2.b().a(e_2.a(message, "Interstitial"));
                    } else if (sdk.H) {
                        e0.b_2 initState = e0.d().a();
                        if (initState == e0.b_2.INIT_FAILED) {
                            sdk.i.a(c_2.a_2.API, "init() had failed", 3);
                            k_2.b().a(e_2.a("init() had failed", "Interstitial"));
                        } else if (initState != e0.b_2.INIT_IN_PROGRESS) {
                            i_2 serverResponse = sdk.n;
                            g_2 interstitialConfig;
                            if (serverResponse != null && (interstitialConfig = serverResponse.c) != null && interstitialConfig.b != null) {
                                if (sdk.Q) {
                                    sdk.O.b();
                                } else {
                                    sdk.f.h();
                                }
                            } else {
                                sdk.i.a(c_2.a_2.API, "No interstitial configurations found", 3);
                                k_2.b().a(e_2.a("the server response does not contain interstitial data", "Interstitial"));
                            }
                        } else if (!e0.d().b()) {
                            // While init is still in progress and has not failed, this branch sets
                            // the flag but makes no load call.
                            sdk.R = true;
                        } else {
                            sdk.i.a(c_2.a_2.API, "init() had failed", 3);
                            k_2.b().a(e_2.a("init() had failed", "Interstitial"));
                        }
                    } else {
                        String message = "init() must be called before loadInterstitial()";
                        sdk.i.a(c_2.a_2.API, message, 3);
                        k_2.b().a(e_2.a(message, "Interstitial"));
                    }
                } catch (Throwable e) {
                    sdk.i.a(c_2.a_2.API, "loadInterstitial()", e);
                    // Any exception from the request is reported to the listener with code 510,
                    // carrying the exception message.
                    k_2.b().a(new b_2(510, e.getMessage()));
                }
                Logger.debug(tag, "loadAds() > Loading ads.... pls wait.... Loading ads.....!!!");
                // Set regardless of which branch above ran, including the branches that reported
                // an error.
                adLoading = true;

            }
        });
    }


    @Override
    public void displayAd(Activity activity) {
        if (d.f.b.b.d.n.q.b_2.d()) {
            Logger.info(tag, "displayAd() > Ad is already loaded  displaying ad .....!!!");
            c0.r().e(placementName);
            // Stamped when the show is requested, not when it succeeds. canShowAd measures its
            // interval from this value.
            AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis();
        } else {
            // Falls back to a forced load, so the ad appears from the ready callback instead.
            Logger.warn(tag, "displayAd > The interstitial wasn't loaded yet. So force loading full screen ad...!");
            loadAdIfNeeded(activity, true);
        }
    }

    @Override
    public void destroy() {

    }

    /**
     * Uses an interval of 60 when no settings are stored. Example: with settings present, an
     * interval of 60 and an elapsed interval, a full-screen status of -1 returns false, while 0
     * returns true.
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
