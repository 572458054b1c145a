package app.channels.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.contract.NewsContract;
import app.news.data.db.DbContract;
import app.news.util.ApiResult;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

@RunWith(RobolectricTestRunner.class)
public class NewsRepositoryTest extends BackendTest {
    List<NewsCategory> categories;
    FcmPushResponse pushResponse;

    @Test
    public void categoriesAreFetchedIntoTheDatabase() throws Exception {
        new NewsRepository(context).fetchCategories(new NewsContract.NewsCallback() {
            public void onCategoriesLoaded(List<NewsCategory> list) { categories = list; }
            public void onCategoriesFailed(ApiResult result) { }
            public void onLoadingStarted() { }
            public void onNewsLoaded(NewsRequest request, NewsResponse response) { }
            public void onNewsFailed(NewsRequest request, ApiResult result) { }
            public void onError(ApiResult result) { }
            public void onMessage(String message) { }
            public List<News> getNewsList() { return null; }
        });
        waitFor(() -> categories != null);
        Cursor cursor = context.getContentResolver().query(DbContract.PaperUris.CONTENT_URI, null, "diasble=0", null, "category_id ASC");
        assertEquals(categories.size(), cursor.getCount());
        cursor.moveToFirst();
        assertEquals(categories.get(0).getCatName(), cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
    }

    @Test
    public void fcmPushIsSent() throws Exception {
        new NewsRepository(context).pushFcmData(new FcmPushData(), new NewsContract.FcmCallback() {
            public void onPushStarted() { }
            public void onPushResponse(FcmPushData data, FcmPushResponse response) { pushResponse = response; }
            public void onPushSent(FcmPushData data) { }
            public void onPushError(FcmPushData data, ApiResult result) { }
            public void onError(ApiResult result) { }
            public void onMessage(String message) { }
        });
        waitFor(() -> pushResponse != null);
        assertNotNull(pushResponse.messageId);
        assertEquals(1, server.pushes.size());
    }
}
