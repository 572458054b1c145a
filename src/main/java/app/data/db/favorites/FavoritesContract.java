/*
 * Content URI of the tbl_fav table under the shared provider authority.
 */
package app.data.db.favorites;

import android.net.Uri;

import app.news.data.db.DbContract;

public class FavoritesContract {
    public static final Uri CONTENT_URI = DbContract.tableUri("tbl_fav");
}
