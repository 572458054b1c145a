// Stand-in for the YouTube Android Player API's YouTubePlayerSupportFragment: no renderer (a black view); its player keeps state and tells the listeners.
package com.google.android.youtube.player;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private String developerKey;
    private YouTubePlayer.OnInitializedListener pending;
    private Player player;

    public static YouTubePlayerSupportFragment newInstance() {
        return new YouTubePlayerSupportFragment();
    }

    @Override
    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        this.developerKey = developerKey;
        pending = listener;
        if (getView() != null) {
            report();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(Color.BLACK);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (pending != null) {
            report();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.released = true;
        }
    }

    private void report() {
        final YouTubePlayer.OnInitializedListener listener = pending;
        pending = null;
        if (player != null) {
            player.released = true;
        }
        // Only an empty key fails here; the real service checks the key itself and can fail for
        // other reasons too.
        if (TextUtils.isEmpty(developerKey)) {
            player = null;
            post(() -> listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID));
            return;
        }
        final Player p = player = new Player();
        // Always false here; the real fragment passes true for a player restored from saved state.
        post(() -> listener.onInitializationSuccess(this, p, false));
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static class Player implements YouTubePlayer {
        boolean released;
        String videoId;
        boolean playing;
        boolean fullscreen;
        OnFullscreenListener fullscreenListener;
        PlaybackEventListener playbackListener;
        PlayerStateChangeListener stateListener;

        private void check() {
            if (released) {
                throw new IllegalStateException("This YouTubePlayer has been released");
            }
        }

        @Override
        public void cueVideo(final String id) {
            check();
            videoId = id;
            playing = false;
            final PlayerStateChangeListener l = stateListener;
            if (l == null) {
                return;
            }
            post(() -> {
                l.onLoading();
                // A well-formed ID loads here even if no such video exists; the real player
                // reports an error for it.
                if (id != null && id.matches("[A-Za-z0-9_-]+")) {
                    l.onLoaded(id);
                } else {
                    l.onError(ErrorReason.NOT_PLAYABLE);
                }
            });
        }

        @Override
        public void play() {
            check();
            if (videoId == null || playing) {
                return;
            }
            // Only onPlaying follows; unlike the real player, no buffering, video-start or
            // video-ended events ever come.
            playing = true;
            final PlaybackEventListener l = playbackListener;
            if (l != null) {
                post(l::onPlaying);
            }
        }

        @Override
        public void pause() {
            check();
            if (!playing) {
                return;
            }
            playing = false;
            final PlaybackEventListener l = playbackListener;
            if (l != null) {
                post(l::onPaused);
            }
        }

        @Override
        public void setFullscreen(final boolean fullscreen) {
            check();
            if (this.fullscreen == fullscreen) {
                return;
            }
            this.fullscreen = fullscreen;
            final OnFullscreenListener l = fullscreenListener;
            if (l != null) {
                post(() -> l.onFullscreen(fullscreen));
            }
        }

        @Override
        public void setFullscreenControlFlags(int flags) {
            // Ignored here, like the next two setters' arguments; the real player changes its
            // controls or style.
            check();
        }

        @Override
        public void setShowFullscreenButton(boolean show) {
            check();
        }

        @Override
        public void setPlayerStyle(PlayerStyle style) {
            check();
        }

        @Override
        public void setOnFullscreenListener(OnFullscreenListener listener) {
            check();
            fullscreenListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            check();
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            check();
            stateListener = listener;
        }
    }
}
