/*
 * Local persistence shared by the TV, radio and paper repositories. isLoading compares the
 * settings' cloud update time with a per-type time stored in preferences to decide whether newer
 * data exists. saveTimestamp writes a time back under the same per-type key. The subclass is
 * chosen with instanceof checks. saveFavorite, isFavorite and saveRecent write and read rows
 * through content providers keyed by category_id and item_id, where favorites use -25 for papers,
 * -15 for radio and -35 for TV.
 */
package app.channels.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;

import java.util.List;

import app.contract.ListContract;

import app.data.db.favorites.FavoritesContract;
import app.data.db.recents.RecentsContract;
import app.core.storage.prefs.AppPreferences;
import app.util.Logger;

import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.model.Radios;
import talmevik.news.model.Recents;
import talmevik.news.model.Settings;
import talmevik.news.model.TvChannels;

public class LocalDataStore extends BaseRepository<Category> implements ListContract<Category> {

    /**
     * Holds the cloud time that isLoading found to be newer, and stays -1 until that happens.
     */
    public long pendingTime = -1;

    public LocalDataStore(Context context) {
        this.context = context;
    }


    @Override
    public List<Category> getItems() {
        return null;
    }

    @Override
    public List<Category> getCachedItems() {
        return null;
    }


    // Returns true when the cloud has newer data than the stored update time.
    @Override
    public boolean isLoading() {
        long cloudTime = -1;
        long appTime = -1;
        Settings settings = new SettingsRepository(context).getSettings();
        // With no settings available the method answers true, so a missing settings record counts
        // as new data.
        if (settings == null) {
            return true;
        }
        AppPreferences appPreferences = new AppPreferences(context);
        if (this instanceof TvRepository) {
            appTime = appPreferences.getLong("tv_ut_v2");
            cloudTime = settings.getTvUpdatedAt();
            Logger.log(tag, " Is new data available : TV Channels : cloud time = " + cloudTime + " : app time = " + appTime);
        } else if (this instanceof RadioRepository) {
            appTime = appPreferences.getLong("radio_ut_v2");
            cloudTime = settings.getRadioUpdatedAt();
            Logger.log(tag, " Is new data available : radio : cloud time = " + cloudTime + " : app time = " + appTime);
        } else if (this instanceof PapersRepository) {
            appTime = appPreferences.getLong("paper_ut_v2");
            cloudTime = settings.getPaperUpdatedAt();
            Logger.log(tag, " Is new data available : papers : cloud time = " + cloudTime + " : app time = " + appTime);
        }

        // Any other subclass leaves both times at -1, so the difference is 0 and the result is
        // false. Example: cloud 1700 and app 1600 gives true and keeps 1700 in pendingTime, which
        // the fetch stores once its data is saved.
        if ((cloudTime - appTime > 0)) {
            pendingTime = cloudTime;
            return true;
        }
        return false;
    }

    /**
     * Writes under the same key isLoading reads for each subclass and uses commit, so the write
     * completes before returning. It returns true in every case, and for any other subclass it
     * writes nothing.
     */
    public boolean saveTimestamp(long timestamp) {
        SharedPreferences.Editor editor;
        if (this instanceof TvRepository) {
            editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("tv_ut_v2", timestamp);
        } else if (this instanceof RadioRepository) {
            editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("radio_ut_v2", timestamp);
        } else if (this instanceof PapersRepository) {
            editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong("paper_ut_v2", timestamp);
        } else {
            return true;
        }
        editor.commit();
        return true;
    }


    /**
     * Deletes then inserts, so there is at most one row per type and id, and an item whose
     * getIsFav is not 1 ends up removed. Example: a TvChannels with channel id 7 and isFav 1
     * deletes rows where category_id=-35 AND item_id=7, then inserts one stamped with the current
     * time.
     */
    public void saveFavorite(Category category) {
        int id = -1;
        // A Category that is none of the three types keeps -1 for both values, so the row is keyed
        // category_id=-1, item_id=-1.
        int category_id = -1;
        if (category instanceof Papers) {
            category_id = -25;
            id = ((Papers) category).getPaperId();
        }
        if (category instanceof Radios) {
            category_id = -15;
            id = ((Radios) category).getRadioId();
        }
        if (category instanceof TvChannels) {
            category_id = -35;
            id = ((TvChannels) category).getChannelId();
        }


        ContentValues cv = new ContentValues();
        cv.put("category_id", category_id);
        cv.put("item_id", id);
        cv.put("updated_at", System.currentTimeMillis());

        String selection = "" + "category_id" + "=" + category_id + " AND " + "item_id" + "=" + id;
        context.getContentResolver().delete(FavoritesContract.CONTENT_URI, selection, null);
        if (category.getIsFav() == 1) {
            context.getContentResolver().insert(FavoritesContract.CONTENT_URI, cv);

        }

    }

    /**
     * Builds the same type and id key as saveFavorite and reports true when at least one matching
     * row exists.
     */
    public boolean isFavorite(Category category) {
        int id = -1;
        int category_id = -1;
        if (category instanceof Papers) {
            category_id = -25;
            id = ((Papers) category).getPaperId();
        }
        if (category instanceof TvChannels) {
            category_id = -35;
            id = ((TvChannels) category).getChannelId();
        }
        if (category instanceof Radios) {
            category_id = -15;
            id = ((Radios) category).getRadioId();
        }
        int count = 0;

        String selection = "item_id" + "=" + id + " AND " + "category_id" + "=" + category_id;

        Cursor cursor = context.getContentResolver().query(FavoritesContract.CONTENT_URI, null, selection, null, null);
        // A null cursor or an exception while counting leaves count at 0, so the answer is false.
        if (cursor != null) {
            try {
                count = cursor.getCount();
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (count > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The delete before the insert replaces any earlier row for the same item, so reopening an
     * item updates its time instead of adding a duplicate.
     */
    public void saveRecent(Recents recent) {
        ContentValues cv = new ContentValues();
        cv.put("category_id", recent.getCategory());
        cv.put("item_id", recent.getRecentItemId());
        cv.put("updated_at", recent.getTime());

        String selection = "" + "category_id" + "=" + recent.getCategory() + " AND " + "item_id" + "=" + recent.getRecentItemId();
        context.getContentResolver().delete(RecentsContract.CONTENT_URI, selection, null);
        context.getContentResolver().insert(RecentsContract.CONTENT_URI, cv);

    }


}
