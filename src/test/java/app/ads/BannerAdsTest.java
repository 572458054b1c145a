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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.display.TimedBannerAds;
import app.ads.impl.PeriodicAdsController;
import app.channels.sync.BackendTest;
import talmevik.news.ui.activities.DashboardCompatActivity;

/** The dashboard's timed banner: the timer's tick shows it (placeholder until loaded), the next tick hides it. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdsTest extends BackendTest {

    private DashboardCompatActivity dashboard(int adProvider) {
        Intent intent = new Intent(context, DashboardCompatActivity.class).putExtra("adProvider", adProvider);
        return Robolectric.buildActivity(DashboardCompatActivity.class, intent).setup().get();
    }

    @Test
    public void audienceNetworkBannerShowsAndHides() {
        DashboardCompatActivity activity = dashboard(1);
        TimedBannerAds ads = (TimedBannerAds) activity.bannerAds;
        LinearLayout container = activity.findViewById(R.id.ll_adView);
        assertTrue(ads.adRunning);
        ads.refreshTask.run();
        assertEquals(2, container.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof com.facebook.ads.AdView);
        ads.refreshTask.run();
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        ads.cancelTimers();
    }

    @Test
    public void adMobBannerIsRequestedBehindThePlaceholder() {
        DashboardCompatActivity activity = dashboard(2);
        PeriodicAdsController ads = (PeriodicAdsController) activity.bannerAds;
        LinearLayout container = activity.findViewById(R.id.ll_adView);
        ads.timerTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(2, container.getChildCount());
        com.google.android.gms.ads.AdView adView = (com.google.android.gms.ads.AdView) container.getChildAt(1);
        assertEquals(new AdPlacements(activity).getPlacementId(4), adView.getAdUnitId());
        assertFalse(ads.bannerAd.isAdLoaded());
        ads.cancelTimers();
    }
}
