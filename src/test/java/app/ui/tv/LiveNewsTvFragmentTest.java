/*
 * Tests the dashboard's live TV section, whose categories and channels come from the backend, are
 * saved through TvRepository and are shown as one pager page per category. openTv() stores
 * settings with both TV update stamps before it launches the dashboard and switches to section 2.
 * awaitLoaded() waits for the three category titles, for the end of TvRepository's sync and for
 * four saved channels. The tests cover a normal load with per-endpoint request counts and a
 * channel tap, then recovery through the refresh button from no network and from a stopped
 * backend.
 */
package app.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.news.world.ml.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.adapter.MediaAdapter;
import app.api.RetrofitProvider;
import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvChannelSaver;
import app.channels.sync.TvRepository;
import app.contract.TvContract;
import app.news.util.ApiResult;
import backend.BackendServer;
import okhttp3.OkHttpClient;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.TvPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveNewsTvFragmentTest extends BackendTest {

    /**
     * Polls done at most 200 times; each miss advances the main looper's clock by 50 ms and sleeps
     * 10 ms so background work can progress, which gives about 10 seconds of looper time before
     * 'timed out' fails the test.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    DashboardCompatActivity activity;

    LiveNewsTvFragment openTv() {
        // Gson's fromJson on a String parses leniently, which is why the unquoted keys are
        // accepted; the settings are saved before launch because the section reads them as it
        // loads.
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{tvCatUpdatedAt:5,tvUpdatedAt:5}", Settings.class));
        activity = Robolectric.buildActivity(DashboardCompatActivity.class).setup().get();
        activity.showSection(2);
        shadowOf(Looper.getMainLooper()).idle();
        return (LiveNewsTvFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
    }

    @Test
    public void categoriesAndChannelsShowAndATapOpensThePlayer() throws Exception {
        final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
        // Rebuilds the Retrofit with an OkHttp interceptor that records each request path so calls
        // can be counted per endpoint; the list is synchronized because OkHttp may run the
        // interceptor on its own threads.
        RetrofitProvider.retrofit = RetrofitProvider.getRetrofit().newBuilder().client(new OkHttpClient.Builder().addInterceptor(chain -> {
            requests.add(chain.request().url().encodedPath());
            return chain.proceed(chain.request());
        }).build()).build();
        final LiveNewsTvFragment home = openTv();
        List<TvChannels> saved = awaitLoaded(home);
        // One more second of looper time gives any delayed refetch a chance to run before the
        // counts; exactly one call to each endpoint shows that the loaded section does not fetch
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, Collections.frequency(requests, "/api/fetchTvCategory"));
        assertEquals(1, Collections.frequency(requests, "/api/fetchChannels"));

        // a channel stored after the pages were built shows once its page is selected
        TvChannels extra = saved.get(0);
        // Reuses the first saved channel object with a new id, name and sort order, and saves it
        // by running TvChannelSaver directly on this thread.
        extra.setChannelId(5);
        extra.setChannelName("Extra");
        extra.setSortOrder(9);
        new TvChannelSaver(new TvRepository(context), extra).run();
        // Selecting page 0 and then page 1 makes page 1 go through selection again after the new
        // channel was saved.
        home.viewPager.setCurrentItem(0);
        home.viewPager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        final TvChannelsFragment page = (TvChannelsFragment) home.pagerAdapter.getItem(1);
        assertEquals(3, page.mediaAdapter.getItemCount());
        TvChannels first = (TvChannels) page.mediaAdapter.filteredItems.get(0);
        assertEquals("News 24", first.getChannelName());

        // The holder exists only after a layout pass, which runs as the looper advances; hence the
        // wait before the click.
        await(() -> page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((MediaAdapter.MediaViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0)).itemContainer.performClick();
        // The player is started for a result, so the intent is read together with its request
        // code.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TvPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        // Only the low 16 bits are compared, since a request started from a fragment carries extra
        // bits above them.
        assertEquals(1002, started.requestCode & 0xffff);
        assertEquals(1, ((TvChannels) started.intent.getParcelableExtra("data")).getChannelId());
        // getItems() returns channel 1 first, which shows that the tap also recorded the opened
        // channel in the repository.
        List recents = new TvRepository(context).getItems();
        assertEquals(1, ((TvChannels) recents.get(0)).getChannelId());

        // Delivers the player's result with doRefreshList set; after the refresh the page holds
        // the same three channels it held before.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("doRefreshList", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, page.mediaAdapter.getItemCount());
    }

    /** Waits for the three category pages and the four saved channels; returns the channels. */
    List<TvChannels> awaitLoaded(final LiveNewsTvFragment home) throws Exception {
        // pagerAdapter is checked for null first so the poll does not throw before the section has
        // built it.
        await(() -> home.pagerAdapter != null && home.pagerAdapter.titles.size() == 3 && !TvRepository.syncing);
        assertEquals(Arrays.asList("Favourites", "News", "Entertainment"), home.pagerAdapter.titles);
        final List<TvChannels> saved = new ArrayList<>();
        // The callback only appends, so the list is cleared before each query; the poll ends on a
        // query that yields exactly four channels.
        await(() -> {
            saved.clear();
            new TvRepository(context).getAllTvChannels(callback(saved));
            return saved.size() == 4;
        });
        return saved;
    }

    @Test
    public void offlineEndsOnTheErrorWithRefreshThatLoadsOnceOnline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The active network is kept so it can be put back later, then removed.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        LiveNewsTvFragment home = openTv();
        // Offline, the section stops on err_webPageError with the refresh button shown and the
        // progress bar hidden.
        assertEquals(context.getString(R.string.err_webPageError), home.emptyView.getText().toString());
        assertEquals(View.VISIBLE, home.refreshButton.getVisibility());
        assertEquals(View.GONE, home.progressBar.getVisibility());

        // With the network restored, one tap on refresh is expected to load the whole section.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        home.refreshButton.performClick();
        awaitLoaded(home);
    }

    @Test
    public void backendDownEndsOnTheErrorWithRefreshThatLoadsOnceUp() throws Exception {
        // The port is kept so that the server can be started again on the same address after being
        // stopped.
        int port = server.port();
        server.stop();
        final LiveNewsTvFragment home = openTv();
        // With the backend stopped, the section ends on the text 'Invalid response' once syncing
        // has stopped.
        await(() -> !TvRepository.syncing && "Invalid response".equals(home.emptyView.getText().toString()));
        assertEquals(View.VISIBLE, home.refreshButton.getVisibility());

        // Reassigning server keeps the shared field pointing at the running instance.
        server = BackendServer.start(port);
        home.refreshButton.performClick();
        awaitLoaded(home);
    }

    /**
     * Only onChannels records anything; the other callbacks are ignored, so a failed query just
     * leaves the list short and await keeps polling.
     */
    static TvContract.TvCategoryCallback callback(final List<TvChannels> into) {
        return new TvContract.TvCategoryCallback() {
            public void onCategories(List<TvCategory> list) { }
            public void onChannels(List<TvChannels> list) { into.addAll(list); }
            public void onError(ApiResult result) { }
            public void onFailed(ApiResult result) { }
            public void onMessage(String message) { }
        };
    }
}
