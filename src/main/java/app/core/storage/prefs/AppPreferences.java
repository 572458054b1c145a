/*
 * Thin wrapper over the private shared-preferences file MyPrefWiseBeta. Both getters return 0 for
 * a key that was never written.
 */
package app.core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    public final SharedPreferences prefs;

    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply() updates the in-memory value at once and writes to disk asynchronously.
        prefs.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0);
    }
}
