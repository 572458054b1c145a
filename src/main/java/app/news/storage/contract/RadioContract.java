/*
 * Content URI of the tbl_radios table under the shared provider authority.
 */
package app.news.storage.contract;

import android.net.Uri;

import app.news.data.db.DbContract;

public class RadioContract {

    public static class RadioUris {
        public static final Uri CONTENT_URI = DbContract.tableUri("tbl_radios");
    }
}
