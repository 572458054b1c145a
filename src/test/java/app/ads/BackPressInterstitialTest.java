/*
 * Robolectric tests for the interstitial shown after back is pressed on a WebViewActivity. screen
 * saves settings with a 60 s interval and a placements string, resets the static load flags of the
 * ad managers, and builds the activity for the given provider. backPressShowsAd presses back, runs
 * the activity's timer task directly, and reports whether the shared AdRequestLimiter recorded a
 * show. For Audience Network and ironSource, a press is expected to show an ad only once 60 s have
 * passed. The ShadowNoFill test and the AdMob test check how a missing ad is requested again.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import app.ads.impl.InterstitialAdListener2;
import app.channels.sync.SettingsRepository;
import talmevik.news.model.Settings;
import talmevik.news.ui.activities.BaseActivity;
import talmevik.news.ui.activities.WebViewActivity;

/** Back on a screen: 7 s later an interstitial, once the stored interval (60 s) has passed since the last one. */
@RunWith(RobolectricTestRunner.class)
public class BackPressInterstitialTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One shared instance, so lastShownTime set here is the value the activity's ad code reads.
     */
    private final AdRequestLimiter limiter = AdRequestLimiter.getInstance();

    private WebViewActivity screen(int adProvider) {
        Settings settings = new Settings();
        settings.adsInterval = 60;
        // type is 1 for provider 1 and 2 for any other provider. Both the fb and adMob entries use
        // placement key 2.
        settings.placements = "{'type':" + (adProvider == 1 ? 1 : 2) + ",'fb':{'2':'fb_interstitial'},'adMob':{'2':'ca-app-pub-3940256099942544/1033173712'}}";
        new SettingsRepository(context).saveSettings(settings);
        // Static load flags carry over between tests, so they are cleared before each activity is
        // built.
        ads.display.InterstitialAdManager.adLoaded = false;
        app.ads.impl.InterstitialAdManager.adLoaded = false;
        app.ads.interstitial.InterstitialAdManager.adLoading = false;
        Intent intent = new Intent(context, WebViewActivity.class).putExtra("adProvider", adProvider);
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Presses back and runs the task the 7 s timer would run; true if an ad was shown. */
    private boolean backPressShowsAd(BaseActivity activity) {
        long before = System.currentTimeMillis();
        activity.onBackPressed();
        // The task is read before the timer is cancelled and is then run synchronously, so no real
        // 7 s wait happens.
        TimerTask task = activity.timerTask;
        activity.timer.cancel();
        task.run();
        shadowOf(Looper.getMainLooper()).idle();
        // A show during this press sets lastShownTime to a time at or after the moment just before
        // the press.
        return limiter.lastShownTime >= before;
    }

    private void showsOnlyAfterInterval(int adProvider) {
        WebViewActivity activity = screen(adProvider);
        // 59 s since the last show is under the 60 s interval, so no ad; moving the last show 2 s
        // earlier makes it 61 s, so an ad shows.
        limiter.lastShownTime = System.currentTimeMillis() - 59000;
        assertFalse(backPressShowsAd(activity));
        limiter.lastShownTime -= 2000;
        assertTrue(backPressShowsAd(activity));
    }

    @Test
    public void audienceNetwork() {
        showsOnlyAfterInterval(1);
    }

    @Test
    public void ironSource() {
        showsOnlyAfterInterval(3);
    }

    /** An ironSource network with no fill for the first three requests, then no answer. */
    @Implements(IronSource.class)
    public static class ShadowNoFill {
        /**
         * Static, so this state persists from one call of the shadowed static methods to the next.
         */
        static InterstitialListener listener;
        static int requests;

        @Implementation
        protected static void setInterstitialListener(InterstitialListener interstitialListener) {
            listener = interstitialListener;
        }

        @Implementation
        protected static void loadInterstitial() {
            // The listener is captured at request time, so each failure goes to the listener
            // registered when that request was made.
            final InterstitialListener failed = listener;
            // Requests 1 to 3 fail on the main looper with no fill. Any later request gets no
            // reply at all.
            if (++requests <= 3)
                new Handler(Looper.getMainLooper()).post(() -> failed.onInterstitialAdLoadFailed(new IronSourceError(509, "No fill")));
        }
    }

    @Test
    @Config(shadows = ShadowNoFill.class, instrumentedPackages = "com.ironsource.mediationsdk")
    public void ironSourceNoFillIsAskedAgainOnce() {
        screen(3);
        // Two requests means the initial load plus exactly one retry after the first no-fill.
        assertEquals(2, ShadowNoFill.requests);
    }

    @Test
    public void adMobRequestsAnAdToShowOnLoad() {
        WebViewActivity activity = screen(2);
        app.ads.impl.InterstitialAdManager manager = (app.ads.impl.InterstitialAdManager) activity.adsManager;
        // The ad preloaded when the activity is built should use the AdMob unit from placements
        // and still be loading.
        InterstitialAd preloaded = manager.interstitialAd;
        assertEquals("ca-app-pub-3940256099942544/1033173712", preloaded.getAdUnitId());
        assertTrue(preloaded.isLoading());
        limiter.lastShownTime = System.currentTimeMillis() - 59000;
        assertFalse(backPressShowsAd(activity));
        // Within the interval, the preloaded ad is kept and not replaced.
        assertSame(preloaded, manager.interstitialAd);
        limiter.lastShownTime -= 2000;
        // the real SDK loads nothing here: the unready ad is replaced by a request that shows on load
        assertFalse(backPressShowsAd(activity));
        assertNotSame(preloaded, manager.interstitialAd);
        assertTrue(manager.interstitialAd.isLoading());
        // The replacement request's listener is flagged to show the ad as soon as it loads.
        assertTrue(((InterstitialAdListener2) manager.interstitialAd.getAdListener()).loader.showOnLoad);
    }
}
