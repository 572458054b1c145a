/*
 * Creates the SQLite file news_world.db at schema version 1 with eight tables. Papers, radios and
 * TV channels share the ITEM_COLUMNS prefix, then add their own id and link columns. The other
 * tables (categories, recordings, recents and favourites) each spell out their own columns.
 */
package app.core.storage.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    // category_id, diasble, sort and is_new are the Category columns of BaseRepository.
    public static final String ITEM_COLUMNS = "category_id INTEGER, diasble INTEGER DEFAULT 0, sort INTEGER DEFAULT 0, is_new INTEGER DEFAULT 0, name TEXT, created_at TEXT, updated_at TEXT, ";

    public DatabaseHelper(Context context) {
        // This is version 1. Raising it makes SQLiteOpenHelper call onUpgrade, which is empty
        // here, so a version bump alone changes no table.
        super(context, "news_world.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // ITEM_COLUMNS ends with a comma and a space, so each item table appends its own columns
        // directly after it.
        db.execSQL("CREATE TABLE tbl_papers (" + ITEM_COLUMNS + "p_id INTEGER, icon TEXT, link TEXT)");
        db.execSQL("CREATE TABLE tbl_radios (" + ITEM_COLUMNS + "r_id INTEGER, icon TEXT, link TEXT)");
        db.execSQL("CREATE TABLE tbl_tv_channels (" + ITEM_COLUMNS + "ch_id INTEGER, hd_link TEXT, sd_link TEXT, u_link TEXT, u_id TEXT, l_icon TEXT, p_type INTEGER, p_ua TEXT)");
        // No table declares a primary key, so rows are told apart only by SQLite's implicit rowid
        // or by their own column values.
        db.execSQL("CREATE TABLE tbl_news_cat (category_id INTEGER, name TEXT, diasble INTEGER DEFAULT 0, created_at TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE tbl_tv_cat (category_id INTEGER, name TEXT, diasble INTEGER DEFAULT 0, created_at TEXT, updated_at TEXT)");
        db.execSQL("CREATE TABLE tbl_recordings (name TEXT, link TEXT, logo TEXT, title TEXT, path TEXT, time_stamp INTEGER)");
        // recents and fav store only a category, an item id and an integer updated_at, not a copy
        // of the item.
        db.execSQL("CREATE TABLE tbl_recents (category_id INTEGER, item_id INTEGER, updated_at INTEGER)");
        db.execSQL("CREATE TABLE tbl_fav (category_id INTEGER, item_id INTEGER, updated_at INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
