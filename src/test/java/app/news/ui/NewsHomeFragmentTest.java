/*
 * Opens the news home screen through NewsScreenTest's helpers. It checks how fetched categories
 * become tabs, how a failed fetch offers a refresh that works once the backend is back, and how a
 * missing network is reported. The backend serves the three categories asserted below.
 */
package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import app.api.RetrofitProvider;
import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NewsHomeFragmentTest extends NewsScreenTest {

    @Test
    public void categoriesBecomeTabsOverPages() throws Exception {
        NewsHomeFragment home = home();
        waitFor(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 0);
        assertEquals(Arrays.asList("Kerala", "India", "World"), home.pagerAdapter.titles);
        home.viewPager.setCurrentItem(1);
        // The search view shows on the second page and hides on the third.
        assertEquals(View.VISIBLE, controller.get().searchView.getVisibility());
        home.viewPager.setCurrentItem(2);
        assertEquals(View.GONE, controller.get().searchView.getVisibility());
        // a rebuild from the database replaces the pages
        home.loadCategories();
        assertEquals(3, home.pagerAdapter.getCount());
    }

    @Test
    public void failedFetchShowsRefreshThatFetchesAgain() throws Exception {
        // The server is stopped before the screen opens, so the first category fetch fails.
        server.stop();
        NewsHomeFragment home = home();
        // Waits for the fetch to finish, not only for the button to appear, so the empty text
        // checked next is the failure message.
        waitFor(() -> home.categoryRepository != null && !((app.channels.sync.NewsRepository) home.categoryRepository).loading
                && home.refreshButton.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.msg_newsNotAvailable), home.emptyView.getText().toString());
        // A new server and the same Retrofit resets as in BackendTest.startServer let the retry
        // reach a live backend. The @After method stops this new server, because it is stored in
        // the same field.
        server = BackendServer.start(0);
        RetrofitProvider.baseUrl = server.baseUrl();
        RetrofitProvider.retrofit = null;
        home.refreshButton.performClick();
        waitFor(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() == 3);
        assertEquals(View.GONE, home.emptyView.getVisibility());
    }

    @Test
    public void offlineShowsNetworkFailure() throws Exception {
        // The active network is cleared before the screen opens, and the empty view must then
        // carry the network-failure text.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        NewsHomeFragment home = home();
        waitFor(() -> home.refreshButton != null && home.refreshButton.getVisibility() == View.VISIBLE);
        assertEquals(home.getString(R.string.err_networkFailure), home.emptyView.getText().toString());
    }
}
