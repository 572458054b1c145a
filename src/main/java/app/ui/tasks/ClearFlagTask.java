/*
 * Runnable that clears the dashboard's pending-exit flag when it runs.
 */
package app.ui.tasks;

import talmevik.news.ui.activities.DashboardCompatActivity;

public class ClearFlagTask implements Runnable {
    public final DashboardCompatActivity activity;

    public ClearFlagTask(DashboardCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.exitPending = false;
    }
}
