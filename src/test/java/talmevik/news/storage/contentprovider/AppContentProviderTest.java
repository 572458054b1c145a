/*
 * Tests the app's content provider through the application's ContentResolver. One test runs an
 * insert, query, update and delete round trip on the radio table. The other checks the MIME types
 * the provider reports for two other tables. Each test instance takes the resolver from the
 * application Robolectric provides.
 */
package talmevik.news.storage.contentprovider;

import static org.junit.Assert.assertEquals;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.news.data.db.DbContract;
import app.news.storage.contract.RadioContract;
import app.news.storage.contract.TvCategoryContract;

@RunWith(RobolectricTestRunner.class)
public class AppContentProviderTest {
    ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void theFirstPathSegmentNamesTheTable() {
        ContentValues values = new ContentValues();
        values.put("r_id", 7);
        values.put("name", "Radio Seven");
        // The URI returned by the insert is reused for query, update and delete, each with an
        // r_id=7 selection, and each is expected to match exactly one row.
        Uri row = resolver.insert(RadioContract.RadioUris.CONTENT_URI, values);
        Cursor cursor = resolver.query(row, null, "r_id=7", null, null);
        assertEquals(1, cursor.getCount());
        cursor.close();
        values.put("name", "Radio 7");
        assertEquals(1, resolver.update(row, values, "r_id=7", null));
        assertEquals(1, resolver.delete(row, "r_id=7", null));
    }

    @Test
    public void typesFollowTheTables() {
        // Both types take the directory form, vnd.android.cursor.dir followed by the provider
        // authority and the table name, for each table's base URI.
        assertEquals("vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_recordings",
                resolver.getType(DbContract.RecordingsUris.CONTENT_URI));
        assertEquals("vnd.android.cursor.dir/com.news.world.DataBaseProvider/tbl_tv_cat",
                resolver.getType(TvCategoryContract.TvCategoryUris.CONTENT_URI));
    }
}
