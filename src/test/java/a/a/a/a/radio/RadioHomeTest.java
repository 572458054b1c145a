/*
 * Robolectric tests for the radio section of the dashboard, reached through section tab 3. Its
 * pager has four pages: Recordings first, then Recently Accessed, Favourites and All. openHome
 * waits until three fetched radios are stored, then resumes the activity so the grids read them.
 * The tests check the page titles, the restored and persisted position, the search view's
 * visibility per page, and that a tile opens the player and is saved as recent. The controller
 * field is shared with close, which tears the activity down after each test.
 */
package a.a.a.a.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.channels.sync.BackendTest;
import app.core.main.db.RadiosDatabase;
import app.main.util.PagePrefs;
import talmevik.news.model.Radios;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class RadioHomeTest extends BackendTest {
    ActivityController<DashboardCompatActivity> controller;

    @After
    public void close() {
        // Runs after each test, so every test must call openHome, which sets controller.
        controller.pause().stop().destroy();
    }

    RadioHomeFragment openHome() throws Exception {
        controller = Robolectric.buildActivity(DashboardCompatActivity.class).setup();
        controller.get().sectionTabs.getTabAt(3).select();
        shadowOf(Looper.getMainLooper()).idle();
        RadioHomeFragment home = (RadioHomeFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
        // The fetched rows are written on their own threads; the grids read them on their next resume.
        waitFor(() -> new RadiosDatabase(context).getRadios(5).size() == 3);
        // Pausing and then resuming triggers the resume that makes the grids reload from the
        // database.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    RadioListFragment page(RadioHomeFragment home, int i) {
        return (RadioListFragment) home.pagerAdapter.getItem(i);
    }

    @Test
    public void homeFetchesRadiosAndShowsRecordingsThenOnePagePerCategory() throws Exception {
        // Position 2 is stored before opening and is expected as the current page.
        PagePrefs.get(context).setRadioPosition(2);
        RadioHomeFragment home = openHome();
        assertEquals(4, home.pagerAdapter.getCount());
        assertTrue(home.pagerAdapter.getItem(0) instanceof RecordingsFragment);
        assertEquals("[Recordings, Recently Accessed, Favourites, All]", home.pagerAdapter.titles.toString());
        assertEquals(2, home.viewPager.getCurrentItem());
        assertEquals(3, page(home, 3).mediaAdapter.getItemCount());

        // The search view is hidden on the Recordings page and shown again on the All page.
        // Selecting page 3 also stores 3 as the radio position.
        home.viewPager.setCurrentItem(0);
        assertEquals(View.GONE, controller.get().searchView.getVisibility());
        home.viewPager.setCurrentItem(3);
        assertEquals(View.VISIBLE, controller.get().searchView.getVisibility());
        assertEquals(3, PagePrefs.get(context).getRadioPosition());
    }

    @Test
    public void tileOpensThePlayerAndIsSavedAsRecent() throws Exception {
        RadioHomeFragment home = openHome();
        RecyclerView grid = page(home, 3).recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        // Child 1 is the second tile on the All page, "City FM". The started intent carries it
        // with radioPos 1.
        grid.getChildAt(1).findViewById(R.id.rl_main).performClick();

        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(RadioPlayerCompatActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("City FM", ((Radios) started.getParcelableExtra("data")).getName());
        assertEquals(1, started.getIntExtra("radioPos", -1));
        // After reload, the tapped radio heads the Recently Accessed page.
        page(home, 1).reload();
        assertEquals("City FM", ((Radios) page(home, 1).mediaAdapter.getAllItems().get(0)).getName());
    }
}
