/*
 * Tests TvPlayerActivity against the backend. Before each test the TV repository fetches channels,
 * and the callback field captures the list once four are present. play builds the activity for one
 * channel and drains the main looper. The tests check that the player fragment follows the
 * channel's player type, and that the channel strip switches channels. They also check that
 * leaving the player releases the wake lock, phone listener and timer threads, that offline
 * YouTube errors escalate, and that an admin link change is stored on the backend and reloaded.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.Gson;
import com.news.world.ml.R;

import java.time.Duration;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.RetrofitProvider;
import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.channels.sync.TvRepository;
import app.contract.TvContract;
import app.core.storage.prefs.AppPreferences;
import app.news.util.ApiResult;
import app.tv.youtube.TvYoutubeFragment;
import newsapp.core.ui.fragments.player.VideoPlayerFragment;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvChannels;

@RunWith(RobolectricTestRunner.class)
public class TvPlayerActivityTest extends BackendTest {
    /**
     * Replaced whenever onChannels runs, so it holds the latest list from any repository call made
     * with this callback.
     */
    List<TvChannels> channels;
    TvContract.TvCategoryCallback callback = new TvContract.TvCategoryCallback() {
        public void onCategories(List<TvCategory> list) { }
        public void onChannels(List<TvChannels> list) { channels = list; }
        public void onError(ApiResult result) { }
        public void onFailed(ApiResult result) { }
        public void onMessage(String message) { }
    };

    /**
     * Polls up to 200 rounds, each advancing the main looper 50 ms of virtual time and sleeping 10
     * ms of real time, so work on both the looper and background threads can progress; that is
     * about 10 s of virtual time before the timed out assertion fails.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; !done.call(); i++) {
            assertTrue("timed out", i < 200);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Before
    public void fetchChannels() throws Exception {
        // Gson's fromJson parses leniently, so the unquoted name and single quotes are accepted; a
        // youtubeKey is stored before any channel is fetched.
        new SettingsRepository(context).saveSettings(new Gson().fromJson("{youtubeKey:'key'}", Settings.class));
        final TvRepository repository = new TvRepository(context);
        repository.fetchTvChannels(callback);
        // getAllTvChannels is called again on each round because an earlier callback may come
        // before the fetch has stored all four channels.
        await(() -> {
            repository.getAllTvChannels(callback);
            return channels.size() == 4;
        });
    }

    TvPlayerActivity play(int index) {
        Intent intent = new Intent(context, TvPlayerActivity.class).putExtra("data", channels.get(index));
        TvPlayerActivity activity = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachChannelPlaysInThePlayerOfItsType() throws Exception {
        // Channels 0, 1 and 2 each open a different fragment tag; the YouTube player is created
        // asynchronously, hence the wait.
        final TvYoutubeFragment youtube = (TvYoutubeFragment) play(0).getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        await(() -> youtube.player != null);
        VideoPlayerFragment video = (VideoPlayerFragment) play(1).getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
        assertEquals(channels.get(1).getYoutubeVideoLink(), shadowOf(video.playback).getVideoURIString());
        WebView web = play(2).getSupportFragmentManager().findFragmentByTag("WEB_PLAYER_FRAGMENT").getView().findViewById(R.id.webView);
        assertEquals(channels.get(2).getYoutubeVideoLink(), shadowOf(web).getLastLoadedUrl());
        // With player type 3 the next play(1) hands the link to another app through ACTION_VIEW
        // instead of a fragment.
        channels.get(1).setPlayerType(3);
        Intent outside = shadowOf(play(1)).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
    }

    @Test
    public void theStripSwitchesChannels() throws Exception {
        final TvPlayerActivity activity = play(0);
        // Real-time sleeps let work off the main looper progress before the strip's view holder is
        // looked up.
        Thread.sleep(600);
        activity.recyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.rl_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Strip position 1 is channel id 2, which plays in the video fragment.
        assertEquals(2, activity.currentChannel.getChannelId());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(600);
        // Selecting index 2 of filteredItems through the static method should land on channel id 3
        // once six seconds of looper time have passed.
        TvPlayerActivity.onChannelSelected(activity, activity.adapter.filteredItems, 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(3, activity.currentChannel.getChannelId());
    }

    @Test
    public void leavingThePlayerLetsTheScreenSleepAndEndsCallEvents() throws Exception {
        Intent intent = new Intent(context, TvPlayerActivity.class).putExtra("data", channels.get(1));
        ActivityController<TvPlayerActivity> player = Robolectric.buildActivity(TvPlayerActivity.class, intent).setup();
        TvPlayerActivity activity = player.get();
        // Threads alive before the click are recorded so the final wait only looks at Timer-
        // threads started afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        activity.recyclerView.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_main).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.pause().stop();
        // Stopping releases the wake lock and restarting takes it again, so the screen can sleep
        // only while the player is hidden.
        assertFalse(activity.wakeLock.isHeld());
        player.start().resume();
        assertTrue(activity.wakeLock.isHeld());
        player.pause().stop().destroy();
        // After destroy the telephony listener is registered for no events.
        assertEquals(PhoneStateListener.LISTEN_NONE, shadowOf(activity.telephonyManager).getEventFlags());
        // java.util.Timer names its threads Timer-n, so this waits until every timer the player
        // started has ended.
        await(() -> {
            for (Thread thread : Thread.getAllStackTraces().keySet())
                if (!before.contains(thread) && thread.getName().startsWith("Timer-")) return false;
            return true;
        });
    }

    @Test
    public void offlineTheFirstYoutubeErrorSaysSoAndARepeatedOneThatTheChannelIsBroken() throws Exception {
        // An unplayable link plus no network makes the YouTube fragment count errors.
        channels.get(0).setYoutubeVideoLink("not playable");
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final TvYoutubeFragment youtube = (TvYoutubeFragment) play(0).getSupportFragmentManager().findFragmentByTag("YOUTUBE_FRAGMENT");
        await(() -> youtube.errorCount == 1);
        // The first error shows the network failure dialog; cueing the same video again gives a
        // second error, reported as a toast ending with the not-working text.
        assertEquals(context.getString(R.string.err_networkFailure), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        youtube.player.cueVideo(youtube.getVideoId());
        await(() -> youtube.errorCount == 2);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith(context.getString(R.string.err_tv_notWorking)));
    }

    @Test
    public void adminLinkChangeReachesTheBackendAndComesBack() throws Exception {
        // Set as in the other admin tests so the change-link dialog can be used.
        new AppPreferences(context).putInt("admin_count", 100);
        final TvPlayerActivity activity = play(1);
        activity.showChangeLinkDialog();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_channelLink)).setText(server.baseUrl() + "stream/2");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing with RESULT_OK and doRefreshList marks that the change was accepted and the
        // caller should reload its list.
        await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("doRefreshList", false));
        // Reads channels directly through Retrofit to confirm the backend stored the link, without
        // going through the local cache.
        List<TvChannels> fetched = RetrofitProvider.getRetrofit().create(ApiInterface.class).fetchChannels("0").execute().body().getData();
        assertEquals(server.baseUrl() + "stream/2", fetched.get(1).getYoutubeVideoLink());
        // The local repository may still hold the old link, so the callback is polled until it
        // reports the new one, which play(1) then uses.
        await(() -> {
            new TvRepository(context).getAllTvChannels(callback);
            return (server.baseUrl() + "stream/2").equals(channels.get(1).getYoutubeVideoLink());
        });
        VideoPlayerFragment video = (VideoPlayerFragment) play(1).getSupportFragmentManager().findFragmentByTag("VIDEO_PLAYER_FRAGMENT");
        assertEquals(server.baseUrl() + "stream/2", shadowOf(video.playback).getVideoURIString());
    }
}
