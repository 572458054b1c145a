package app.ads;

public abstract class RewardedAdBase {
    public abstract void setCallback(RewardedVideoCallback callback);

    /** Loads a new video; with show true it plays once loaded. */
    public abstract void loadRewardVideo(boolean show);

    public abstract void loadRewardVideo();

    public abstract boolean isAdLoaded();

    public abstract boolean isRewardEarned();

    /** Plays a loaded video, or loads one that plays once loaded. */
    public abstract void showRewardVideo();
}
