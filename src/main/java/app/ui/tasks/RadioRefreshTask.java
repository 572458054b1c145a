/*
 * Timer task that fires when the radio sleep timer expires and shuts playback down.
 */
package app.ui.tasks;

import java.util.TimerTask;

import talmevik.news.ui.activities.RadioPlayerCompatActivity;

public class RadioRefreshTask extends TimerTask {
    public final RadioPlayerCompatActivity activity;

    public RadioRefreshTask(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the Timer's background thread, so player and view changes are posted
        // to the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                activity.playerManager.stop();
                activity.stopRecording();
                activity.resetView(activity.stopWatchButton);
            }
        });
    }

}
