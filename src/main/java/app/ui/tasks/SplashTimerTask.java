/*
 * Timer task that logs its start time and animates the splash screen's app name view.
 */
package app.ui.tasks;

import app.util.Logger;

import java.util.TimerTask;

import talmevik.news.ui.activities.SplashAnimationActivity;

public class SplashTimerTask extends TimerTask {
    public final SplashAnimationActivity activity;

    public SplashTimerTask(SplashAnimationActivity activity) {
        this.activity = activity;
    }

    @Override public void run() {
        Logger.info(activity.logTag, "Animation Start Time => " + System.currentTimeMillis());
        // Called on the Timer's thread; no runOnUiThread hop is made here.
        activity.animateView(activity.appNameView, 6);
    }
}
