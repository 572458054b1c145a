// Stand-in for Firebase Messaging: no network; a topic subscription completes at once.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    /**
     * Any topic name is accepted here; the real method rejects malformed names.
     */
    public Task<Void> subscribeToTopic(String topic) {
        Log.i("FirebaseMessaging", "Subscribed to topic: " + topic);
        return Tasks.forResult(null);
    }
}
