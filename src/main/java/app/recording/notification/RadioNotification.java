/*
 * Builds the foreground media notification for RadioService, with small and expanded custom views
 * whose play/pause and stop buttons send actions back to the service. Tapping the notification
 * opens the recordings player or the radio player, depending on recordingMode. The service, the
 * notification manager and the PAUSED flag are static and shared, so a constructor must run before
 * showNotification. cancelNotification removes notification 65024 and leaves the foreground state.
 * updateNotification redraws it only while PAUSED is false.
 */
package app.recording.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.news.world.ml.R;

import talmevik.news.MyApplication;
import talmevik.news.ui.activities.RadioPlayerCompatActivity;
import talmevik.news.ui.activities.RecordingsPlayerCompatActivity;
import talmevik.news.ui.media.exo.RadioService;

public class RadioNotification {
    public static RadioService radioService;
    public static RadioNotification instance;
    /**
     * Static flag: cancelNotification sets it true, showNotification sets it to its paused
     * argument, and while it is true updateNotification does nothing.
     */
    public static boolean PAUSED = false;
    public Resources resources;
    public String contentTitle, contentText;
    public static NotificationManagerCompat notificationManager;



    /**
     * Each construction overwrites the static service and manager and resets PAUSED, but instance
     * keeps the first object ever built.
     */
    public RadioNotification(RadioService context) {
        PAUSED = false;
        radioService = context;
        resources = context.getResources();


        contentText = resources.getString(R.string.app_name);
        contentTitle = resources.getString(R.string.app_name);
        notificationManager = NotificationManagerCompat.from(context);
        if(RadioNotification.instance == null) {
            RadioNotification.instance = this;
        }
    }


    /**
     * The null checks cover calls made before any constructor has set the static fields.
     */
    public static void cancelNotification() {
        PAUSED = true;
        if (notificationManager != null) {
            notificationManager.cancel(null,65024);
        }
        if (radioService != null) {
            radioService.stopForeground(true);
        }
    }

    /**
     * Chooses which activity the notification tap opens.
     */
    public boolean recordingMode = false;

    public void showNotification(String playbackStatus, boolean paused) {
        PAUSED = paused;
        Intent notificationIntent = new Intent(radioService, RadioService.class);
        notificationIntent.setAction("com.example.radio.player.ACTION_PAUSE");
        PendingIntent pendingPlayIntent = PendingIntent.getService(radioService, 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        RemoteViews view = new RemoteViews(radioService.getPackageName(), R.layout.layout_custom_notification);
        RemoteViews smallView = new RemoteViews(radioService.getPackageName(), R.layout.layout_custom_notification_small);

        int drawableResId;


        // Only the exact string "PlaybackStatus_PAUSED" gives the play icon and an ACTION_PLAY
        // intent with request code 2. Any other value gives the pause icon and the ACTION_PAUSE
        // intent with code 1. playbackStatus must not be null.
        if (playbackStatus.equals("PlaybackStatus_PAUSED")) {
            drawableResId = R.mipmap.ic_play;
            notificationIntent.setAction("com.example.radio.player.ACTION_PLAY");
            pendingPlayIntent = PendingIntent.getService(radioService, 2, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            drawableResId = R.mipmap.ic_pause;
        }


        view.setImageViewResource(R.id.iv_play, drawableResId);
        smallView.setImageViewResource(R.id.iv_play, drawableResId);

        Intent stopIntent = new Intent(radioService, RadioService.class);
        stopIntent.setAction("com.example.radio.player.ACTION_STOP");
        // Request codes 0 to 3 keep the activity, pause, play and stop PendingIntents apart.
        PendingIntent pendingExitIntent = PendingIntent.getService(radioService, 3, stopIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent openAppIntent = null;
        if(recordingMode){
            openAppIntent = new Intent(radioService, RecordingsPlayerCompatActivity.class);
        }else{
            openAppIntent = new Intent(radioService, RadioPlayerCompatActivity.class);
        }
        // The service's extras are passed to the opened activity.
        openAppIntent.putExtras(radioService.extras);



        PendingIntent openAppPendingIntent = PendingIntent.getActivity(radioService, 0, openAppIntent, PendingIntent.FLAG_IMMUTABLE);
        // The old notification is removed before startForeground posts one under the same id
        // 65024.
        notificationManager.cancel(null,65024);


        //Your notification channel ID
        String NOTIFICATION_CHANNEL_ID = "PRIMARY_CHANNEL_ID";

        //for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above a channel is required; it is low importance and has no sound.
            NotificationManager mNotificationManager = (NotificationManager) radioService.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "PRIMARY", NotificationManager.IMPORTANCE_LOW);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setSound(null, null);

            mNotificationManager.createNotificationChannel(notificationChannel);
        }


        // Both layouts get the same click intents, so the buttons act the same collapsed or
        // expanded.
        view.setOnClickPendingIntent(R.id.iv_play, pendingPlayIntent);
        view.setOnClickPendingIntent(R.id.iv_stop, pendingExitIntent);

        smallView.setOnClickPendingIntent(R.id.iv_play, pendingPlayIntent);
        smallView.setOnClickPendingIntent(R.id.iv_stop, pendingExitIntent);


        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(MyApplication.context, NOTIFICATION_CHANNEL_ID);
        notificationBuilder.setSmallIcon(R.drawable.ic_notification_36);
        notificationBuilder.setCustomContentView(smallView);
        notificationBuilder.setCustomBigContentView(view);
        notificationBuilder.setContentTitle(contentTitle);
        notificationBuilder.setContentText(contentText);
        // Ongoing and not auto-cancelled, so the user cannot swipe the notification away and
        // tapping it does not dismiss it.
        notificationBuilder.setAutoCancel(false);
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_MAX);
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentIntent(openAppPendingIntent);
        notificationBuilder.setSound((Uri) null);

        notificationBuilder.setWhen(System.currentTimeMillis());

        notificationBuilder.build().defaults = 0;


        // Posts the notification and keeps the service in the foreground; cancelNotification
        // cancels the same id.
        radioService.startForeground(65024, notificationBuilder.build());

    }


    /**
     * Redraws with the paused flag false. After cancelNotification, calls are ignored until
     * showNotification is called directly.
     */
    public void updateNotification(String playbackStatus) {

        if (!PAUSED) {
            showNotification(playbackStatus, false);
        }

    }

}
