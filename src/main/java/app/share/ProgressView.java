package app.share;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * A running-time label (stopwatch, recorder and player times) driven by ProgressCallback.
 */
public class ProgressView {
    public final TextView label;
    public final Handler handler;
    public final Counter timer = new Counter();
    public boolean isRunning;

    public ProgressView(Context context, TextView label) {
        this.label = label;
        handler = new Handler(Looper.getMainLooper(), new ProgressCallback(this));
    }

    public void start() {
        timer.setLastTimeStamp(0);
        handler.sendEmptyMessage(0);
    }

    public void stop() {
        handler.sendEmptyMessage(1);
    }

    /**
     * Time since start(), counted on from the last time stamp given, or down from it to zero
     * when countDown is set (the sleep timer).
     */
    public static class Counter {
        public boolean running, countDown;
        public long lastTimeStamp, startTime;

        public void setLastTimeStamp(long lastTimeStamp) {
            this.lastTimeStamp = lastTimeStamp;
        }

        public void start() {
            startTime = SystemClock.elapsedRealtime();
            running = true;
        }

        @Override
        public String toString() {
            long elapsed = running ? SystemClock.elapsedRealtime() - startTime : 0;
            long ms = countDown ? Math.max(0, lastTimeStamp - elapsed) : lastTimeStamp + elapsed;
            return DateUtils.formatElapsedTime(ms / 1000);
        }
    }
}
