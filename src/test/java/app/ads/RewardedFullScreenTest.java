/*
 * Opens the TV and movie player screens under Robolectric and checks the reward gate on full
 * screen. Going full screen without a reward opens a hint dialog. Accepting it under provider 1
 * unlocks full screen at once. Under AdMob (provider 2) it starts a fresh rewarded-video request
 * and enters full screen while the reward stays locked. The unlock belongs to one fragment:
 * re-entering full screen on it shows no new dialog, but the fragment made for another channel
 * starts locked again.
 */
package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.adapter.MediaAdapter;
import app.ads.impl.RewardedVideoAdManager;
import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvRepository;
import app.contract.TvContract;
import app.news.util.ApiResult;
import app.tv.youtube.TvYoutubeFragment;
import app.tv.youtube.YouTubeFragment;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.Movies;
import talmevik.news.ui.activities.MoviesPlayerActivity;
import talmevik.news.ui.activities.TvPlayerActivity;

/** Full screen in the player asks for a rewarded video first; once it is watched, full screen stays free in that player. */
@RunWith(RobolectricTestRunner.class)
public class RewardedFullScreenTest extends BackendTest {
    List<TvChannels> channels;

    /**
     * Runs every task queued on the main looper, where dialog clicks and player callbacks land.
     */
    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tvRewardedVideoUnlocksFullScreen() throws Exception {
        // Gson's default reader accepts the unquoted name and single quotes, so this yields
        // Settings with only youtubeKey set, and it is saved before any player screen opens.
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{youtubeKey:'key'}", Settings.class));
        final TvRepository repository = new TvRepository(context);
        final TvContract.TvCategoryCallback callback = new TvContract.TvCategoryCallback() {
            public void onCategories(List<TvCategory> list) { }
            public void onChannels(List<TvChannels> list) { channels = list; }
            public void onError(ApiResult result) { }
            public void onFailed(ApiResult result) { }
            public void onMessage(String message) { }
        };
        repository.fetchTvChannels(callback);
        // The fetch callback's list is not waited on. Each pass re-reads all stored channels until
        // at least one row comes back, so channels.get(0) below is in range.
        waitFor(() -> {
            repository.getAllTvChannels(callback);
            return channels != null && !channels.isEmpty();
        });
        Intent intent = new Intent(context, TvPlayerActivity.class).putExtra("data", channels.get(0)).putExtra("adProvider", 1);
        final TvPlayerActivity activity = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup().get();
        // The YouTube fragment and then its player appear only after setup returns, so each is
        // waited for before use.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT") != null);
        final TvYoutubeFragment fragment = (TvYoutubeFragment) activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        waitFor(() -> fragment.player != null);

        fragment.player.setFullscreen(true);
        idle();
        // On the first full-screen request without a reward the fragment is still locked, and the
        // latest dialog is the hint whose positive button grants the reward under provider 1.
        assertFalse(fragment.isRewardUnlocked());
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(fragment.isRewardUnlocked());
        assertTrue(fragment.isFullScreen);

        fragment.player.setFullscreen(false);
        idle();
        fragment.player.setFullscreen(true);
        idle();
        // On the second entry after leaving full screen no dialog is shown: the latest dialog is
        // still the first hint, now closed.
        assertFalse(hint.isShowing());
        assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());

        // another channel's player loads a new video, whose reward is not earned yet
        RecyclerView strip = activity.recyclerView;
        // Picks an adapter position other than the current channel, which is position 1 if item 0
        // is the current one and 0 otherwise.
        int other = activity.adapter.filteredItems.get(0).equals(activity.currentChannel) ? 1 : 0;
        waitFor(() -> strip.findViewHolderForAdapterPosition(other) != null);
        ((MediaAdapter.MediaViewHolder) strip.findViewHolderForAdapterPosition(other)).itemContainer.performClick();
        final FragmentManager fragments = activity.getSupportFragmentManager();
        // Waits for a different fragment instance under the same tag, which shows that the click
        // replaced the player.
        waitFor(() -> fragments.findFragmentByTag("YOUTUBE_FRAGMENT") != null && fragments.findFragmentByTag("YOUTUBE_FRAGMENT") != fragment);
        final TvYoutubeFragment next = (TvYoutubeFragment) fragments.findFragmentByTag("YOUTUBE_FRAGMENT");
        waitFor(() -> next.player != null);
        next.player.setFullscreen(true);
        idle();
        assertFalse(next.isRewardUnlocked());
        assertNotSame(hint, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void movieHintAsksAdMobForARewardedVideoToShowOnLoad() throws Exception {
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{youtubeKey:'key'}", Settings.class));
        Movies movie = new Movies();
        movie.title = "Movie 1";
        movie.videoId = "vid-movie-1";
        movie.adInterval = 60;
        Intent intent = new Intent(context, MoviesPlayerActivity.class).putExtra("movie", movie)
                .putExtra("category", new MovieCategory()).putExtra("adProvider", 2);
        MoviesPlayerActivity activity = Robolectric.buildActivity(MoviesPlayerActivity.class, intent).setup().get();
        final YouTubeFragment fragment = activity.youTubeFragment;
        waitFor(() -> fragment.youTubePlayer != null);
        // Opening the screen already starts a rewarded request, captured here so the object can be
        // compared after the hint is accepted.
        RewardedVideoAdManager rewarded = (RewardedVideoAdManager) fragment.rewardedAd;
        RewardedAd preloaded = rewarded.rewardedAd;
        assertTrue(rewarded.loading);

        fragment.youTubePlayer.setFullscreen(true);
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // the real SDK loads nothing here: a new request is made, to show once loaded
        assertNotSame(preloaded, rewarded.rewardedAd);
        assertTrue(rewarded.loading);
        assertFalse(fragment.isRewardUnlocked());
        // Full screen is entered even though the reward stays locked.
        assertTrue(fragment.isFullScreen);
    }
}
