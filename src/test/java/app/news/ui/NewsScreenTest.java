/*
 * Base class for news-section tests. Before each test it clears the news cache and stores the
 * first settings entry returned by the backend's fetchSettings call. home() then launches the
 * dashboard and returns the news home held inside its first section. firstList() goes one step
 * further and waits until that home's pager and its first list have settled.
 */
package app.news.ui;

import static org.robolectric.Shadows.shadowOf;

import com.news.world.ml.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.api.RetrofitProvider;
import app.cache.NewsRepository;
import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.ui.activities.DashboardCompatActivity;

/** The dashboard's news section on the backend stand-in, with its settings stored as the splash stores them. */
public abstract class NewsScreenTest extends BackendTest {
    public ActivityController<DashboardCompatActivity> controller;

    @Before
    public void storeSettings() throws Exception {
        // NewsRepository is reached through getInstance(), so its cache can hold items from an
        // earlier test; clearing it keeps those from satisfying the waits in firstList().
        NewsRepository.getInstance().clearCache();
        new SettingsRepository(context).saveSettings(RetrofitProvider.getRetrofit().create(ApiInterface.class)
                .fetchSettings("1").execute().body().getData().get(0));
    }

    public NewsHomeFragment home() {
        controller = Robolectric.buildActivity(DashboardCompatActivity.class).setup();
        // The dashboard starts another activity as it launches; taking that start off the queue
        // means a later getNextStartedActivity() returns only what the test's own steps start.
        shadowOf(controller.get()).getNextStartedActivity();
        // The news home is not the fragment in fl_dashboard itself; it is the liveNews field of
        // the RadioHomeFragment placed there.
        return ((app.ui.radio.RadioHomeFragment) controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.fl_dashboard)).liveNews;
    }

    public NewsListFragment firstList() throws Exception {
        NewsHomeFragment home = home();
        // getItem(0) is only called once the pager adapter reports at least one page, so it never
        // asks an empty adapter.
        waitFor(() -> home.pagerAdapter != null && home.pagerAdapter.getCount() > 0);
        NewsListFragment list = (NewsListFragment) home.pagerAdapter.getItem(0);
        // The list is returned only when its adapter has items and isLoading is false, so callers
        // see a first page that has finished loading.
        waitFor(() -> list.adapter != null && list.adapter.getItemCount() > 0 && !list.isLoading);
        return list;
    }
}
