/*
 * Robolectric tests for tapping a paper tile on the All page. Online, the tap opens
 * PaperViewActivity for a result, carrying the paper, and records the paper first in
 * PapersRepository, so the Recently Accessed page shows it after reload. Offline, nothing is
 * started, nothing is recorded, and the network-failure dialog appears.
 */
package a.a.a.a.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import app.channels.sync.BackendTest;
import app.channels.sync.PapersRepository;
import talmevik.news.model.Papers;
import talmevik.news.ui.activities.PaperViewActivity;

@RunWith(RobolectricTestRunner.class)
public class PapersListFragmentTest extends BackendTest {

    @Test
    public void tapOnATileOpensThePaperAndLandsInRecents() throws Exception {
        NewsHomeFragment home = PapersHomeTest.openHomeSection();
        PapersListFragment all = PapersHomeTest.page(home, 2);
        // The first filtered item is taken before the tap, because it is the paper the first tile
        // is bound to.
        Papers tapped = (Papers) all.mediaAdapter.filteredItems.get(0);
        PapersHomeTest.firstTile(all.recyclerView).findViewById(R.id.rl_main).performClick();

        Intent started = shadowOf(home.getActivity()).getNextStartedActivityForResult().intent;
        assertEquals(PaperViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(tapped.getPaperId(), ((Papers) started.getParcelableExtra("data")).getPaperId());
        // The paper is expected first in the repository list.
        List<Papers> recents = new PapersRepository(context).getItems();
        assertEquals(tapped.getPaperId(), recents.get(0).getPaperId());

        PapersListFragment recentTab = PapersHomeTest.page(home, 0);
        // reload is called explicitly; the test does not rely on the Recently Accessed page
        // refreshing by itself.
        recentTab.reload();
        assertEquals(1, recentTab.mediaAdapter.getItemCount());
    }

    @Test
    public void offlineTapShowsNetworkFailureAndOpensNothing() throws Exception {
        NewsHomeFragment home = PapersHomeTest.openHomeSection();
        PapersListFragment all = PapersHomeTest.page(home, 2);
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Earlier starts are cleared so the null check below sees only what the offline tap
        // started.
        shadowOf(home.getActivity()).clearNextStartedActivities();
        PapersHomeTest.firstTile(all.recyclerView).findViewById(R.id.rl_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(home.getActivity()).getNextStartedActivityForResult());
        assertTrue(new PapersRepository(context).getItems().isEmpty());
        assertEquals(context.getString(R.string.err_networkFailure),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
