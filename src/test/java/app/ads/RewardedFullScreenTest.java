package app.ads;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvRepository;
import app.contract.TvContract;
import app.news.util.ApiResult;
import app.tv.youtube.TvYoutubeFragment;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;
import talmevik.news.ui.activities.TvPlayerActivity;

/** Full screen in the player asks for a rewarded video first; once it is watched, full screen stays free. */
@RunWith(RobolectricTestRunner.class)
public class RewardedFullScreenTest extends BackendTest {
    List<TvChannels> channels;

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tvRewardedVideoUnlocksFullScreen() throws Exception {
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
        waitFor(() -> {
            repository.getAllTvChannels(callback);
            return channels != null && !channels.isEmpty();
        });
        Intent intent = new Intent(context, TvPlayerActivity.class).putExtra("data", channels.get(0)).putExtra("adProvider", 1);
        TvPlayerActivity activity = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup().get();
        final TvYoutubeFragment fragment = (TvYoutubeFragment) activity.getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        waitFor(() -> fragment.player != null);

        fragment.player.setFullscreen(true);
        idle();
        assertFalse(fragment.isRewardUnlocked());
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(fragment.isRewardUnlocked());
        assertTrue(fragment.rewardEarned);

        fragment.player.setFullscreen(false);
        idle();
        fragment.player.setFullscreen(true);
        idle();
        assertFalse(hint.isShowing());
        assertSame(hint, ShadowAlertDialog.getLatestAlertDialog());
    }
}
