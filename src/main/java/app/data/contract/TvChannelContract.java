/*
 * Holds the content URI of the tbl_tv_channels table, built by DbContract.tableUri under the
 * shared authority.
 */
package app.data.contract;

import android.net.Uri;

import app.news.data.db.DbContract;

public class TvChannelContract {

    public static class TvChannelTable {
        public static final Uri CONTENT_URI = DbContract.tableUri("tbl_tv_channels");
    }
}
