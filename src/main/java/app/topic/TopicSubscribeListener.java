/*
 * Logs a fixed "Firebase topic subscribed" line at info level under the application's tag each
 * time the task completes, without looking at the task's result.
 */
package app.topic;

import app.util.Logger;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import talmevik.news.MyApplication;

public class TopicSubscribeListener implements OnCompleteListener<Void> {
    public final MyApplication app;

    public TopicSubscribeListener(MyApplication app) {
        this.app = app;
    }


    @Override
    public void onComplete(Task<Void> task) {
        Logger.info(app.tag, "Firebase topic subscribed");
    }
}
