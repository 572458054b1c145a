package app.ui.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.news.world.ml.R;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import app.adapter.MediaAdapter;
import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvRepository;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.DashboardCompatActivity;
import talmevik.news.ui.activities.TvPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class LiveNewsTvFragmentTest extends BackendTest {

    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void categoriesAndChannelsShowAndATapOpensThePlayer() throws Exception {
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{tvCatUpdatedAt:5,tvUpdatedAt:5}", Settings.class));
        DashboardCompatActivity activity = Robolectric.buildActivity(DashboardCompatActivity.class).setup().get();
        activity.showSection(2);
        shadowOf(Looper.getMainLooper()).idle();
        final LiveNewsTvFragment home = (LiveNewsTvFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_dashboard);
        await(() -> home.pagerAdapter != null && home.pagerAdapter.titles.size() == 3 && !TvRepository.syncing);
        assertEquals(Arrays.asList("Favourites", "News", "Entertainment"), home.pagerAdapter.titles);

        home.viewPager.setCurrentItem(1);
        final TvChannelsFragment page = (TvChannelsFragment) home.pagerAdapter.getItem(1);
        await(() -> {
            page.reload();
            return page.adapter4 != null && page.adapter4.getItemCount() == 2;
        });
        TvChannels first = (TvChannels) page.adapter4.filteredItems.get(0);
        assertEquals("News 24", first.getChannelName());

        await(() -> page.recyclerView.findViewHolderForAdapterPosition(0) != null);
        ((MediaAdapter.MediaViewHolder) page.recyclerView.findViewHolderForAdapterPosition(0)).itemContainer.performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(TvPlayerActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1002, started.requestCode & 0xffff);
        assertEquals(1, ((TvChannels) started.intent.getParcelableExtra("data")).getChannelId());
        List recents = new TvRepository(context).getItems();
        assertEquals(1, ((TvChannels) recents.get(0)).getChannelId());

        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("doRefreshList", true));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, page.adapter4.getItemCount());
    }
}
