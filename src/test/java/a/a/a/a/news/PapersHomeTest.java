/*
 * Robolectric tests for the papers part of the dashboard, reached through section tab 1. Pager
 * pages 0, 1 and 2 are Recently Accessed, Favourites and All. The tests check tab titles, the
 * restored and persisted pager position, and that refresh rebuilds the pager. They also check the
 * four-column grid, the empty texts, search highlighting and the offline refresh dialog. The
 * static helpers are reused by PapersListFragmentTest.
 */
package a.a.a.a.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.channels.sync.BackendTest;
import app.main.util.PagePrefs;
import talmevik.news.ui.activities.DashboardCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class PapersHomeTest extends BackendTest {
    DashboardCompatActivity activity;

    /**
     * Stores the hosting activity in the field so the tests can reach its searchView.
     */
    NewsHomeFragment openHome() throws Exception {
        NewsHomeFragment home = openHomeSection();
        activity = (DashboardCompatActivity) home.getActivity();
        return home;
    }

    /**
     * The looper is idled so the tab switch commits the home fragment before it is looked up in
     * fl_dashboard. The wait then holds until the All page (index 2) has its adapter, meaning the
     * papers have loaded.
     */
    public static NewsHomeFragment openHomeSection() throws Exception {
        DashboardCompatActivity activity = Robolectric.buildActivity(DashboardCompatActivity.class).setup().get();
        activity.sectionTabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        final NewsHomeFragment home = (NewsHomeFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
        waitFor(() -> page(home, 2).mediaAdapter != null);
        return home;
    }

    public static PapersListFragment page(NewsHomeFragment home, int i) {
        return (PapersListFragment) home.pagerAdapter.getItem(i);
    }

    /**
     * The list is measured and laid out at a fixed 1080x1920, so the RecyclerView creates child
     * views; without this, getChildAt(0) would have nothing to return.
     */
    public static View firstTile(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(0);
    }

    /**
     * Walks the view tree depth-first and collects the text of each indicator title view in the
     * order found.
     */
    static void titles(View v, List<String> out) {
        if (v instanceof ColorTransitionPagerTitleView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) titles(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void homeShowsOneTabPerCategoryRestoresSavedTabAndRebuildsWithoutGrowing() throws Exception {
        // Stores position 1 before the fragment opens, so the pager is expected to restore it.
        PagePrefs.get(context).setNewsPosition(1);
        NewsHomeFragment home = openHome();
        List<String> tabs = new ArrayList<>();
        titles(home.getView().findViewById(R.id.magic_indicator8), tabs);
        assertEquals(tabs.toString(), "[Recently Accessed, Favourites, All]");
        assertEquals(3, home.pagerAdapter.getCount());
        assertEquals(1, home.viewPager.getCurrentItem());

        // Changing the page writes the new position back to PagePrefs.
        home.viewPager.setCurrentItem(2);
        assertEquals(2, PagePrefs.get(context).getNewsPosition());
        assertEquals(View.VISIBLE, activity.searchView.getVisibility());

        Object before = home.pagerAdapter;
        home.refreshButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Refresh replaces the pager adapter, but the page count stays 3 and the current page
        // stays at 2.
        assertNotSame(before, home.pagerAdapter);
        assertEquals(3, home.pagerAdapter.getCount());
        assertEquals(2, home.viewPager.getCurrentItem());
    }

    @Test
    public void gridsShowPapersInFourColumnsAndEmptyTextsPerKind() throws Exception {
        NewsHomeFragment home = openHome();
        PapersListFragment all = page(home, 2);
        // The backend fixture serves three papers, all shown on the All page in four columns.
        assertEquals(3, all.mediaAdapter.getItemCount());
        assertEquals(4, ((GridLayoutManager) all.recyclerView.getLayoutManager()).getSpanCount());
        assertEquals(context.getString(R.string.msg_favPaperNotAvailable), page(home, 1).emptyView.getText().toString());
        assertEquals(context.getString(R.string.msg_recentPaperNotAvailable), page(home, 0).emptyView.getText().toString());
    }

    @Test
    public void searchTextNarrowsTheGridAndBoldsTheMatch() throws Exception {
        NewsHomeFragment home = openHome();
        final PapersListFragment all = page(home, 2);
        // The upper-case query matches "Evening Star", so matching ignores case. The span from 8
        // to 12 covers exactly "Star".
        activity.searchView.setText("STAR");
        waitFor(() -> all.mediaAdapter.getItemCount() == 1);
        TextView name = firstTile(all.recyclerView).findViewById(R.id.tv_paperName);
        assertEquals("Evening Star", name.getText().toString());
        Spanned text = (Spanned) name.getText();
        TextAppearanceSpan span = text.getSpans(0, text.length(), TextAppearanceSpan.class)[0];
        assertEquals(8, text.getSpanStart(span));
        assertEquals(12, text.getSpanEnd(span));
    }

    @Test
    public void offlineRefreshShowsNetworkFailure() throws Exception {
        NewsHomeFragment home = openHome();
        // With no active network, refresh shows the network-failure dialog instead of reloading.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        home.refreshButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(context.getString(R.string.err_networkFailure), shadowOf(dialog).getMessage().toString());
    }
}
