/*
 * Content URI of the tbl_tv_cat table under the shared provider authority.
 */
package app.news.storage.contract;

import android.net.Uri;

import app.news.data.db.DbContract;

public class TvCategoryContract {

    public static class TvCategoryUris {
        public static final Uri CONTENT_URI = DbContract.tableUri("tbl_tv_cat");
    }
}
