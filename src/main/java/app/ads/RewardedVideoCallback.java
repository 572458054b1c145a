/*
 * Listener for a rewarded video's load, open, completion, close and failure events.
 */
package app.ads;

public interface RewardedVideoCallback {
    void onRewardedVideoAdLoaded();

    void onRewardedVideoAdOpened();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdClosed();

    void onRewardedVideoAdFailed(int errorCode, String message);
}
