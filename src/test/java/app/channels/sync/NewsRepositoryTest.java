/*
 * Exercises the news repository against the test backend in three ways: one page request chained
 * to the next by timestamp, categories written into the database, and an FCM push delivered. The
 * shared newsCallback only copies results into fields. Its getNewsList hands back shown, the list
 * the test treats as on screen when the next page is fetched. fetchPage clears page before each
 * request, so waitFor sees only that request's response.
 */
package app.channels.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.api.RetrofitProvider;
import app.contract.NewsContract;
import app.news.data.db.DbContract;
import app.news.util.ApiResult;
import retrofit2.Call;
import talmevik.news.cloud.api.ApiInterface;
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
    NewsResponse page;
    List<News> shown;

    NewsContract.NewsCallback newsCallback = new NewsContract.NewsCallback() {
        public void onCategoriesLoaded(List<NewsCategory> list) { categories = list; }
        public void onCategoriesFailed(ApiResult result) { }
        public void onLoadingStarted() { }
        public void onNewsLoaded(NewsRequest request, NewsResponse response) { page = response; }
        public void onNewsFailed(NewsRequest request, ApiResult result) { }
        public void onError(ApiResult result) { }
        public void onMessage(String message) { }
        public List<News> getNewsList() { return shown; }
    };

    NewsResponse fetchPage(NewsRequest request) throws Exception {
        page = null;
        NewsPresenter presenter = new NewsPresenter(context);
        // The call is built from the same request fields that NewsFetchCallback receives, so its
        // url is the one the callback should record in app.cache.NewsRepository.loadedUrls, which
        // is checked once the page arrives.
        Call<NewsResponse> call = RetrofitProvider.getRetrofit().create(ApiInterface.class).fetchNews(request.getStartTime(),
                request.getNewsCategory().getCatId(), request.getLimit(), request.getFlag(), request.getSticky());
        String url = call.request().url().toString();
        call.enqueue(new NewsFetchCallback(presenter, url, newsCallback, request));
        waitFor(() -> page != null);
        assertTrue(app.cache.NewsRepository.loadedUrls.contains(url));
        return page;
    }

    @Test
    public void newsIsFetchedPageByPage() throws Exception {
        NewsCategory category = new NewsCategory();
        category.setCatId(1);
        NewsRequest request = new NewsRequest(category, 0);
        request.setLimit(2);
        NewsResponse first = fetchPage(request);
        assertEquals(2, first.newsList.size());
        shown = first.newsList;
        // The next page starts at the updated_at of the last shown item, so its first item must be
        // strictly older.
        NewsRequest next = new NewsRequest(category, shown.get(1).updated_at, 0);
        next.setLimit(2);
        NewsResponse second = fetchPage(next);
        assertTrue(second.newsList.size() > 0);
        assertTrue(second.newsList.get(0).updated_at.compareTo(shown.get(1).updated_at) < 0);
        // remCount drops by what the second page returned: for example, 5 remaining after the
        // first page and 2 returned now leaves 3.
        assertEquals(first.remCount - second.newsList.size(), second.remCount);
    }

    @Test
    public void categoriesAreFetchedIntoTheDatabase() throws Exception {
        new NewsRepository(context).fetchCategories(newsCallback);
        waitFor(() -> categories != null);
        // Only rows matching diasble=0 are compared, in category_id order. The count must equal
        // the fetched list's size, and the first row's name must equal the first category's name.
        Cursor cursor = context.getContentResolver().query(DbContract.PaperUris.CONTENT_URI, null, "diasble=0", null, "category_id ASC");
        assertEquals(categories.size(), cursor.getCount());
        cursor.moveToFirst();
        assertEquals(categories.get(0).getCatName(), cursor.getString(cursor.getColumnIndex("name")));
        cursor.close();
    }

    @Test
    public void fcmPushIsSent() throws Exception {
        // An empty FcmPushData is used; the test checks only that a messageId comes back and that
        // the server recorded exactly one push.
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
