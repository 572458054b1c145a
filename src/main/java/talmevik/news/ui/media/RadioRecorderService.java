/*
 * Foreground service that records one stream into a new file and, on stop, saves a Recordings row.
 * onStartCommand posts the notification, names the file, raises isRecording and starts the copy
 * thread. stop clears the flag, fills the path, time and title of the static Recordings and stops
 * the service through the application context.
 */
package talmevik.news.ui.media;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.news.world.ml.R;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import app.news.recording.presenter.impl.RecordingsRepository;
import app.recording.StreamRecordingTask;
import talmevik.news.MyApplication;
import talmevik.news.model.Recordings;

/**
 * Foreground service that copies the stream given as "link" into recordingFile on a
 * StreamRecordingTask thread. The player keeps a plain instance made with the Recordings to
 * stop it, so the state is static.
 */
public class RadioRecorderService extends Service {
    public static File recordingFile;
    public static boolean isRecording;
    public static Recordings recordings;
    public final String tag = getClass().getSimpleName();

    public RadioRecorderService() {
    }

    public RadioRecorderService(Recordings recordings) {
        // Only the static field is set; that constructor creates no service, so stop and the saved
        // row depend on this call having happened first.
        RadioRecorderService.recordings = recordings;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String channelId = "PRIMARY_CHANNEL_ID";
        // Notification channels exist from Android O on; below that, the channel id is ignored by
        // the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getSystemService(NotificationManager.class).createNotificationChannel(new NotificationChannel(channelId, "PRIMARY", NotificationManager.IMPORTANCE_LOW));
        }
        startForeground(65025, new NotificationCompat.Builder(this, channelId).setSmallIcon(R.drawable.ic_notification_36)
                .setContentTitle(getString(R.string.app_name)).build());
        // Each start creates a new file named from the current time in milliseconds, for example
        // "rec_1700000000000.mp3", in the app's external files directory.
        recordingFile = new File(getExternalFilesDir(null), "rec_" + System.currentTimeMillis() + ".mp3");
        isRecording = true;
        // The copy runs off the main thread; the task receives this service and the "link" extra.
        new Thread(new StreamRecordingTask(this, intent.getStringExtra("link"))).start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isRecording() {
        return isRecording;
    }

    public void closeOutputStream() {
        stopSelf();
    }

    /**
     * Ends the copy, saves the recording row and stops the service.
     */
    public void stop() {
        // The flag is cleared first so the shared state reads as not recording before the row is
        // saved.
        isRecording = false;
        long time = System.currentTimeMillis();
        recordings.setPath(recordingFile.getAbsolutePath());
        recordings.setTimStamp(time);
        // The title is the channel name followed by the stop time in the locale's default
        // date-time format.
        recordings.setTitle(recordings.getChannelName() + " " + DateFormat.getDateTimeInstance().format(new Date(time)));
        new RecordingsRepository().saveRecordings(recordings);
        // A Service built with new has no Context of its own, so stopping goes through the
        // application context and reaches the running instance.
        MyApplication.context.stopService(new Intent(MyApplication.context, RadioRecorderService.class));
    }
}
