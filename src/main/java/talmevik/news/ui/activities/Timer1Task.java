package talmevik.news.ui.activities;

import java.util.TimerTask;

/**
 * First scatter tick; its burst runs on the UI thread.
 */
public class Timer1Task extends TimerTask {
    public final RadioPlayerCompatActivity activity;

    public Timer1Task(RadioPlayerCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new Timer1Runnable(this));
    }
}
