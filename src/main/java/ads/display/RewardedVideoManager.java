package ads.display;

import android.app.Activity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

import app.util.Logger;
import app.ads.AdPlacements;
import app.ads.AdRequestLimiter;
import app.ads.RewardedAdBase;
import app.ads.RewardedVideoCallback;
import app.tv.youtube.AdEventHandler;

/**
 * Wraps one RewardedVideoAd at a time and forwards its events to the registered
 * RewardedVideoCallback.
 */
public class RewardedVideoManager extends RewardedAdBase {
    public final String tag = RewardedVideoManager.class.getSimpleName();
    public RewardedVideoAd rewardedVideoAd;
    public RewardedVideoCallback callback;
    public Activity activity;
    public boolean loading;
    public boolean rewardEarned;

    public RewardedVideoManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void setCallback(RewardedVideoCallback callback) {
        this.callback = callback;
    }

    @Override
    public void loadRewardVideo(final boolean autoShow) {
        // Every load discards the previous ad and its reward, so a new request replaces any
        // pending or loaded one.
        rewardEarned = false;
        if (this.rewardedVideoAd != null) {
            this.rewardedVideoAd.destroy();
            this.rewardedVideoAd = null;
        }
        String zoneId = new AdPlacements(activity).getPlacementId(201);
        this.rewardedVideoAd = new RewardedVideoAd(activity, zoneId);

        RewardedVideoAdListener listener = new RewardedVideoAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
                // Rewarded video ad failed to load
                Logger.w(tag, "loadRewardVideo()>onError()>" +
                        "Rewarded video ad failed to load: " + error.getErrorMessage());
                // loading is cleared on error, close and completion, but not on load. It stays
                // true while a loaded ad waits to be shown.
                loading = false;
                if (callback != null) {
                    callback.onRewardedVideoAdFailed(error.getErrorCode(), error.getErrorMessage());
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Rewarded video ad is loaded and ready to be displayed
                Logger.v(tag, "loadRewardVideo()>onAdLoaded()>" +
                        "Rewarded video ad is loaded and ready to be displayed!");
                if (callback != null) {
                    callback.onRewardedVideoAdLoaded();
                }
                // autoShow is true only when called from showRewardVideo. isAdLoaded is checked
                // again before showing.
                if (autoShow && rewardedVideoAd.isAdLoaded()) {
                    rewardedVideoAd.show();
                }
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Rewarded video ad clicked
                Logger.v(tag, "loadRewardVideo()>onAdClicked()>" +
                        "Rewarded video ad clicked!");
                // The callback must also be an AdEventHandler here, or a click throws
                // ClassCastException.
                if (callback != null) {
                    ((AdEventHandler) callback).onAdClick();
                }

            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Rewarded video ad impression logged
                Logger.v(tag, "loadRewardVideo()>onLoggingImpression()>" +
                        "Rewarded video ad impression logged!");
                // This writes the same lastShownTime the interstitial manager sets on show, so a
                // rewarded impression also restarts the interstitial interval.
                AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis();
                if (callback != null) {
                    callback.onRewardedVideoAdOpened();
                }
            }

            @Override
            public void onRewardedVideoCompleted() {
                // Rewarded video played to the end
                Logger.v(tag, "loadRewardVideo()>onRewardedVideoCompleted()>" +
                        "Rewarded video completed!");
                // rewardEarned stays true until the next load starts a new video.
                rewardEarned = true;
                loading = false;
                // Call method to give reward
                if (callback != null) {
                    callback.onRewardedVideoCompleted();
                }
            }

            @Override
            public void onRewardedVideoClosed() {
                // The rewarded video ad was closed
                Logger.v(tag, "loadRewardVideo()>onRewardedVideoClosed()>" +
                        "Rewarded video ad closed!");
                loading = false;
                if (callback != null) {
                    callback.onRewardedVideoAdClosed();
                }
            }
        };

        rewardedVideoAd.setAdListener(listener);
        rewardedVideoAd.loadAd();
        // Set after the request is issued and cleared by the error, close or completion callbacks.
        loading = true;
        Logger.v(tag, "loadRewardVideo()>Rewarded video Requested .....");
    }

    @Override
    public boolean isAdLoaded() {

        return (rewardedVideoAd != null && rewardedVideoAd.isAdLoaded());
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
        if (this.isAdLoaded()) {
            rewardedVideoAd.show();
            Logger.i(tag, "showRewardVideo()>>>>> Showing reward video ads...!!");
        } else {
            // A pending request is dropped and a fresh one starts with autoShow, so the video
            // plays once it loads.
            if (loading && rewardedVideoAd != null) {
                rewardedVideoAd.destroy();
            }
            Logger.d(tag, "showRewardVideo()>>>>> Loading reward video ads...! Loading forcefully...!");
            loadRewardVideo(true);
        }
    }

}
