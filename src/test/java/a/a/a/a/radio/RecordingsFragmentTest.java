/*
 * Robolectric tests for the recordings list inside RecordingsPlayerCompatActivity. save writes an
 * empty mp3 file and stores a Recordings row for it. play starts the player on one recording
 * through RadioPlayerTest.play, which sets controller for teardown in close. The tests cover
 * listing, sharing through a content URI, ignoring a tap on the recording already playing,
 * deleting one recording and deleting all. A tap on a different recording finishes the player and
 * opens a new one at that position.
 */
package a.a.a.a.radio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.news.world.ml.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.news.recording.presenter.impl.RecordingsRepository;
import talmevik.news.model.Recordings;
import talmevik.news.ui.activities.RadioPlayerTest;
import talmevik.news.ui.activities.RecordingsPlayerCompatActivity;

@RunWith(RobolectricTestRunner.class)
public class RecordingsFragmentTest {
    ActivityController<RecordingsPlayerCompatActivity> controller;

    /**
     * The recording's file path is passed alongside the intent that carries the recording at
     * position 0.
     */
    RecordingsPlayerCompatActivity play(Recordings recordings) {
        controller = RadioPlayerTest.play(RecordingsPlayerCompatActivity.class,
                new Intent().putExtra("recordings", recordings).putExtra("recordingsPos", 0), recordings.getPath());
        return controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    /**
     * File names come from the timestamp, so each call needs a distinct time. Otherwise it would
     * reuse the same file, and the delete check below could not tell the recordings apart.
     */
    Recordings save(String name, long time) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "rec_" + time + ".mp3");
        new FileOutputStream(file).close();
        Recordings recordings = new Recordings();
        recordings.setChannelName(name);
        recordings.setTitle(name + " recording");
        recordings.setPath(file.getAbsolutePath());
        recordings.setTimStamp(time);
        new RecordingsRepository().saveRecordings(recordings);
        return recordings;
    }

    /**
     * Lays out the list at 1080x1920 before reading child i, since unlaid-out RecyclerView has no
     * children.
     */
    View row(RecyclerView list, int i, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(i).findViewById(id);
    }

    @Test
    public void recordingsAreListedPlayedSharedAndDeleted() throws Exception {
        // The list is ordered newest first: row 0 is "Radio One" (time 2000) and row 1 is "City
        // FM" (time 1000).
        save("City FM", 1000);
        Recordings newest = save("Radio One", 2000);
        RecordingsPlayerCompatActivity player = play(newest);
        assertEquals("PlaybackStatus_PLAYING", player.playbackStatus);
        assertEquals("Radio One recording", player.radioNameText.getText().toString());
        assertEquals(1f, player.nextButton.getAlpha(), 0);
        RecordingsFragment fragment = player.recordingsFragment;
        assertEquals(2, fragment.adapter.getItemCount());

        row(fragment.recyclerView, 0, R.id.iv_share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        // The share button starts a chooser wrapping the real share intent. Its stream URI uses
        // the app's content provider authority rather than a file path.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.news.world.ml.provider", uri.getAuthority());

        // The recording playing now is not opened again.
        row(fragment.recyclerView, 0, R.id.rl_main).performClick();
        assertFalse(player.isFinishing());

        // Deleting row 1 after confirming removes the stored row and the rec_1000.mp3 file. The
        // adapter then drops to one item.
        row(fragment.recyclerView, 1, R.id.iv_delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<Recordings> left = new RecordingsRepository().getRecordings();
        assertEquals(1, left.size());
        assertEquals(1, fragment.adapter.getItemCount());
        assertFalse(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "rec_1000.mp3").exists());

        // Delete-all after confirming empties the list, and the empty view shows recordListEmpty.
        player.findViewById(R.id.iv_deleteAll).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, fragment.adapter.getItemCount());
        assertEquals(player.getString(R.string.recordListEmpty), ((android.widget.TextView) fragment.getView().findViewById(R.id.tv_emptyView)).getText().toString());
    }

    @Test
    public void tappingAnotherRecordingOpensItInANewPlayer() throws Exception {
        Recordings older = save("City FM", 1000);
        Recordings newest = save("Radio One", 2000);
        RecordingsPlayerCompatActivity player = play(newest);
        // Row 1 is the older recording. The player finishes and starts a new one with
        // recordingsPos 1.
        row(player.recordingsFragment.recyclerView, 1, R.id.rl_main).performClick();
        assertTrue(player.isFinishing());
        Intent next = shadowOf(player).getNextStartedActivity();
        assertEquals(RecordingsPlayerCompatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("recordingsPos", -1));
        assertEquals(older.getTimStamp(), ((Recordings) next.getParcelableExtra("recordings")).getTimStamp());
    }
}
