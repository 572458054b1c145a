/*
 * Drives a category's news list through paging, pull-to-refresh, lazy loading of another tab,
 * reload on reconnect, and clean-up on destroy, using the screen built by NewsScreenTest. ids
 * reads the adapter's News rows in order, so lists of ids can be compared as plain strings.
 */
package app.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import app.cache.NewsRepository;
import talmevik.news.model.News;

@RunWith(RobolectricTestRunner.class)
public class NewsListFragmentTest extends NewsScreenTest {

    /**
     * Rows that are not News are left out, so "[n1, n2, n3, n4]" means four news rows after the
     * sticky row at index 0.
     */
    static List<String> ids(NewsListFragment list) {
        List<String> ids = new ArrayList<>();
        for (Object row : list.adapter.rows) {
            if (row instanceof News) {
                ids.add(((News) row).newsId);
            }
        }
        return ids;
    }

    @Test
    public void pagesOnAndRefreshes() throws Exception {
        NewsListFragment list = firstList();
        assertSame(list.adapter.stickyItem, list.adapter.rows.get(0));
        assertEquals("[n1, n2, n3, n4]", ids(list).toString());
        list.recyclerView.scrollToPosition(list.adapter.getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // The scroll listener is called directly once the last item is in view, which requests the
        // next page. Loading ends with six items and pagination marked finished.
        list.scrollListener.onScrolled(list.recyclerView, 0, 0);
        waitFor(() -> ids(list).size() == 6 && !list.isLoading);
        assertTrue(list.isPaginationFinished());
        // n1 not yet seen: pull to refresh brings it in below the sticky row
        News n1 = (News) list.adapter.rows.remove(1);
        NewsRepository.getInstance().getNews(list.category).remove(n1);
        list.onRefresh();
        waitFor(() -> ids(list).size() == 6 && !list.isLoading);
        assertEquals("n1", ((News) list.adapter.rows.get(1)).newsId);
        // Six distinct ids show that the refresh added no copies of items already listed.
        assertEquals(6, new HashSet<>(ids(list)).size());
    }

    @Test
    public void otherPageLoadsWhenShown() throws Exception {
        NewsHomeFragment home = (NewsHomeFragment) firstList().getParentFragment();
        NewsListFragment india = (NewsListFragment) home.pagerAdapter.getItem(1);
        // The India tab's fragment exists but has no rows until its page is shown.
        assertEquals(0, india.adapter.getItemCount());
        home.viewPager.setCurrentItem(1);
        waitFor(() -> ids(india).size() == 3);
    }

    @Test
    public void reloadsAfterReconnecting() throws Exception {
        NewsListFragment list = firstList();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // startTime is in seconds: a reload in the first page's second repeats its url, which loadNews skips
        long second = System.currentTimeMillis() / 1000;
        waitFor(() -> System.currentTimeMillis() / 1000 > second);
        // Going offline and then back online, each step followed by a connectivity broadcast and
        // an idle, triggers the reload.
        shadowOf(cm).setActiveNetworkInfo(null);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> !list.isLoading);
        // After the reload the list holds the same four ids, with none repeated.
        assertEquals("[n1, n2, n3, n4]", ids(list).toString());
    }

    @Test
    public void cleanUpKeepsStickyAndNewsApart() throws Exception {
        NewsListFragment list = firstList();
        // Destroying the screen empties this category's news list, while the sticky list remains a
        // separate object.
        controller.pause().stop().destroy();
        List<News> news = NewsRepository.newsByCategory.get(list.category.catId);
        assertTrue(news.isEmpty());
        assertNotSame(news, NewsRepository.stickyNewsByCategory.get(list.category.catId));
    }
}
