/*
 * Re-exports the tbl_tv_channels URI from app.data.contract, so both names refer to the same Uri.
 */
package app.news.storage.contract;

import android.net.Uri;

public class TvChannelContract {

    public static class TvChannelUris {
        public static final Uri CONTENT_URI = app.data.contract.TvChannelContract.TvChannelTable.CONTENT_URI;
    }
}
