/*
 * Timer task that clears the TV player's firstLoad flag when it fires.
 */
package app.ui.tasks;

import java.util.TimerTask;

import talmevik.news.ui.activities.TvPlayerActivity;

public class TvPlayerResetTask extends TimerTask {
    public final TvPlayerActivity activity;

    public TvPlayerResetTask(TvPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.firstLoad = false;
    }
}
