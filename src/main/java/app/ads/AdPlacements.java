/*
 * Looks up an ad placement id by numeric key in a JSON document of placements. getPlacementId
 * takes that JSON from the stored settings, and reads the bundled asset instead when no settings
 * or no placements string is stored. parsePlacementId then picks the network section named by the
 * document's type and returns the entry for the key, or null.
 */
package app.ads;

import app.util.Logger;

import android.content.Context;

import app.channels.sync.SettingsRepository;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

import talmevik.news.model.Settings;

public class AdPlacements {
    public final String tag = AdPlacements.class.getSimpleName();

    public Context context;
    public AdPlacements(Context context) {
        this.context=context;
    }

    /**
     * Reads the whole asset into one buffer sized by available() and decodes it as UTF-8; an
     * IOException, such as a missing asset, gives null.
     */
    public final String readAdIdsJson() {
        String json = null;
        try {
            InputStream is = context.getAssets().open("ads/ad_ids.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    public String getPlacementId(int key) {
        Settings settings = new SettingsRepository(context).getSettings();
        String json = settings != null ? settings.getPlacements() : null;
        // The asset is used only when the stored value is null; a stored string that fails to
        // parse is not replaced by it and yields null.
        if (json == null)
            json = readAdIdsJson();
        return parsePlacementId(json, key);
    }

    public final String parsePlacementId(String json, int key) {
        if (json!=null) {
            try {
                JSONObject jsonobj = new JSONObject(json);
                int type = jsonobj.optInt("type");
                JSONObject jObject = null;
                // type 1 selects the "fb" object and 2 the "adMob" object; a missing type reads as
                // 0 and, like any other value, leaves jObject null so the method returns null.
                switch (type) {
                    case 1: {
                        jObject = jsonobj.optJSONObject("fb");
                        break;
                    }
                    case 2: {
                        jObject = jsonobj.optJSONObject("adMob");
                        break;
                    }
                }

                if (jObject != null) {
                    // The key is looked up as a name; for {"type":2,"adMob":{"4":"abc"}} and key 4
                    // this returns "abc", and an absent name returns null.
                    String id = jObject.optString("" + key, null);
                    Logger.i(tag, "getPlacement() : Placements Id : " + id + " @ " + key);
                    return id;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
