/*
 * Handles confirmation of the radio sleep-timer dialog. It reads the chosen row from the list
 * view's tag, saves it, and replaces any running sleep timer with a new one.
 */
package app.ui.tasks;

import app.share.DialogUtils;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.news.world.ml.R;

import java.util.Timer;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class SleepTimerClickListener implements DialogInterface.OnClickListener {
    public final RadioPlayerCompatActivity activity;

    public SleepTimerClickListener(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Outside the PLAYING status, only a message is shown and nothing is saved or scheduled.
        if (!activity.playbackStatus.equals("PlaybackStatus_PLAYING")) {
            DialogUtils.showMessage(activity,
                    activity.getString(R.string.radioNotStartedToRunStopWatch));
        } else {
            // The button index is discarded in favour of the row TagClickListener stored on the
            // list view.
            which = (Integer) ((AlertDialog) dialog).getListView().getTag();
            activity.preferences.putInt("radio_timer_pos", which);
            int[] items = activity.getResources().getIntArray(R.array.timing_long);
            // Row 0 means off: it only cancels the current timer.
            if (which > 0) {
                int minutes = items[which];
                // Minutes to milliseconds, e.g. 15 → 900000.
                long delay = 60 * minutes * 1000;
                // Cancelling first keeps a single sleep timer; the task then repeats every delay
                // until cancelled.
                activity.cancelStopWatch();
                activity.stopWatchTimer = new Timer();
                activity.stopWatchTask = new RadioRefreshTask(activity);
                activity.stopWatchTimer.schedule(activity.stopWatchTask, delay, delay);
                activity.animateView(activity.stopWatchButton, delay);
            } else
                activity.cancelStopWatch();
        }
    }
}
