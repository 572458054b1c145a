/*
 * Robolectric tests for NewsAdapter rows in the news list provided by NewsScreenTest. Position 0
 * is a sticky holder with a one-page pager whose page opens the reader. A normal news row also
 * opens the reader, and going offline turns the sticky tap into the network-failure dialog. A
 * loading row is appended as the last item with view type 2 and is removed again by removeLoading.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.news.ui.NewsListFragment;
import app.news.ui.NewsScreenTest;
import app.news.ui.StickyNewsFragment;
import talmevik.news.model.News;
import talmevik.news.ui.activities.NewsViewActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest extends NewsScreenTest {

    /**
     * Asserts that the sticky pager has exactly one page, then returns the fragment for that page.
     */
    StickyNewsFragment stickyPage(NewsListFragment list) {
        NewsAdapter.StickyViewHolder sticky = (NewsAdapter.StickyViewHolder) list.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals(1, sticky.pager.getAdapter().getCount());
        return (StickyNewsFragment) ((CategoryPagerAdapter) sticky.pager.getAdapter()).getItem(0);
    }

    /**
     * Reads the next started activity, asserts it is NewsViewActivity, and returns the News passed
     * as "data".
     */
    News opened() {
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(NewsViewActivity.class.getName(), started.getComponent().getClassName());
        return started.getParcelableExtra("data");
    }

    @Test
    public void stickyPageAndNewsRowOpenTheReader() throws Exception {
        NewsListFragment list = firstList();
        StickyNewsFragment page = stickyPage(list);
        assertEquals(page.news.title, ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
        page.getView().performClick();
        assertEquals(page.news.newsId, opened().newsId);
        // Position 1 is the first normal news row, bound to the item with id "n1".
        list.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("n1", opened().newsId);
    }

    @Test
    public void offlineStickyTapShowsDialog() throws Exception {
        StickyNewsFragment page = stickyPage(firstList());
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        page.getView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.err_networkFailure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void loadingRowIsTheFooter() throws Exception {
        NewsListFragment list = firstList();
        // Starting a load appends the loading row as the adapter's last item.
        list.onLoadingStarted();
        int last = list.adapter.getItemCount() - 1;
        assertEquals(list.adapter.loadingItem, list.adapter.rows.get(last));
        assertEquals(2, list.adapter.getItemViewType(last));
        // After removal, the row before it is a plain News item, so the footer was the only extra
        // row.
        list.adapter.removeLoading();
        assertEquals(News.class, list.adapter.rows.get(last - 1).getClass());
    }
}
