/*
 * Tests the dashboard's movies section, a list of category rows, each with a more button and a
 * nested movie list. open() launches the dashboard, drops its launch-time start, switches to
 * section 4 and returns the fragment in fl_dashboard. The tests drive that fragment online,
 * offline and against a backend address that cannot be reached. layout() is public because the
 * other movie tests need the same layout pass before any holders exist.
 */
package app.ui.movies;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.api.RetrofitProvider;
import app.channels.sync.BackendTest;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.MoviesListActivity;
import talmevik.news.ui.activities.MoviesPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class MoviesListFragmentTest extends BackendTest {
    DashboardCompatActivity activity;

    MoviesListFragment open() {
        activity = Robolectric.buildActivity(DashboardCompatActivity.class).setup().get();
        // Discards the activity start the dashboard makes on launch, so later
        // getNextStartedActivity() calls return only what this test's taps start.
        shadowOf(activity).getNextStartedActivity();
        activity.showSection(4);
        // Fragment transactions commit asynchronously; idling the main looper runs the pending
        // section change before fl_dashboard is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (MoviesListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
    }

    /**
     * Measures and lays the list out at exactly 1080 by 9000 pixels, tall enough for the rows
     * these tests reach; without a layout pass no holders are bound, and
     * findViewHolderForAdapterPosition returns null.
     */
    public static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
    }

    @Test
    public void categoriesPageInAndTapsOpenTheListAndThePlayer() throws Exception {
        MoviesListFragment fragment = open();
        waitFor(() -> {
            layout(fragment.recyclerView);
            return fragment.adapter.getCurrentList() != null && fragment.adapter.getCurrentList().size() == 6
                    && fragment.adapter.getItemCount() == 6;
        });
        // The sixth and last category is 'Short films', and the message view stays gone once data
        // has loaded.
        assertEquals("Short films", fragment.adapter.getCurrentList().get(5).catName);
        assertEquals(View.GONE, fragment.messageView.getVisibility());

        View row = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        // tv_more in the first row, the 'Action' category, opens MoviesListActivity for that
        // category.
        row.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesListActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("Action", ((MovieCategory) more.getParcelableExtra("category")).catName);

        RecyclerView movies = row.findViewById(R.id.rv_items);
        // The nested rv_items list needs its own layout pass before it has child views that can be
        // clicked.
        layout(movies);
        movies.getChildAt(0).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoviesPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("Movie 1", ((Movies) play.getParcelableExtra("movie")).title);
        assertEquals(1, ((MovieCategory) play.getParcelableExtra("category")).catId);
    }

    @Test
    public void offlineShowsTheFailureTextAndReconnectingLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored later; it is then cleared so the
        // fragment starts with no connection.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MoviesListFragment fragment = open();
        // The failure text is checked right after open(), so with no network it is shown without
        // waiting for a request.
        assertEquals(context.getString(R.string.err_networkFailure), fragment.messageView.getText().toString());

        // The first broadcast is sent while still offline and drained; only the second one, sent
        // after the network is restored, is expected to start loading.
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        shadowOf(cm).setActiveNetworkInfo(online);
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Loading counts as done once at least five categories are present and the adapter no
        // longer reports a network-state row.
        waitFor(() -> fragment.adapter != null && fragment.adapter.getCurrentList() != null
                && fragment.adapter.getCurrentList().size() >= 5 && !fragment.adapter.hasNetworkState());
    }

    @Test
    public void aFailedLoadShowsTheErrorInTheFooter() throws Exception {
        // Points the API at port 1 on loopback so that requests fail to connect; clearing retrofit
        // keeps the instance built for the old baseUrl from being reused.
        RetrofitProvider.baseUrl = "http://127.0.0.1:1/api/";
        RetrofitProvider.retrofit = null;
        MoviesListFragment fragment = open();
        // The wait ends when networkState carries code -1; with no categories loaded, the single
        // row at position 0 is the footer, and its error_msg must be visible.
        waitFor(() -> fragment.adapter.networkState != null && fragment.adapter.networkState.code == -1);
        assertEquals(1, fragment.adapter.getItemCount());
        layout(fragment.recyclerView);
        View footer = fragment.recyclerView.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, footer.findViewById(R.id.error_msg).getVisibility());
    }
}
