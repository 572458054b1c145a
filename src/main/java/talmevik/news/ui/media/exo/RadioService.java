/*
 * Plays one stream or file at a time with a single MediaPlayer and tracks a status string. play
 * releases the old player and prepares asynchronously. onPrepared starts playback, and every
 * setStatus call posts the string on EventBus. Pause and resume only act from PLAYING and PAUSED
 * respectively. The notification appears for PLAYING and PAUSED, and its actions come back through
 * onStartCommand.
 */
package talmevik.news.ui.media.exo;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import app.recording.notification.RadioNotification;

/**
 * Plays a stream or a recorded file with MediaPlayer, posts each PlaybackStatus_* over EventBus
 * and keeps the playback notification, whose play/pause/stop buttons come back here.
 */
public class RadioService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener {
    public MediaPlayer mediaPlayer;
    public boolean localPlayback;
    /**
     * Holds one of the PlaybackStatus_* strings and decides what playOrPause, pause and resume do.
     */
    public String status = "PlaybackStatus_IDLE";
    public Bundle extras = new Bundle();
    public RadioNotification notification;

    /**
     * Gives clients in the same process direct access to this instance after binding.
     */
    public class LocalBinder extends Binder {
        public RadioService getService() {
            return RadioService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new LocalBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or a missing action matches no branch, so the call does nothing but
        // return.
        String action = intent == null ? "" : String.valueOf(intent.getAction());
        if (action.equals("com.example.radio.player.ACTION_PAUSE")) {
            pause();
        } else if (action.equals("com.example.radio.player.ACTION_PLAY")) {
            resume();
        } else if (action.equals("com.example.radio.player.ACTION_STOP")) {
            // release sets IDLE without posting it, so listeners see only FORCE_STOPPED.
            release();
            setStatus("PlaybackStatus_FORCE_STOPPED");
        }
        return START_NOT_STICKY;
    }

    public void play(String url) {
        // Releasing first keeps at most one MediaPlayer alive; listeners are set before
        // prepareAsync so onPrepared and onError can reach this service.
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
            setStatus("PlaybackStatus_LOADING");
        } catch (Exception e) {
            // A bad URL or a setDataSource failure ends here, and no prepare is started.
            setStatus("PlaybackStatus_ERROR");
        }
    }

    public void playOrPause(String url) {
        // Any status other than PLAYING or PAUSED restarts from scratch; for example, LOADING or
        // ERROR calls play(url) again.
        if (status.equals("PlaybackStatus_PLAYING")) {
            pause();
        } else if (status.equals("PlaybackStatus_PAUSED")) {
            resume();
        } else {
            play(url);
        }
    }

    public void pause() {
        if (mediaPlayer != null && status.equals("PlaybackStatus_PLAYING")) {
            mediaPlayer.pause();
            setStatus("PlaybackStatus_PAUSED");
        }
    }

    public void resume() {
        if (mediaPlayer != null && status.equals("PlaybackStatus_PAUSED")) {
            mediaPlayer.start();
            setStatus("PlaybackStatus_PLAYING");
        }
    }

    public void stop() {
        release();
        setStatus("PlaybackStatus_IDLE");
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The field is set directly, so nothing is posted here; callers that need an event call
        // setStatus after this.
        status = "PlaybackStatus_IDLE";
        RadioNotification.cancelNotification();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Reached only after prepareAsync finishes.
        mp.start();
        setStatus("PlaybackStatus_PLAYING");
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        release();
        setStatus("PlaybackStatus_ERROR");
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        stop();
    }

    public void setStatus(String status) {
        this.status = status;
        // Other statuses do not touch the notification; release has already cancelled it where
        // needed.
        if (status.equals("PlaybackStatus_PLAYING") || status.equals("PlaybackStatus_PAUSED")) {
            if (notification == null) notification = new RadioNotification(this);
            // The notification learns whether local playback is active each time it is shown.
            notification.recordingMode = localPlayback;
            notification.showNotification(status, false);
        }
        EventBus.getDefault().post(status);
    }
}
