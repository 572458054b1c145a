// Stand-in for the YouTube Android Player API's YouTubePlayer: the calls and listeners the app uses.
package com.google.android.youtube.player;

public interface YouTubePlayer {
    /**
     * Lacks MINIMAL, which the real PlayerStyle also offers.
     */
    enum PlayerStyle { DEFAULT, CHROMELESS }

    /**
     * NOT_PLAYABLE is the only reason here; the real ErrorReason has several more, such as
     * NETWORK_ERROR.
     */
    enum ErrorReason { NOT_PLAYABLE }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }

    interface OnFullscreenListener {
        void onFullscreen(boolean isFullscreen);
    }

    interface PlaybackEventListener {
        void onPlaying();

        void onPaused();

        void onStopped();

        void onBuffering(boolean isBuffering);

        void onSeekTo(int newPositionMillis);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason reason);
    }

    void cueVideo(String videoId);

    void play();

    void pause();

    void setFullscreen(boolean fullscreen);

    void setFullscreenControlFlags(int flags);

    void setShowFullscreenButton(boolean show);

    void setPlayerStyle(PlayerStyle style);

    void setOnFullscreenListener(OnFullscreenListener listener);

    void setPlaybackEventListener(PlaybackEventListener listener);

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);
}
