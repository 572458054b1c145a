/*
 * Remembers the last selected position on the news, radio and TV pages in AppPreferences, each
 * under its own key. A position that was never saved reads as 0.
 */
package app.main.util;

import android.content.Context;

import app.core.storage.prefs.AppPreferences;

public class PagePrefs {
    public final AppPreferences prefs;

    public PagePrefs(Context context) {
        prefs = new AppPreferences(context);
    }

    /**
     * Each call creates a new instance, but every instance wraps the same preferences file, so
     * saved positions are shared between them.
     */
    public static PagePrefs get(Context context) {
        return new PagePrefs(context);
    }

    public int getNewsPosition() {
        return prefs.getInt("news_position");
    }

    public void setNewsPosition(int position) {
        // The value is saved through apply(), so it can be read back at once even before it
        // reaches disk.
        prefs.putInt("news_position", position);
    }

    public int getRadioPosition() {
        return prefs.getInt("radio_position");
    }

    public void setRadioPosition(int position) {
        prefs.putInt("radio_position", position);
    }

    public int getTvPosition() {
        return prefs.getInt("tv_position");
    }

    public void setTvPosition(int position) {
        prefs.putInt("tv_position", position);
    }
}
