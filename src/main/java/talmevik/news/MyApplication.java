/*
 * Keeps the application in a static context field at start-up, then subscribes the device to the
 * versioned push topic, handing completion and failure to the two topic listeners.
 */
package talmevik.news;

import android.app.Application;
import android.content.Context;

import com.google.firebase.messaging.FirebaseMessaging;

import app.topic.TopicConfig;
import app.topic.TopicSubscribeFailureListener;
import app.topic.TopicSubscribeListener;

public class MyApplication extends Application {
    public static Context context;
    public final String tag = MyApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        // The Application object lives as long as the process, so holding it statically does not
        // pin an Activity.
        context = this;
        // Pushes go to "live_news_ml_" + app version topics (BaseActivity.buildTopicCondition).
        FirebaseMessaging.getInstance().subscribeToTopic("live_news_ml_" + TopicConfig.version)
                .addOnCompleteListener(new TopicSubscribeListener(this))
                .addOnFailureListener(new TopicSubscribeFailureListener(this));
    }
}
