/*
 * Fetches news categories with Retrofit, upserts them through the content resolver, and then
 * stores the settings' category time in shared preferences; it also sends an FCM push payload to
 * the backend. Both calls check connectivity first, and when offline they only send onMessage,
 * without a request. The category fetch sets loading while its request is out, and the push
 * reports start, reply, and either sent or error.
 */
package app.channels.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.news.world.ml.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.RetrofitProvider;
import app.contract.NewsContract;
import app.news.data.db.DbContract;
import app.news.util.ApiResult;
import common.utils.net.helper.NetworkUtils;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.Settings;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

/**
 * News categories (kept in tbl_news_cat) and the admin FCM push.
 */
public class NewsRepository extends BaseRepository implements NewsContract {

    /**
     * True from enqueue until the category reply or failure arrives; the push never changes it.
     */
    public boolean loading = false;

    public NewsRepository(Context context) {
        this.context = context;
    }

    public void fetchCategories(final NewsCallback callback) {
        if (!NetworkUtils.isOnline(context)) {
            callback.onMessage(context.getString(R.string.err_networkFailure));
            return;
        }
        ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
        // enqueue returns at once, and the callbacks are posted to the main looper through
        // RetrofitProvider's executor. Called from the main thread, the loading flag and
        // onLoadingStarted below therefore run before either callback.
        api.fetchNewsCategory().enqueue(new Callback<ApiResponse<NewsCategory>>() {
            @Override
            public void onResponse(Call<ApiResponse<NewsCategory>> call, Response<ApiResponse<NewsCategory>> response) {
                loading = false;
                ApiResult result = toApiResult(response.body(), callback);
                // code 1 implies a non-null body. A success with null data still counts as a
                // failure, so nothing is saved.
                if (result.code == 1 && response.body().getData() != null) {
                    List<NewsCategory> categories = response.body().getData();
                    // Saved before the callback, so a listener that reads the table sees the new
                    // rows.
                    saveCategories(categories);
                    callback.onCategoriesLoaded(categories);
                } else {
                    callback.onCategoriesFailed(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<NewsCategory>> call, Throwable t) {
                loading = false;
                ApiResult result = new ApiResult();
                result.code = -102;
                result.message = context.getString(R.string.err_invalidResponse);
                callback.onCategoriesFailed(result);
            }
        });
        loading = true;
        callback.onLoadingStarted();
    }

    // Upserts by category_id; the cloud time is stored only once the categories are saved.
    public void saveCategories(List<NewsCategory> categories) {
        for (NewsCategory category : categories) {
            ContentValues values = new ContentValues();
            values.put("category_id", category.getCatId());
            values.put("name", category.getCatName());
            values.put("diasble", category.getDisableStatus());
            values.put("created_at", category.getCreatedAt());
            values.put("updated_at", category.getUpdatedAt());
            String[] args = {String.valueOf(category.getCatId())};
            // This query only counts rows with the id. A null cursor counts as none and leads to
            // an insert.
            Cursor cursor = context.getContentResolver().query(DbContract.PaperUris.CONTENT_URI, null, "category_id=?", args, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            // A match updates every row with that category_id; otherwise one row is inserted.
            if (count > 0) {
                context.getContentResolver().update(DbContract.PaperUris.CONTENT_URI, values, "category_id=?", args);
            } else {
                context.getContentResolver().insert(DbContract.PaperUris.CONTENT_URI, values);
            }
        }
        // With no stored settings, the saved time is left as it was. commit writes synchronously
        // on the calling thread.
        Settings settings = new SettingsRepository(context).getSettings();
        if (settings != null) {
            context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit().putLong("news_cat_ut_v2", settings.getNewsCatUpdateAt()).commit();
        }
    }

    public void pushFcmData(final FcmPushData data, final FcmCallback callback) {
        if (!NetworkUtils.isOnline(context)) {
            callback.onMessage(context.getString(R.string.err_networkFailure));
            return;
        }
        ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
        api.pushFcmData(data).enqueue(new Callback<FcmPushResponse>() {
            @Override
            public void onResponse(Call<FcmPushResponse> call, Response<FcmPushResponse> response) {
                ApiResult result = toApiResult(response.body(), callback);
                // On success the listener gets onPushResponse with the reply, then onPushSent, in
                // that order.
                if (result.code == 1) {
                    callback.onPushResponse(data, response.body());
                    callback.onPushSent(data);
                } else {
                    callback.onPushError(data, result);
                }
            }

            @Override
            public void onFailure(Call<FcmPushResponse> call, Throwable t) {
                ApiResult result = new ApiResult();
                result.code = -102;
                result.message = context.getString(R.string.err_invalidResponse);
                // A transport failure goes to onError rather than onPushError, and it does not
                // pass the payload.
                callback.onError(result);
            }
        });
        // Called right after enqueue; from the main thread, this comes before any reply callback.
        callback.onPushStarted();
    }
}
