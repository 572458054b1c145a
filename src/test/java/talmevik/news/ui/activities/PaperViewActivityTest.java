/*
 * Drives a paper page end to end against the test backend. The papers repository fetches the list
 * through a callback, and the second paper is passed to PaperViewActivity as the "data" extra. The
 * test then checks the loaded web URL, the toolbar title, the share chooser and the favourite menu
 * item. Fetching is asynchronous, so the fetched field is polled before any paper is read. The
 * favourite click is checked through the same repository's cached items.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.channels.sync.BackendTest;
import app.channels.sync.PapersRepository;
import app.contract.PapersContract;
import app.core.storage.prefs.AppPreferences;
import app.news.util.ApiResult;
import talmevik.news.model.Papers;

@RunWith(RobolectricTestRunner.class)
public class PaperViewActivityTest extends BackendTest {
    /**
     * Written from the repository callback and read by the test thread; it stays null until
     * onPapersLoaded runs, which the waitFor below depends on.
     */
    List<Papers> fetched;

    @Test
    public void showsThePaperPageSharesItAndFavouriteLandsInFavourites() throws Exception {
        PapersRepository repository = new PapersRepository(context);
        repository.fetchPapers(new PapersContract.PapersCallback() {
            public void onPapersLoaded(List<Papers> papers) { fetched = papers; }
            public void onError(ApiResult result) { }
            public void onRetry(ApiResult result) { }
            public void onMessage(String message) { }
        });
        // Without this wait fetched.get(1) would fail on null; index 1 also needs the backend to
        // return at least two papers.
        waitFor(() -> fetched != null);
        Papers paper = fetched.get(1);

        // Set before the activity is built so it is read during setup; ShareFavActivityTest shows
        // the push item hidden when admin_count is not set.
        new AppPreferences(context).putInt("admin_count", 100);
        Intent intent = new Intent(context, PaperViewActivity.class).putExtra("data", paper);
        PaperViewActivity activity = Robolectric.buildActivity(PaperViewActivity.class, intent).setup().get();
        // Draining the main looper lets posted work, such as the web fragment's page load, run
        // before the URL is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paper.getLink(), shadowOf(activity.webFragment.webView).getLastLoadedUrl());
        assertEquals(paper.getPaperName(), activity.getSupportActionBar().getTitle().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share action starts a chooser, so the real share intent is carried as its
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(paper.getPaperName()));

        shadowOf(activity).clickMenuItem(R.id.menu_fav);
        List<Papers> favourites = repository.getCachedItems();
        // Exactly one cached item means the favourite click stored this paper and nothing else.
        assertEquals(1, favourites.size());
        assertEquals(paper.getPaperId(), favourites.get(0).getPaperId());

        assertEquals(4, push(activity).get("type").getAsInt());
    }
}
