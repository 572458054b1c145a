/*
 * Exposes the app's SQLite tables through the Android ContentProvider interface, taking the table
 * name from the first path segment of each URI. The database comes from DatabaseHelper and is
 * opened in one of two places: onCreate, when the platform creates the provider, or the Context
 * constructor, when code builds one itself. Insert, update and delete write through the helper and
 * notify observers of the URI when rows changed. Because query registers its cursors on that same
 * URI, open cursors are marked for refresh. The static matcher is used only by getType.
 */
package talmevik.news.storage.contentprovider;

import app.core.storage.database.DatabaseHelper;
import app.core.storage.error.DatabaseException;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class AppContentProvider extends ContentProvider {

    public final String logTag = AppContentProvider.class.getSimpleName();
    public DatabaseHelper dbHelper;
    public SQLiteDatabase database;
    public Object lock = new Object();
    public static final UriMatcher uriMatcher;

    /**
     * Opens the database right away from the given context instead of waiting for onCreate, so
     * rawQuery works on an instance built directly in code.
     */
    public AppContentProvider(Context context) {
        synchronized (lock) {
            if (null == dbHelper) {
                dbHelper = new DatabaseHelper(context);
            }
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Runs the SQL with no URI-to-table mapping and sends no change notification; the caller must
     * close the returned cursor.
     */
    public Cursor rawQuery(String query, String[] selectionArgs) {
        SQLiteDatabase mSQLiteDatabase = dbHelper.getWritableDatabase();
        if (mSQLiteDatabase == null) {
            throw new DatabaseException(logTag + "SQLiteDatabase is null");
        }
        return mSQLiteDatabase.rawQuery(query, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String whereClause, String[] whereArgs) {
        SQLiteDatabase mSqLiteDatabase = dbHelper.getWritableDatabase();
        if (mSqLiteDatabase == null) {
            throw new DatabaseException(logTag + "delete: SQLiteDatabase instance is null.");
        }
        int deletions = mSqLiteDatabase.delete(uri.getPathSegments().get(0), whereClause, whereArgs);
        // Zero deletions send no notification, so observers reload only on a real change.
        if (deletions != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return deletions;
    }

    @Override
    public String getType(Uri uri) {
        // Matches only the bare table paths registered in the static block. A URI with a row id
        // appended, such as the one insert returns, gets no match and falls through to the
        // exception.
        switch (uriMatcher.match(uri)) {
            case 1:
                return "vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_papers";
            case 2:
                return "vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_radios";
            case 3:
                return "vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_tv_channels";
            case 4:
                return "vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_recordings";
            case 66:
                return "vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_news_cat";
            case 77:
                return "vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_tv_cat";
            default:
                throw new DatabaseException(logTag + "Unknown data uri: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        SQLiteDatabase sqLiteDatabase = dbHelper.getWritableDatabase();
        if (null == sqLiteDatabase || values == null) {
            throw new DatabaseException(logTag + "insert: SQLiteDatabase instance or ContentValues is null.");
        }
        // SQLiteDatabase.insert returns -1 on failure, which the rowId > 0 check turns into the
        // exception below.
        long rowId = sqLiteDatabase.insert(uri.getPathSegments().get(0), "", values);
        if (rowId > 0) {
            // The returned URI carries the new id: .../tbl_papers with row 42 gives
            // .../tbl_papers/42. notifyChange below uses the table URI, so observers of the whole
            // table are told.
            Uri _uri = ContentUris.withAppendedId(uri, rowId);
            getContext().getContentResolver().notifyChange(uri, null);
            return _uri;
        }
        throw new DatabaseException(logTag + "insert: Failed to insert row into " + uri);
    }

    @Override
    public boolean onCreate() {
        dbHelper = new DatabaseHelper(getContext());
        database = dbHelper.getWritableDatabase();
        // Returning false tells the platform that the provider failed to start.
        return database != null;
    }

    @Override
    public Cursor query(Uri url, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase mSqLiteDatabase = dbHelper.getWritableDatabase();
        if (mSqLiteDatabase == null) {
            throw new DatabaseException(logTag + "SQLiteDatabase is null");
        }
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // Uses the same first-segment rule as delete, so any path whose first segment names a
        // table is queried, whether or not the matcher knows it.
        String table = url.getPathSegments().get(0);
        queryBuilder.setTables(table);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);
        if (cursor != null)
            cursor.setNotificationUri(getContext().getContentResolver(), url);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String whereClause, String[] whereArgs) {
        SQLiteDatabase mSqLiteDatabase = dbHelper.getWritableDatabase();
        if (mSqLiteDatabase == null) {
            throw new DatabaseException(logTag + "update: SQLiteDatabase instance is null.");
        }
        // Returns the number of rows changed; as in delete, a notification follows only a nonzero
        // count.
        int updates = mSqLiteDatabase.update(uri.getPathSegments().get(0), values, whereClause, whereArgs);
        if (updates != 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return updates;
    }

    /**
     * The platform uses this constructor when it instantiates the provider; the database is then
     * opened in onCreate.
     */
    public AppContentProvider() {
    }

    static {
        // With NO_MATCH, match returns -1 for any unregistered URI, which getType reports as
        // unknown.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.news.world.DataBaseProvider", "tbl_radios", 2);
        uriMatcher.addURI("com.news.world.DataBaseProvider", "tbl_tv_channels", 3);
        uriMatcher.addURI("com.news.world.DataBaseProvider", "tbl_papers", 1);
        uriMatcher.addURI("com.news.world.DataBaseProvider", "tbl_recordings", 4);
        uriMatcher.addURI("com.news.world.DataBaseProvider", "tbl_news_cat", 66);
        uriMatcher.addURI("com.news.world.DataBaseProvider", "tbl_tv_cat", 77);
    }
}
