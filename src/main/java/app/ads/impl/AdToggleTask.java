/*
 * Timer task that flips the periodic banner between shown and hidden on each run. It reads the
 * owner's showing flag and posts ShowAdsTask or HideAdsTask to the activity's UI thread, because
 * the Timer runs it on its own background thread.
 */
package app.ads.impl;

import app.util.Logger;

import java.util.TimerTask;

public class AdToggleTask extends TimerTask {
    public final PeriodicAdsController owner;

    public AdToggleTask(PeriodicAdsController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Logger.w(owner.tag, "runTimer() : Scheduled Timers Ping... @ " + System.currentTimeMillis() + ": isShowingAds = " + owner.showing);
        if (!owner.showing) {
            Logger.w(owner.tag, "showAds() : Showing  Ads...!");
            owner.activity.runOnUiThread(new ShowAdsTask(owner));
        } else {
            Logger.v(owner.tag, "hideAds() : Hiding  Ads...!");
            owner.activity.runOnUiThread(new HideAdsTask(owner));
        }
    }
}
