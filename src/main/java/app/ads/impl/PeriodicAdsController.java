/*
 * Shows a full banner in a container for alternating 30-second periods, driven by a Timer.
 * startAds needs setContainer first. It replaces any running timer with an AdToggleTask, which
 * flips the showing flag through ShowAdsTask and HideAdsTask on the UI thread, and stopAds hides
 * the banner and cancels the timer. Counting from a startAds call at time 0, the banner appears at
 * 10 s, hides at 40 s and reappears at 70 s.
 */
package app.ads.impl;

import android.app.Activity;
import android.widget.LinearLayout;

import java.util.Timer;
import java.util.TimerTask;

import app.ads.AdBase;

import app.util.Logger;

public class PeriodicAdsController extends AdBase {
    public final String tag = PeriodicAdsController.class.getSimpleName();
    public Timer timer;
    public TimerTask timerTask;
    public BannerAd bannerAd;
    public Activity activity;
    public LinearLayout container;
    /**
     * True while the banner is meant to be visible; ShowAdsTask and HideAdsTask set it on the UI
     * thread, and AdToggleTask reads it on the timer thread.
     */
    public boolean showing = false;
    /**
     * True only between a startAds call that found a container and the next cancelTimers, so
     * resumeAds does nothing while no timer runs.
     */
    public boolean adRunning = false;


    public PeriodicAdsController(Activity activity) {
        this.activity = activity;
        bannerAd = new BannerAd();
    }


    @Override
    public void pauseAds() {
        bannerAd.pauseAds();
    }

    @Override
    public void resumeAds() {
        if (adRunning) bannerAd.resumeAds();
    }

    @Override
    public void setContainer(LinearLayout container) {
        this.container = container;
    }

    @Override
    public void startAds() {
        // Cancelling first keeps at most one timer, so repeated startAds calls restart the cycle
        // instead of stacking toggles.
        cancelTimers();
        // Without a container nothing is scheduled and adRunning stays false.
        if (container != null) {
            timer = new Timer();
            timerTask = new AdToggleTask(this);
            // first toggle after 10 s, then every 30 s
            timer.schedule(timerTask, 10000L, 30000L);
            adRunning = true;
            Logger.e(tag, "runTimer() : Scheduled Timers... Timer = " + timer + ": task = " + timerTask+" isAdRunning=>"+adRunning);
        }
    }


    @Override
    public void stopAds() {
        Logger.v(tag, "stopAds() : Stopping Ads Timer");
        Logger.v(tag, "hideAds() : Hiding  Ads...!");
        activity.runOnUiThread(new HideAdsTask(this));
        cancelTimers();
    }

    public void cancelTimers() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        adRunning = false;
        Logger.e(tag, "stopAds() : Cancelled Timers... Timer = " + timer + ": task = " + timerTask);
    }
}
