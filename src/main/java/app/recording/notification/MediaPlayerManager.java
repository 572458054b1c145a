/*
 * Controls playback in RadioService through a bound-service connection. The service reference is
 * static, so every instance shares the one bound service. It is null until onServiceConnected runs
 * and again after a disconnect, and most controls silently do nothing in that window.
 */
package app.recording.notification;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import org.greenrobot.eventbus.EventBus;

import talmevik.news.ui.media.exo.RadioService;

/**
 * Binds the player to RadioService and forwards its controls; once bound it posts
 * PlaybackStatus_SERVICE_BOUNDED, after which the service posts the playback states.
 */
public class MediaPlayerManager {
    public static MediaPlayerManager instance;
    public static RadioService service;
    public Context context;

    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = ((RadioService.LocalBinder) binder).getService();
            service.localPlayback = false;
            // The launching activity's extras go to the service only when the context is an
            // Activity whose intent has extras; otherwise whatever extras the service already
            // holds stay.
            if (context instanceof Activity && ((Activity) context).getIntent().getExtras() != null) {
                service.extras = ((Activity) context).getIntent().getExtras();
            }
            // The event is posted as a plain String on the default EventBus, so subscribers must
            // take a String.
            EventBus.getDefault().post("PlaybackStatus_SERVICE_BOUNDED");
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost unexpectedly, not on unbind.
            service = null;
        }
    };

    public MediaPlayerManager(Context context) {
        this.context = context;
    }

    public void bind() {
        // BIND_AUTO_CREATE starts the service if needed. The connection arrives later on the main
        // thread, so service is still null right after this returns.
        context.bindService(new Intent(context, RadioService.class), serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public void togglePlayback(String url) {
        if (service != null) service.playOrPause(url);
    }

    public void playFile(String path) {
        // Unlike the other controls there is no null check here, so this must run only after
        // binding has completed.
        service.play(path);
    }

    public void stop() {
        if (service != null) service.stop();
    }

    public void release() {
        if (service != null) service.release();
    }

    public void pause() {
        if (service != null) service.pause();
    }

    public void resume() {
        if (service != null) service.resume();
    }

    public long getPosition() {
        // Returns 0 until both the service and its player exist.
        return service == null || service.mediaPlayer == null ? 0 : service.mediaPlayer.getCurrentPosition();
    }
}
