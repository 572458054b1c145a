package app.news.data.db;

import android.net.Uri;

public class DbContract {
    public static final String AUTHORITY = "com.news.world.DataBaseProvider";

    public static Uri tableUri(String table) {
        return Uri.parse("content://" + AUTHORITY + "/" + table);
    }

    // The news home reads its categories through this one: tbl_news_cat.
    public static class PaperUris {
        public static final Uri CONTENT_URI = tableUri("tbl_news_cat");
    }

    /**
     * Note the plural: PapersUris points at tbl_papers, while PaperUris points at the category
     * table.
     */
    public static class PapersUris {
        public static final Uri CONTENT_URI = tableUri("tbl_papers");
    }

    public static class RecordingsUris {
        public static final Uri CONTENT_URI = tableUri("tbl_recordings");
    }
}
