/*
 * Loads and shows one rewarded video at a time and reports each stage to an optional
 * RewardedVideoCallback. Each loadRewardVideo call builds a new RewardedAd for placement key 201
 * and clears rewardEarned; with show set, the load callback shows the video as soon as it arrives.
 * showRewardVideo shows a loaded ad or, if none is ready, starts a load with show set, so a caller
 * can ask to show without loading first. The loading flag is set when a request goes out and
 * cleared by a failed load, a close, a failed show or an earned reward.
 */
package app.ads.impl;

import android.app.Activity;

import app.ads.AdPlacements;
import app.ads.AdRequestLimiter;
import app.ads.RewardedAdBase;
import app.ads.RewardedVideoCallback;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import app.util.Logger;

public class RewardedVideoAdManager extends RewardedAdBase {
    public final String tag = RewardedVideoAdManager.class.getSimpleName();

    /**
     * Read through isRewardEarned and set only by onUserEarnedReward.
     */
    public boolean rewardEarned;
    /**
     * Only showRewardVideo reads this, to drop the pending ad before its own load; a successful
     * load leaves it set.
     */
    public boolean loading;
    public RewardedAd rewardedAd;
    /**
     * May be null; every callback checks it before calling it.
     */
    public RewardedVideoCallback listener;
    public Activity activity;

    public RewardedVideoAdManager(Activity activity){
        this.activity = activity;
    }

    @Override
    public void setCallback(RewardedVideoCallback callback) {
        listener = callback;
    }

    @Override
    public void loadRewardVideo(final boolean show) {
        // A new video has its own reward to earn.
        rewardEarned = false;
        // Any earlier ad, shown or not, is discarded, so isAdLoaded now answers for the new
        // request only.
        if (rewardedAd != null) {
            rewardedAd = null;
        }
        AdPlacements adIds = new AdPlacements(activity);
        // The placement comes from the stored settings or the bundled asset, through the lookup in
        // AdPlacements.
        String placementId = adIds.getPlacementId(201);
        rewardedAd = new RewardedAd(activity, placementId);
        // A failed load clears loading and is passed to the listener.
        rewardedAd.loadAd(new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // Ad successfully loaded.
                Logger.i(tag, "loadRewardVideo()>onAdLoaded()>" +
                        "Rewarded video ad is loaded and ready to be displayed!");
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }

                // With show set this calls showRewardVideo, which now finds the ad loaded and
                // shows it instead of loading again.
                if (show && rewardedAd.isLoaded()) {
                    showRewardVideo();
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                loading = false;
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(errorCode, "Rewarded video ad failed to load");
                }
            }
        });

        // Set after the request is sent. The load failure and the show callbacks clear it.
        loading = true;
        Logger.i(tag, "loadRewardVideo()>Rewarded video Requested .....");
    }

    @Override
    public boolean isAdLoaded() {
        // False before the first load and while a request is still pending.
        return rewardedAd != null && rewardedAd.isLoaded();
    }

    @Override
    public boolean isRewardEarned() {
        return rewardEarned;
    }

    @Override
    public void loadRewardVideo() {
        Logger.d(tag, "loadRewardVideo()>>>>> Loading reward video ads...! Not loading forcefully...!");
        loadRewardVideo(false);
    }

    @Override
    public void showRewardVideo() {
        // Trace: a first call with no ad finds this false, takes the else branch and calls
        // loadRewardVideo(true); when that ad loads, its callback calls back here, this is true,
        // and the ad is shown.
        if (isAdLoaded()) {
            Logger.w(tag, "showRewardVideo()>>>>> Showing reward video ads...!!");
            rewardedAd.show(activity, new RewardedAdCallback() {
                @Override
                public void onRewardedAdOpened() {
                    Logger.i(tag, "showRewardVideo()>onLoggingImpression()>" +
                            "Rewarded video ad impression logged!");
                    // Stamps the shared limiter's lastShownTime, the field
                    // InterstitialAdManager.displayAd also sets, when the video opens.
                    AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis();
                    if (listener != null) {
                        listener.onRewardedVideoAdOpened();
                    }
                }

                @Override
                public void onRewardedAdClosed() {
                    Logger.i(tag, "showRewardVideo()>onRewardedVideoClosed()>" +
                            "Rewarded video ad closed!");
                    loading = false;
                    if (listener != null) {
                        listener.onRewardedVideoAdClosed();
                    }
                }

                @Override
                public void onUserEarnedReward(RewardItem reward) {
                    Logger.i(tag, "showRewardVideo()>onRewardedVideoCompleted()>" +
                            "Rewarded video completed!");
                    // isRewardEarned stays true until the next load starts a new video.
                    rewardEarned = true;
                    loading = false;
                    if (listener != null) {
                        listener.onRewardedVideoCompleted();
                    }
                }

                @Override
                public void onRewardedAdFailedToShow(int errorCode) {
                    Logger.e(tag, "showRewardVideo()>onError()>Rewarded video ad failed to load: " + errorCode);
                    loading = false;
                    if (listener != null) {
                        listener.onRewardedVideoAdFailed(errorCode, "Rewarded video ad failed to load");
                    }
                }
            });
        } else {
            if (loading) {
                // The pending ad is dropped before loadRewardVideo(true) replaces it with a new
                // request.
                if (rewardedAd != null) rewardedAd = null;
            }
            Logger.d(tag, "showRewardVideo()>>>>> Loading reward video ads...! Loading forcefully...!");
            loadRewardVideo(true);
        }
    }
}
