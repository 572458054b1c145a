/*
 * Plays one movie's video in an embedded YouTube player and ties fullscreen to a rewarded ad.
 * onViewCreated reads the API key from stored settings and the movie from the fragment arguments,
 * then reuses or adds a child YouTubePlayerSupportFragment and initializes it with this fragment
 * as the callback. onInitializationSuccess keeps the player, starts it chromeless, attaches
 * listeners and cues the video. Entering fullscreen while the reward is locked shows a hint dialog
 * or the rewarded ad. onResume starts a repeating AdTimerTask that onPause and onStop cancel, and
 * the inherited AdEventHandler callbacks switch the player style, pause playback or toggle
 * fullscreen.
 */
package app.tv.youtube;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import app.channels.sync.SettingsRepository;
import app.share.DialogUtils;
import app.util.Logger;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.news.world.ml.R;

import java.util.Timer;
import java.util.TimerTask;

import talmevik.news.model.Settings;
import talmevik.news.model.movies.Movies;

public class YouTubeFragment extends AdEventHandler implements YouTubePlayer.OnInitializedListener, View.OnClickListener {
    /**
     * Latest hint dialog, kept so that a new fullscreen request can dismiss one still showing
     * before building another.
     */
    public Dialog hintDialog;
    public String youtubeKey;
    public Movies movie;
    public YouTubePlayer youTubePlayer;
    /**
     * Non-null only while the repeating ad timer runs; stopAdTimer cancels it and clears it
     * together with adTimerTask.
     */
    public Timer adTimer;
    public TimerTask adTimerTask;
    /**
     * Tracks the player's last fullscreen callback; onStop and FullScreenAdCancelListener read it
     * to decide whether to leave fullscreen.
     */
    public boolean isFullScreen = false;

    public final String tag = YouTubeFragment.class.getSimpleName();
    public int errorCount = 0;
    /**
     * When true, player errors are only logged; when false, each error shows the not-working
     * message to the user.
     */
    public boolean retryOnError = false;

    @Override
    public void startDefaultStateTimer() {
        // Uses the inherited default-state timer, not adTimer, so stopAdTimer does not cancel this
        // 30-second timer.
        defaultStateTimer = new Timer();
        defaultStateTask = new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread after 30 s, when the fragment may
                // already be detached, so it checks the activity and posts the change to the UI
                // thread.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (youTubePlayer != null) {
                                youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
                            }
                        }
                    });
                }
            }
        };
        defaultStateTimer.schedule(defaultStateTask, 30000L);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without stored settings, or with an empty key, the user sees a message and the activity
        // is asked to finish; the method still goes on afterwards.
        SettingsRepository settingsRepository = new SettingsRepository(getActivity());
        Settings settings = settingsRepository.getSettings();
        if (settings != null && !TextUtils.isEmpty(settings.getYoutubeKey()))
            youtubeKey = settings.getYoutubeKey();
        else {
            DialogUtils.showMessage(getActivity(), "Something went wrong, please try again...!");
            getActivity().finish();
        }
        // The movie arrives as a Parcelable argument under "movie"; with no arguments or no movie,
        // an error is shown and the player is never set up.
        movie = getArguments() == null ? null : getArguments().getParcelable("movie");
        if (movie == null) {
            failIfNoMovie();
            return;
        }
        String videoId = movie.videoId;
        // An empty videoId only shows the error; setup continues, and getVideoId later falls back
        // to its default URL.
        if (TextUtils.isEmpty(videoId)) {
            failIfNoMovie();
        }

        try {
            // Reuses a player fragment already in the container, as after recreation, and adds a
            // new one only when none is found.
            YouTubePlayerSupportFragment youTubePlayerFragment = (YouTubePlayerSupportFragment)
                    getChildFragmentManager().findFragmentById(R.id.youtube_fragment);
            if (youTubePlayerFragment == null) {
                youTubePlayerFragment = YouTubePlayerSupportFragment.newInstance();
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                transaction.add(R.id.youtube_fragment, youTubePlayerFragment);
                transaction.commit();
            }

            youTubePlayerFragment.initialize(youtubeKey, this);

        } catch (Exception ignored) {
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The video is paused and the ad timer cancelled here, so the timer does not keep running
        // while the fragment is in the background.
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
        stopAdTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cancelling first keeps a repeated onResume from leaving two ad timers running.
        stopAdTimer();
        // The same value is used as the delay and the period in milliseconds; adInterval 2 gives
        // 2,000 ms. With no movie or an interval below 1 no ad timer runs, because the period
        // must be positive.
        if (movie == null || movie.adInterval <= 0)
            return;
        long adInterval = movie.adInterval * 1000L;
        adTimer = new Timer();
        adTimerTask = new AdTimerTask(this);
        adTimer.schedule(adTimerTask, adInterval, adInterval);
    }

    @Override
    public void onAdPaused() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    public final void stopAdTimer() {
        if (adTimer != null) {
            adTimer.cancel();
            adTimer = null;
        }

        if (adTimerTask != null) {
            adTimerTask.cancel();
            adTimerTask = null;
        }
    }

    public final String getVideoId() {
        String videoUrl = movie.videoId;
        if (TextUtils.isEmpty(videoUrl)) {
            videoUrl = "https://www.youtube.com/watch?v=8pUeM_8Xh9Q";
        }
        Logger.info(tag, "Youtube Channel Id: : Channel Url :" + videoUrl);
        Uri uri = Uri.parse(videoUrl);
        String videoId = uri.getQueryParameter("v");
        if (TextUtils.isEmpty(videoId)) {
            videoId = videoUrl;
        }
        return videoId;
    }

    public void showPlayerError() {
        showError((movie == null ? "" : movie.title) + " " + getString(R.string.err_tv_notWorking));
    }

    public final void failIfNoMovie() {
        showPlayerError();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_youtube_player, container, false);
    }

    @Override
    public void onRewardedVideoAdFailed(int errorCode, String message) {
        super.onRewardedVideoAdFailed(errorCode, message);
        if (youTubePlayer != null) {
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        }
    }

    /**
     * Only a toast is shown; youTubePlayer stays null, so each player call elsewhere is skipped by
     * its null check.
     */
    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Toast.makeText(getActivity(), "Failured to Initialize!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        try {
            youTubePlayer = player;

            errorCount = 0;
            // The player starts CHROMELESS; DEFAULT style returns after the 30-second timer,
            // on ad status, or when a rewarded ad loads.
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.CHROMELESS);
            youTubePlayer.setPlayerStateChangeListener(stateListener);
            youTubePlayer.setPlaybackEventListener(playbackListener);
            // Flag value 0 turns off all of the player's automatic fullscreen behaviours, such as
            // orientation and system-UI control.
            youTubePlayer.setFullscreenControlFlags(0);
            youTubePlayer.setFullscreen(false);
            youTubePlayer.setShowFullscreenButton(true);
            //Set the fullscreen button listener
            youTubePlayer.setOnFullscreenListener(new YouTubePlayer.OnFullscreenListener() {
                @Override
                public void onFullscreen(boolean fullscreen) {
                    isFullScreen = fullscreen;
                    if (isFullScreen && !isRewardUnlocked() && isAdded()) {
                        String appName = getString(R.string.app_name);
                        String msgTxt = getString(R.string.full_screen_ad_hint);
                        // Inside this branch the reward is locked, so isAdHintDisabled() decides:
                        // a disabled hint goes straight to the rewarded ad, and otherwise the hint
                        // dialog is shown first.
                        if (isAdHintDisabled() || isRewardUnlocked()) {
                            showRewardedAd();
                        } else {
                            if (hintDialog != null && hintDialog.isShowing()) {
                                hintDialog.dismiss();
                            }
                            LayoutInflater inflater = getLayoutInflater();
                            View dialogBox = inflater.inflate(R.layout.dialog_full_screen_ad_hint, null);
                            CheckBox checkBox = (CheckBox) dialogBox.findViewById(R.id.checkBox);
                            // The checkbox always starts unchecked and is handed, with this
                            // fragment, to FullScreenAdConfirmListener for the OK button.
                            checkBox.setChecked(false);
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.HohDialogStyle);
                            if (!TextUtils.isEmpty(appName))
                                builder.setTitle(appName);
                            builder.setView(dialogBox);
                            // The dialog is not cancelable, so Back or a tap outside does nothing
                            // and the user must choose OK or Cancel; Cancel leaves fullscreen
                            // through FullScreenAdCancelListener.
                            builder.setCancelable(false);
                            builder.setMessage(msgTxt);
                            builder.setPositiveButton(getActivity().getString(android.R.string.ok), new FullScreenAdConfirmListener(YouTubeFragment.this, checkBox));
                            builder.setNegativeButton(getActivity().getString(android.R.string.cancel), new FullScreenAdCancelListener(YouTubeFragment.this));
                            hintDialog = builder.create();
                            hintDialog.show();
                        }
                    }
                }
            });
            // A restored player already has its video, so cueing only on first initialization
            // avoids reloading it; cueVideo does not start playback, and onLoaded calls play().
            if (!wasRestored) {
                youTubePlayer.cueVideo(getVideoId());
            }
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Leaves fullscreen on stop; an IllegalStateException thrown by the player is ignored.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopAdTimer();
        try {
            if (youTubePlayer != null) {
                if (isFullScreen) {
                    youTubePlayer.setFullscreen(false);
                }
            }
        } catch (IllegalStateException ignored) {

        }
    }

    @Override
    public void pausePlayback() {
        if (youTubePlayer != null) {
            youTubePlayer.pause();
        }
    }

    @Override
    public void onVideoEnd() {

    }

    public YouTubePlayer.PlaybackEventListener playbackListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onBuffering(boolean b) {
        }

        @Override
        public void onPlaying() {
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onSeekTo(int millis) {

        }
    };

    public YouTubePlayer.PlayerStateChangeListener stateListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onAdStarted() {

        }

        @Override
        public void onVideoStarted() {
        }

        @Override
        public void onVideoEnded() {
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {
            // Each error is counted before the code decides whether to log it or show the
            // not-working message.
            errorCount++;
            if (retryOnError) {
                Logger.info(tag, "Error : " + errorReason.name());
            } else
                showPlayerError();
        }

        @Override
        public void onLoaded(String s) {
            // A loaded video clears the error count and starts playing, which cueVideo alone does
            // not do.
            errorCount = 0;
            youTubePlayer.play();
        }
    };


    @Override
    public void onClick(View view) {
        int id = view.getId();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * After the ad closes, fullscreen follows the reward: unlocked keeps fullscreen and locked
     * returns to windowed. Playback resumes in both cases unless there is no player.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        super.onRewardedVideoAdClosed();
        if (isRewardUnlocked()) {
            if (youTubePlayer == null) {
                return;
            }
            youTubePlayer.setFullscreen(true);
        } else {
            if (youTubePlayer == null) {
                return;
            }
            youTubePlayer.setFullscreen(false);
        }
        youTubePlayer.play();
    }

    /**
     * Once a rewarded ad is ready, the DEFAULT controls return; any exception from the player is
     * ignored.
     */
    @Override
    public void onRewardedVideoAdLoaded() {
        super.onRewardedVideoAdLoaded();

        try {
            if (youTubePlayer == null) {
                return;
            }
            youTubePlayer.setPlayerStyle(YouTubePlayer.PlayerStyle.DEFAULT);
        } catch (Exception ignored) {

        }
    }

}
