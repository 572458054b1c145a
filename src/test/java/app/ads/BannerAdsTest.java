/*
 * Builds the dashboard with a chosen ad provider, takes the banner's timer task and stops its real
 * timer, then runs the task by hand so each tick happens exactly when the test calls it.
 * refreshBanner must run first in each test, because it sets activity and container for the
 * assertions that follow. Ticks alternate: the first shows the banner and the second hides it and
 * empties the container.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.news.world.ml.R;

import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.display.TimedBannerAds;
import app.ads.impl.PeriodicAdsController;
import app.channels.sync.BackendTest;
import talmevik.news.ui.activities.DashboardCompatActivity;

/** The dashboard's timed banner: a timer tick shows it (placeholder until loaded), the next tick hides it. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest extends BackendTest {
    DashboardCompatActivity activity;
    LinearLayout container;

    /** Refreshes the banner as a page change does, and returns the timer's task to run its ticks here. */
    private TimerTask refreshBanner(int adProvider) {
        Intent intent = new Intent(context, DashboardCompatActivity.class).putExtra("adProvider", adProvider);
        activity = Robolectric.buildActivity(DashboardCompatActivity.class, intent).setup().get();
        container = activity.findViewById(R.id.ll_adView);
        shadowOf(Looper.getMainLooper()).idle();
        activity.refreshBanner();
        assertEquals(View.GONE, container.getVisibility());
        // The task comes from whichever controller the provider selected. cancelTimers runs only
        // after the task is taken, and calling run() on a cancelled TimerTask still executes its
        // body, so only the test drives the ticks.
        TimerTask tick = activity.bannerAds instanceof TimedBannerAds ? ((TimedBannerAds) activity.bannerAds).refreshTask
                : ((PeriodicAdsController) activity.bannerAds).timerTask;
        activity.bannerAds.cancelTimers();
        return tick;
    }

    @Test
    public void audienceNetworkBannerShowsAndHides() {
        TimerTask tick = refreshBanner(1);
        tick.run();
        // Before the looper is idled the container briefly holds two children. Idling lets the
        // loaded ad take over, leaving the Audience Network view as the only child.
        assertEquals(2, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        tick.run();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void adMobBannerIsRequestedBehindThePlaceholder() {
        TimerTask tick = refreshBanner(2);
        tick.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        // With AdMob the child at index 0 stays, because the ad never finishes loading here, and
        // the AdView sits behind it at index 1. Its unit id must match placement 4 from
        // AdPlacements.
        assertEquals(2, container.getChildCount());
        com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) container.getChildAt(1);
        assertEquals(new AdPlacements(activity).getPlacementId(4), adView.getAdUnitId());
        assertFalse(((PeriodicAdsController) activity.bannerAds).bannerAd.isAdLoaded());
    }
}
