/*
 * Exercises the radio and recordings players under Robolectric. play registers a prepared shadow
 * MediaPlayer source, wires the real RadioService as the application's bind target and only then
 * builds the activity. open first loads radios from the backend into RadiosDatabase and plays the
 * first one. The controller field keeps that activity so close can tear it down after each test,
 * even a failing one. Tests cover status text, favourites, pause and resume, the notification stop
 * action, recording the stream to a file and the sleep timer.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.news.world.ml.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;

import app.channels.sync.BackendTest;
import app.channels.sync.LocalDataStore;
import app.channels.sync.RadioRepository;
import app.core.main.db.RadiosDatabase;
import app.core.storage.prefs.AppPreferences;
import app.news.recording.presenter.impl.RecordingsRepository;
import app.recording.notification.MediaPlayerManager;
import talmevik.news.model.Radios;
import talmevik.news.model.Recordings;
import talmevik.news.ui.media.RadioRecorderService;
import talmevik.news.ui.media.exo.RadioService;

@RunWith(RobolectricTestRunner.class)
public class RadioPlayerTest extends BackendTest {
    /**
     * Null until open runs, so close skips tests that build their own activities.
     */
    ActivityController<? extends RadioPlayerCompatActivity> controller;

    /** The player binds the real RadioService; the shadow MediaPlayer "prepares" the given source. */
    public static <T extends RadioPlayerCompatActivity> ActivityController<T> play(Class<T> type, Intent intent, String source) {
        // MediaInfo(60000, 0) gives the shadow player a 60000 ms duration and no preparation
        // delay; without registered info the shadow MediaPlayer would not treat this source as
        // playable.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(source), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RadioService service = Robolectric.setupService(RadioService.class);
        // The binding has to be registered before the activity is created, since the activity's
        // bindService is answered with this binder from onBind on the same intent.
        shadowOf(service.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(service, RadioService.class), service.onBind(intent));
        // setClass retargets the shared intent at the activity type while keeping its extras.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent.setClass(service, type)).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    RadioPlayerCompatActivity open() throws Exception {
        // loadRadios is given no callback, so the wait polls the database until the three radios
        // are stored.
        new RadioRepository(context).loadRadios(null);
        waitFor(() -> new RadiosDatabase(context).getRadios(5).size() == 3);
        Radios radio = new RadiosDatabase(context).getRadios(5).get(0);
        // radioPos 0 is the starting point for the later check that next opens position 1.
        controller = play(RadioPlayerCompatActivity.class, new Intent().putExtra("data", radio).putExtra("radioPos", 0), radio.getLink());
        return controller.get();
    }

    @After
    public void close() {
        // Pause, stop and destroy follow the lifecycle order the controller expects, so a player
        // does not outlive its test.
        if (controller != null) controller.pause().stop().destroy();
    }

    @Test
    public void radioPlaysTheStreamWithItsTitleAndControls() throws Exception {
        final RadioPlayerCompatActivity player = open();
        assertEquals("PlaybackStatus_PLAYING", player.playbackStatus);
        assertEquals("Radio One", player.radioNameText.getText().toString());
        assertEquals(1, new AppPreferences(context).getInt("tutorial"));
        assertEquals(0.5f, player.prevButton.getAlpha(), 0);
        // Stream metadata arrives asynchronously after the station name and a | separator, so the
        // test waits for the suffix before comparing the whole text.
        waitFor(() -> player.radioStateText.getText().toString().endsWith("|Radio One - Morning Show"));
        assertEquals("Radio One|Radio One - Morning Show", player.radioStateText.getText().toString());
        waitFor(() -> player.scatterImage1.particles.length == 40);
        // MediaPlayerManager.service is a static reference to the running service; its foreground
        // notification's content intent carries the playing radio as the "data" extra.
        Notification notification = shadowOf(MediaPlayerManager.service).getLastForegroundNotification();
        assertEquals("Radio One", ((Radios) shadowOf(notification.contentIntent).getSavedIntent().getParcelableExtra("data")).getName());

        player.favButton.performClick();
        assertTrue(new LocalDataStore(context).isFavorite(player.radio));
        // Pausing and resuming the activity is expected to move playbackStatus between PAUSED and
        // PLAYING.
        controller.pause();
        assertEquals("PlaybackStatus_PAUSED", player.playbackStatus);
        controller.resume();
        assertEquals("PlaybackStatus_PLAYING", player.playbackStatus);
        // A play tap while playing pauses it, and the state text switches to the paused string.
        player.playButton.performClick();
        assertEquals(player.getString(R.string.radioStatePaused), player.radioStateText.getText().toString());

        // Next does not switch in place: the player finishes and starts a new activity with
        // radioPos advanced from 0 to 1.
        player.nextButton.performClick();
        assertTrue(player.isFinishing());
        assertEquals(1, shadowOf(player).getNextStartedActivity().getIntExtra("radioPos", -1));
    }

    @Test
    public void aRadioWithNoLinkOrNoRecordingClosesWithItsError() {
        // A Radios with only a name has no link, so create is expected to finish the activity with
        // the player error toast.
        Radios radio = new Radios();
        radio.setName("No Link");
        ActivityController<RadioPlayerCompatActivity> noLink = Robolectric.buildActivity(RadioPlayerCompatActivity.class,
                new Intent(context, RadioPlayerCompatActivity.class).putExtra("data", radio)).create();
        assertTrue(noLink.get().isFinishing());
        assertEquals(noLink.get().getString(R.string.err_playerError), ShadowToast.getTextOfLatestToast());
        noLink.destroy();

        // Built with no intent at all, so there is no recording to play.
        ActivityController<RecordingsPlayerCompatActivity> noRecording = Robolectric.buildActivity(RecordingsPlayerCompatActivity.class).create();
        assertTrue(noRecording.get().isFinishing());
        assertEquals(noRecording.get().getString(R.string.cannotPlayRecordings), ShadowToast.getTextOfLatestToast());
        noRecording.destroy();
    }

    @Test
    public void notificationStopClosesThePlayer() throws Exception {
        RadioPlayerCompatActivity player = open();
        // Sends the stop action straight to the service, as a notification button would; the
        // player sees FORCE_STOPPED and finishes.
        MediaPlayerManager.service.onStartCommand(new Intent("com.example.radio.player.ACTION_STOP"), 0, 1);
        assertEquals("PlaybackStatus_FORCE_STOPPED", player.playbackStatus);
        assertTrue(player.isFinishing());
    }

    @Test
    public void recordButtonCopiesTheStreamAndSecondTapSavesIt() throws Exception {
        RadioPlayerCompatActivity player = open();
        player.recordButton.performClick();
        // The player can start more than one service, so the loop takes started services in order
        // until it reaches the recorder's.
        Intent started = shadowOf(player).getNextStartedService();
        while (!started.getComponent().getClassName().equals(RadioRecorderService.class.getName())) {
            started = shadowOf(player).getNextStartedService();
        }
        assertEquals(player.radio.getLink(), started.getStringExtra("link"));
        // Robolectric only records startService calls, so the recorder is built and started by
        // hand; recordingFile is a static field set by the service.
        Robolectric.buildService(RadioRecorderService.class, started).create().startCommand(0, 1);
        final File file = RadioRecorderService.recordingFile;
        // The wait ends only when the file holds exactly 12044 bytes.
        waitFor(() -> file.length() == 12044);
        // at the end of the stream the copy closes its file
        waitFor(() -> { for (File fd : new File("/proc/self/fd").listFiles()) if (fd.getCanonicalPath().equals(file.getCanonicalPath())) return false; return true; });

        // The second tap stops recording and saves one Recordings entry holding the file path and
        // the channel name.
        player.recordButton.performClick();
        assertFalse(RadioRecorderService.isRecording);
        assertEquals(player.getString(R.string.recordingSaved), ShadowToast.getTextOfLatestToast());
        List<Recordings> saved = new RecordingsRepository().getRecordings();
        assertEquals(1, saved.size());
        assertEquals(file.getAbsolutePath(), saved.get(0).getPath());
        assertEquals("Radio One", saved.get(0).getChannelName());
    }

    @Test
    public void sleepTimerStopsPlaybackAndCanBeTurnedOff() throws Exception {
        RadioPlayerCompatActivity player = open();
        player.stopWatchButton.performClick();
        // The timer dialog is an android.app.AlertDialog, which lets ShadowAlertDialog return it.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Select with the preselected "off" entry, untouched.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the off entry leaves no timer running.
        assertNull(player.stopWatchTimer);

        player.stopWatchButton.performClick();
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Choosing item 1 also stores 1 as radio_timer_pos, checked below.
        shadowOf(dialog).clickOnItem(1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, new AppPreferences(context).getInt("radio_timer_pos"));
        assertTrue(player.stopWatchTimer != null);
        String played = player.playerTimeText.getText().toString();
        // Two seconds of looper time let both the remaining-time and played-time texts tick; the
        // played text is compared as a string.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(player.stopTimeText.getText().toString().startsWith("14:5"));
        assertTrue(player.playerTimeText.getText().toString().compareTo(played) > 0);

        // Running the task directly rather than waiting out the timer stops playback at once and
        // sets the idle state text.
        player.stopWatchTask.run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("PlaybackStatus_IDLE", player.playbackStatus);
        assertEquals(player.getString(R.string.radioStateIdle), player.radioStateText.getText().toString());

        // With playback idle the timer cannot be started, which a toast reports.
        player.stopWatchButton.performClick();
        assertEquals(player.getString(R.string.radioNotStartedToRunStopWatch), ShadowToast.getTextOfLatestToast());
        player.cancelStopWatch();
        assertNull(player.stopWatchTimer);
    }
}
