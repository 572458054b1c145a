/*
 * Rewarded-ad wiring for a fragment. On create it takes the hosting activity's rewarded ad,
 * registers itself as that ad's callback and starts loading. Most hooks here are empty or only
 * log, so subclass overrides decide what happens. The ad-hint flag lives in AppPreferences under
 * full_screen_ad_hint.
 */
package app.tv.youtube;

import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.Timer;
import java.util.TimerTask;

import app.ads.RewardedAdBase;
import app.ads.RewardedVideoCallback;
import app.core.storage.prefs.AppPreferences;
import app.util.Logger;
import talmevik.news.ui.activities.AdsActivity;

/**
 * Base of the player fragments. It loads the screen's rewarded video at start; an earned reward
 * unlocks full screen. Subclasses restore the player controls from the callbacks and from the
 * default-state timer, and pause the player while the video plays.
 */
public class AdEventHandler extends Fragment implements RewardedVideoCallback {
    public static final String TAG = AdEventHandler.class.getSimpleName();
    public RewardedAdBase rewardedAd;
    public Timer defaultStateTimer;
    public TimerTask defaultStateTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hosting activity must be an AdsActivity; otherwise this cast throws
        // ClassCastException.
        rewardedAd = ((AdsActivity) getActivity()).rewardedAd;
        rewardedAd.setCallback(this);
        rewardedAd.loadRewardVideo();
        // This is called after loading starts, and the base version does nothing.
        startDefaultStateTimer();
    }

    @Override
    public void onDestroy() {
        // The cancel runs only if a timer was created. Timer.cancel also discards every task still
        // scheduled on it, including defaultStateTask.
        if (defaultStateTimer != null)
            defaultStateTimer.cancel();
        super.onDestroy();
    }

    public void startDefaultStateTimer() {
    }

    public boolean isRewardUnlocked() {
        // Returns false before onCreate has set rewardedAd.
        return rewardedAd != null && rewardedAd.isRewardEarned();
    }

    /** True once the hint dialog was confirmed with its box ticked. */
    public boolean isAdHintDisabled() {
        // A new AppPreferences is built on the hosting activity for each read. A missing key reads
        // 0, so the flag stays false until 1 is stored.
        return new AppPreferences(getActivity()).getInt("full_screen_ad_hint") >= 1;
    }

    public void setAdHintDisabled(boolean disabled) {
        // Stores 1 or 0, so passing false turns the hint back on.
        new AppPreferences(getActivity()).putInt("full_screen_ad_hint", disabled ? 1 : 0);
    }

    public void showRewardedAd() {
        // rewardedAd is null until onCreate runs, so this must be called afterwards.
        rewardedAd.showRewardVideo();
    }

    public void pausePlayback() {
    }

    public void onAdPaused() {
    }

    public void onVideoEnd() {
    }

    public void onAdClick() {
        Logger.i(TAG, "onAdClick()");
    }

    public void showError(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        Logger.i(TAG, "onRewardedVideoAdLoaded()");
    }

    @Override
    public void onRewardedVideoAdOpened() {
        // Opening the ad is the only ad callback here that reaches a subclass hook; the other ad
        // callbacks only log.
        onAdPaused();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // This only logs; the unlock state is read through isRewardUnlocked from rewardedAd
        // itself.
        Logger.i(TAG, "onRewardedVideoCompleted() : full screen unlocked");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Logger.i(TAG, "onRewardedVideoAdClosed()");
    }

    @Override
    public void onRewardedVideoAdFailed(int errorCode, String message) {
        // A failed load is only logged; no retry or user message follows here.
        Logger.e(TAG, "onRewardedVideoAdFailed() : " + errorCode + " " + message);
    }
}
