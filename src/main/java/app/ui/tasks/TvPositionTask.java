/*
 * Runnable that smooth-scrolls the TV player's recycler view to a fixed position.
 */
package app.ui.tasks;

import talmevik.news.ui.activities.TvPlayerActivity;

public class TvPositionTask implements Runnable {
    public final TvPlayerActivity activity;
    public final int position;

    public TvPositionTask(TvPlayerActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.recyclerView.smoothScrollToPosition(position);
    }
}
