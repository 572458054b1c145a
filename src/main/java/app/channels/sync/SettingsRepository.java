/*
 * Stores the app's Settings as one string under the key settings in the MyPrefWiseBeta
 * preferences, and reads it back by parsing that string with Gson.
 */
package app.channels.sync;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import app.contract.SettingsContract;
import app.util.Logger;
import talmevik.news.model.Settings;

public class SettingsRepository extends BaseRepository implements SettingsContract {


    public SettingsRepository(Context context) {
        this.context = context;
    }

    public void saveSettings(Settings settings) {
        // getSettings parses this string as JSON, so the round trip holds only if
        // Settings.toString writes JSON that Gson can read.
        String settingsStr = settings.toString();
        Logger.debug(tag, settingsStr);
        SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
        editor.putString("settings", settingsStr);
        editor.commit();
    }

    public Settings getSettings() {
        SharedPreferences preferences = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        String settingsStr = preferences.getString("settings", null);
        Gson gson = new Gson();
        // With nothing stored, the string is null and Gson returns null.
        return gson.fromJson(settingsStr, Settings.class);
    }

}
