/*
 * Handles a failed Google Play services task by logging the exception's localized message at error
 * level under the application's tag; a null exception logs nothing.
 */
package app.topic;

import app.util.Logger;

import com.google.android.gms.tasks.OnFailureListener;

import talmevik.news.MyApplication;

public class TopicSubscribeFailureListener implements OnFailureListener {
    public final MyApplication app;

    public TopicSubscribeFailureListener(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onFailure(Exception e) {
        if (e != null) {
            Logger.error(app.tag, "Firebase topic subscription failed : " + e.getLocalizedMessage());
        }
    }
}
