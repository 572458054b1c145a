/*
 * Tests the dashboard activity itself: switching among its five sections by tab, the activities it
 * starts at launch and from the menu, the admin toggle on the toolbar title, and the exit that
 * needs two presses of back. start() builds a fully set-up dashboard for each test. Only the
 * section test stores settings before launch.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.news.world.ml.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import a.a.a.a.news.NewsHomeFragment;
import app.channels.sync.BackendTest;
import app.ui.movies.MoviesListFragment;
import app.ui.tv.LiveNewsTvFragment;

@RunWith(RobolectricTestRunner.class)
public class DashboardCompatActivityTest extends BackendTest {

    private DashboardCompatActivity start() {
        return Robolectric.buildActivity(DashboardCompatActivity.class).setup().get();
    }

    @Test
    public void sectionsSwitch() throws Exception {
        // the settings are stored as the splash stores them (with none, the TV section refetches without end)
        new app.channels.sync.SettingsRepository(context).saveSettings(app.api.RetrofitProvider.getRetrofit()
                .create(talmevik.news.cloud.api.ApiInterface.class).fetchSettings("1").execute().body().getData().get(0));
        DashboardCompatActivity activity = start();
        Class<?>[] sections = {app.ui.radio.RadioHomeFragment.class, NewsHomeFragment.class, LiveNewsTvFragment.class,
                a.a.a.a.radio.RadioHomeFragment.class, MoviesListFragment.class};
        // Going from the last tab to the first makes every select() a real change of tab,
        // including the final one back to tab 0, which is already selected at launch.
        for (int i = sections.length - 1; i >= 0; i--) {
            activity.sectionTabs.getTabAt(i).select();
            // Idling runs the fragment change that the selection triggers before fl_dashboard is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sections[i], activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard).getClass());
        }
    }

    @Test
    public void startsSwipeHintThenPrivacyPolicyFromMenu() {
        DashboardCompatActivity activity = start();
        // The dashboard starts SwipeHintActivity at launch; that start must be read off the queue
        // before the menu's start can be seen.
        assertEquals(SwipeHintActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        shadowOf(activity).clickMenuItem(R.id.menu_privacyPolicy);
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void adminModeTogglesAfterTaps() {
        DashboardCompatActivity activity = start();
        TextView title = null;
        // The first TextView child of the toolbar is taken as the title view that receives the
        // taps.
        for (int i = 0; i < activity.toolbar.getChildCount(); i++) {
            if (title == null && activity.toolbar.getChildAt(i) instanceof TextView) {
                title = (TextView) activity.toolbar.getChildAt(i);
            }
        }
        // Eleven taps leave admin mode off, the twelfth turns it on, and a long press turns it off
        // again.
        for (int i = 0; i < 11; i++) {
            title.performClick();
        }
        assertFalse(activity.isAdmin());
        title.performClick();
        assertTrue(activity.isAdmin());
        title.performLongClick();
        assertFalse(activity.isAdmin());

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // The neutral button of the dialog left by the long press shows the subscription toast
        // once the looper runs; five seconds of looper time later the splash screen has been
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Admin notification subscribed !!!", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceToExit() {
        DashboardCompatActivity activity = start();
        // The first press arms the exit. After 3 seconds that has lapsed, so the second press only
        // arms it again and the activity stays; the third press, straight after, finishes it.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
