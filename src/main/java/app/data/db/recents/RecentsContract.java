/*
 * Content URI of the tbl_recents table under the shared provider authority.
 */
package app.data.db.recents;

import android.net.Uri;

import app.news.data.db.DbContract;

public class RecentsContract {
    public static final Uri CONTENT_URI = DbContract.tableUri("tbl_recents");
}
