/*
 * Runnable that the back-press timer posts to the UI thread. It decides whether to display an ad
 * and then clears the activity's timer fields.
 */
package talmevik.news.ui.activities;

import app.util.Logger;

public class NotificationTimerCheck implements Runnable {
    private final BaseActivity activity;
    private final boolean isFromNotification;

    public NotificationTimerCheck(BaseActivity activity, boolean isFromNotification) {
        this.activity = activity;
        this.isFromNotification = isFromNotification;
    }

    @Override
    public void run() {
        // Launches from a notification always display the ad; otherwise the activity's isAdAllowed
        // rules decide.
        if (!isFromNotification && !activity.isAdAllowed()) {
            Logger.e(activity.logTag, "isFromNotifcation()> isAdAllowed() : Ad is not allowed...!");
        } else {
            activity.adsManager.displayAd(activity);
        }
        // Clearing these lets the next finishWithDelay call schedule a new check.
        activity.timer = null;
        activity.timerTask = null;
    }
}
