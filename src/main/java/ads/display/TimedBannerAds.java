/*
 * Runs a banner on a timer. startAds schedules a RefreshTimerTask, which alternates show and hide
 * tasks on the UI thread. initAds loads a 50-high banner into the stored container through
 * BannerAdManager. stopAds posts a hide and cancels the timer. resumeAds reloads only while a
 * timer is active. setContainer must be called before startAds, because without a container
 * nothing is scheduled.
 */
package ads.display;

import android.app.Activity;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;

import java.util.Timer;
import java.util.TimerTask;

import app.util.Logger;
import app.ads.AdBase;
import app.ads.AdPlacements;

public class TimedBannerAds extends AdBase {
    public final String tag = TimedBannerAds.class.getSimpleName();
    public Activity activity;
    public BannerAdManager bannerAd;
    public Timer timer;
    public TimerTask refreshTask;
    public LinearLayout container;

    public boolean adShowing = false;
    /**
     * True only between a successful startAds and the next cancelTimers.
     */
    public boolean adRunning = false;

    @Override
    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    public TimedBannerAds(Activity activity) {
        this.activity = activity;
        bannerAd = new BannerAdManager();
    }

    @Override
    public void onDestroy() {
        // This delegates to destroyAds, so a banner that has not loaded is left in place.
        destroyAds();
    }

    @Override
    public void resumeAds() {
        // This reloads the banner only if a timer is currently scheduled.
        if (adRunning) {
            initAds();
        }
    }

    @Override
    public void startAds() {
        // Cancel timers
        cancelTimers();

        if (container != null) {
            // A new Timer is created on every start, because a java.util.Timer cannot schedule
            // tasks after it has been cancelled.
            timer = new Timer();
            refreshTask = new RefreshTimerTask(this);

            // First run after 10 s, then every 30 s
            timer.schedule(refreshTask, 10000, 30000);

            // This is set only when a container exists and the task has been scheduled.
            adRunning = true;

            Logger.w(tag, "runTimer() : Scheduled Timers... Timer = " + timer + ": task = " + refreshTask + " isAdRunning=>" + adRunning);
        }
    }

    public void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // The task is cancelled separately from the timer and then dropped, so startAds always
        // schedules a new task.
        if (refreshTask != null) {
            refreshTask.cancel();
            refreshTask = null;
        }

        adRunning = false;

        Logger.w(tag, "stopAds() : Cancelled Timers... Timer = " + timer + ": task = " + refreshTask);
    }

    @Override
    public void stopAds() {
        Logger.e(tag, "stopAds() : Stopping Ads Timer");

        Logger.e(tag, "hideAds() : Hiding  Ads...!");
        // The hide is posted to the UI thread before the timers are cancelled.
        activity.runOnUiThread(new HideAdsTask(this));

        cancelTimers();
    }

    public void initAds() {
        Logger.i(tag, "initAd() : Initializing Ads...!");
        if (bannerAd != null) {
            String zoneId = new AdPlacements(activity).getPlacementId(4);
            // The banner goes into the stored container, so loadBanner does nothing while the
            // container is null.
            bannerAd.loadBanner(activity, container, AdSize.BANNER_HEIGHT_50, zoneId);
        }
    }

    public void destroyAds() {
        // Only a banner that has loaded is destroyed. destroyBanner applies the same check.
        if (bannerAd != null && bannerAd.adLoaded) {
            Logger.w(tag, "destroyAds() : Destroying  Ads...!");
            bannerAd.destroyBanner();
        }
    }
}
