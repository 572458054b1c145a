/*
 * Keeps the local TV channel and TV category tables in step with the server and serves them to
 * TvCategoryCallback. fetchTvCategories and fetchTvChannels queue Retrofit requests. Their
 * responses upsert rows, with categories on one thread each and channels in sequence through
 * TvChannelSaver, and then report to the callback. Read methods query the content provider or run
 * raw SQL joins with tbl_recents and tbl_fav, and map rows through parseTvChannels. Every channel
 * read drops rows with diasble set unless isAdminUnlocked is true, while the category read always
 * drops them.
 */
package app.channels.sync;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.RetrofitProvider;
import app.contract.TvContract;
import app.news.storage.contract.TvCategoryContract.TvCategoryUris;
import app.news.storage.contract.TvChannelContract.TvChannelUris;
import app.core.storage.prefs.AppPreferences;
import app.news.util.ApiResult;
import app.util.Logger;
import common.utils.net.helper.NetworkUtils;
import common.lang.text.helper.Strings;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.Settings;
import talmevik.news.model.TvCategory;
import talmevik.news.model.TvCategoryApiResponse;
import talmevik.news.model.TvChannels;
import talmevik.news.storage.contentprovider.AppContentProvider;

public class TvRepository extends LocalDataStore implements TvContract {

    /**
     * This flag is static, so all TvRepository instances share one value. It goes up after a fetch
     * is queued and goes down at the start of either Retrofit callback; neither fetch changes it
     * when offline.
     */
    public static boolean syncing;

    public TvRepository(Context context) {
        super(context);
    }

    @Override
    public List getItems() {
        // Returns recently used channels: tbl_recents rows with category_id -35. When
        // isAdminUnlocked is false, the join also requires diasble=0. The order clause is appended
        // last so that it follows any filter.
        String query = "SELECT * FROM tbl_tv_channels a JOIN tbl_recents b ON a.ch_id=b.item_id AND b.category_id=-35";
        if (!isAdminUnlocked()) {
            query = Strings.join(query, " AND a.diasble=0");
        }
        query = Strings.join(query, " ORDER BY b.updated_at DESC");
        AppContentProvider contentProvider = new AppContentProvider(context);
        Cursor cursor = contentProvider.rawQuery(query, null);
        return this.parseTvChannels(cursor);
    }

    /**
     * Maps each row to a TvChannels by column name, including diasble as the disable status and
     * p_type as the player type. A null cursor or zero rows gives an empty list, and a non-null
     * cursor is always closed before returning.
     */
    public final List<TvChannels> parseTvChannels(Cursor cursor) {
        List<TvChannels> channels = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int channelId = cursor.getInt(cursor.getColumnIndex("ch_id"));
                    int categoryId = cursor.getInt(cursor.getColumnIndex("category_id"));
                    int disable = cursor.getInt(cursor.getColumnIndex("diasble"));
                    String channelName = cursor.getString(cursor.getColumnIndex("name"));
                    String hdUri = cursor.getString(cursor.getColumnIndex("hd_link"));
                    String youtubeUri = cursor.getString(cursor.getColumnIndex("u_link"));
                    String secondaryHdUri = cursor.getString(cursor.getColumnIndex("sd_link"));
                    String youtubeChannelId = cursor.getString(cursor.getColumnIndex("u_id"));
                    String channelLogo = cursor.getString(cursor.getColumnIndex("l_icon"));
                    String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    String updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
                    String ua = cursor.getString(cursor.getColumnIndex("p_ua"));

                    TvChannels model = new TvChannels();
                    int playerType = cursor.getInt(cursor.getColumnIndex("p_type"));
                    cursorToCategory(cursor, model);
                    model.setChannelId(channelId);
                    model.setCategory(categoryId);
                    model.setHdLink(hdUri);
                    model.setSdLink(secondaryHdUri);
                    model.setPlayerType(playerType);
                    model.setYoutubeVideoLink(youtubeUri);
                    model.setYoutubeChannelId(youtubeChannelId);
                    model.setLogo(channelLogo);
                    model.setChannelName(channelName);
                    model.setCreatedAt(createdAt);
                    model.setUpdatedAt(updatedAt);
                    model.setDisableStatus(disable);
                    model.setUserAgent(ua);
                    channels.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return channels;
    }

    /**
     * When online, queues a category request and calls showLoading right after. Code 1 with a body
     * goes to saveTvCategories. Code 1 with no body becomes -101 with the message Invalid
     * response, other codes pass through, and a transport failure becomes -102; all of these reach
     * onError. Offline, only onMessage is called.
     */
    public void fetchTvCategories(final TvCategoryCallback callback) {
        if (NetworkUtils.isOnline(context)) {
            ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
            Call<TvCategoryApiResponse> responseCall = api.fetchTvCategory();

            responseCall.enqueue(new Callback<TvCategoryApiResponse>() {
                @Override
                public void onResponse(Call<TvCategoryApiResponse> call, Response<TvCategoryApiResponse> response) {
                    // The flag goes down before the result is checked, so isSyncing already reads
                    // false while the saves and callbacks below run.
                    syncing = false;
                    ApiResult result = toApiResult(response.body(), callback);
                    if (result.code == 1) {
                        TvCategoryApiResponse apiResponse = response.body();
                        if (apiResponse != null) {
                            List<TvCategory> categories = apiResponse.getData();
                            saveTvCategories(categories, callback);
                        } else {
                            result = new ApiResult();
                            result.code = -101;
                            result.message = "Invalid response";
                            if (callback != null) {
                                callback.onError(result);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onError(result);
                        }
                    }
                }

                @Override
                public void onFailure(Call<TvCategoryApiResponse> call, Throwable t) {
                    syncing = false;
                    ApiResult result = new ApiResult();
                    result.code = -102;
                    result.message = "Invalid response";
                    if (callback != null) {
                        callback.onError(result);
                    }
                }
            });
            syncing = true;
            if (callback != null) {
                callback.showLoading();
            }
        } else {
            if (callback != null) {
                callback.onMessage(context.getString(R.string.err_networkFailure));
            }
        }
    }

    /**
     * Starts one writer thread per non-null category, each doing an insert-or-update keyed on
     * category_id. It then calls onCategories with the server list without waiting, so a database
     * read straight after may not see the new rows yet. A null or empty list produces no callback
     * at all.
     */
    public final void saveTvCategories(final List<TvCategory> categories, final TvCategoryCallback callback) {
        if (categories != null && categories.size() > 0) {
            for (final NewsCategory category : categories) {
                if (category != null) {
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ContentValues values = new ContentValues();
                            values.put("category_id", category.getCatId());
                            values.put("name", category.getCatName());
                            values.put("diasble", category.getDisableStatus());
                            values.put("updated_at", category.getUpdatedAt());
                            values.put("created_at", category.getCreatedAt());
                            String q = "category_id=" + category.getCatId();
                            Cursor cursor = context.getContentResolver().query(TvCategoryUris.CONTENT_URI, null, q, null, null);
                            int count = 0;
                            if (cursor != null) {
                                count = cursor.getCount();
                                cursor.close();
                            }
                            if (count > 0) {
                                context.getContentResolver().update(TvCategoryUris.CONTENT_URI, values, q, null);
                            } else {
                                context.getContentResolver().insert(TvCategoryUris.CONTENT_URI, values);
                            }
                        }
                    });
                    thread.start();
                }
            }
            if (callback != null) {
                callback.onCategories(categories);
            }
        }
    }

    /**
     * Saves one channel on a new thread and returns at once; null is ignored.
     */
    public final void saveTvChannel(TvChannels channel) {
        if (channel != null) {
            Thread thread = new Thread(new TvChannelSaver(this, channel));
            thread.start();
        }
    }

    /**
     * Reads categories with diasble=0, ordered by category_id ascending, and passes them to
     * onCategories. Zero rows still produce a call with an empty list. Only the id, name and two
     * timestamps are copied; the disable status is not set on each TvCategory.
     */
    public void loadCategoriesFromDb(TvCategoryCallback callback) {
        String q = "diasble=0";
        Cursor cursor = context.getContentResolver().query(TvCategoryUris.CONTENT_URI, null, q, null, "category_id ASC");
        if (callback != null) {
            List categories = new ArrayList<>();
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    int catId;
                    String catName;
                    String createdAt;
                    String updatedAt;
                    do {
                        catId = cursor.getInt(cursor.getColumnIndex("category_id"));
                        catName = cursor.getString(cursor.getColumnIndex("name"));
                        createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                        updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));
                        NewsCategory category = new TvCategory();
                        category.setCreatedAt(createdAt);
                        category.setUpdatedAt(updatedAt);
                        category.setCatId(catId);
                        category.setCatName(catName);
                        categories.add(category);
                    } while (cursor.moveToNext());
                }
                cursor.close();
            }
            callback.onCategories(categories);
        }
    }

    /**
     * Chooses the source by category id. -3 uses the recents join in getItems, -2 uses the tbl_fav
     * join in getCachedItems, and any other id runs a provider query sorted by sort. A null
     * category counts as id -1, which adds no category filter.
     */
    public void loadTvChannelsByCategory(TvCategory category, TvCategoryCallback callback) {
        int cid = -1;
        if (category != null) {
            cid = (int) category.getCatId();
        }
        switch (cid) {
            case -3:
                if (callback != null) {
                    callback.onChannels(this.getItems());
                }
                break;
            case -2:
                if (callback != null) {
                    callback.onChannels(this.getCachedItems());
                }
                break;
            default:
                // Worked cases. Locked with id 7: diasble=0 is joined with " AND " and then
                // category_id=7 is appended. Unlocked with id 7: the join is skipped because query
                // is empty, giving category_id=7. Unlocked with no category: the selection stays
                // an empty string, so no filter text is applied.
                String query = "";
                if (!isAdminUnlocked()) {
                    query = "diasble=0";
                }
                if (cid != -1) {
                    if (!TextUtils.isEmpty(query)) {
                        query = Strings.join(query, " AND ");
                    }
                    query = query + "category_id=" + cid;
                }
                Cursor cursor = context.getContentResolver().query(
                        TvChannelUris.CONTENT_URI,
                        null,
                        query,
                        null,
                        "sort ASC"
                );
                if (callback != null) {
                    callback.onChannels(this.parseTvChannels(cursor));
                }
                break;
        }
    }

    @Override
    public List getCachedItems() {
        // Same shape as getItems, but joined with tbl_fav instead of tbl_recents, still on
        // category_id -35.
        String query = "SELECT * FROM tbl_tv_channels a JOIN tbl_fav b ON a.ch_id=b.item_id AND b.category_id=-35";
        if (!isAdminUnlocked()) {
            query = Strings.join(query, " AND a.diasble=0");
        }
        query = Strings.join(query, " ORDER BY b.updated_at DESC");
        AppContentProvider contentProvider = new AppContentProvider(context);
        Cursor cursor = contentProvider.rawQuery(query, null);
        return this.parseTvChannels(cursor);
    }

    /**
     * Reads admin_count from AppPreferences on every call, with nothing cached. A count of 9
     * returns false, and 10 or more returns true.
     */
    public boolean isAdminUnlocked() {
        AppPreferences appPreferences = new AppPreferences(context);
        int adminCounter = appPreferences.getInt("admin_count");
        return adminCounter >= 10;
    }

    /**
     * When online, queues the channel request, then calls showLoading and raises syncing. Code 1
     * with a body goes to saveTvChannels. Code 1 without a body becomes -101, other codes pass
     * through, and a transport failure becomes -102; all of these are reported through onFailed
     * rather than onError. Offline, only onMessage is called.
     */
    public void fetchTvChannels(final TvCategoryCallback callback) {
        if (NetworkUtils.isOnline(context)) {
            ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
            api.fetchChannelsOld("0");
            Call<ApiResponse<TvChannels>> channelsCall = api.fetchChannels("0");
            channelsCall.enqueue(new Callback<ApiResponse<TvChannels>>() {
                @Override
                public void onResponse(Call<ApiResponse<TvChannels>> call, Response<ApiResponse<TvChannels>> response) {
                    // As in fetchTvCategories, the flag goes down before the result is checked, so
                    // the channel saves run with isSyncing already false.
                    syncing = false;
                    ApiResult result = toApiResult(response.body(), callback);
                    if (result.code == 1) {
                        ApiResponse<TvChannels> apiResponse = response.body();
                        if (apiResponse != null) {
                            List<TvChannels> channels = apiResponse.getData();
                            saveTvChannels(channels, callback);
                        } else {
                            result = new ApiResult();
                            result.code = -101;
                            result.message = "Invalid response";
                            if (callback != null) {
                                callback.onFailed(result);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onFailed(result);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<TvChannels>> call, Throwable t) {
                    syncing = false;
                    ApiResult result = new ApiResult();
                    result.code = -102;
                    result.message = "Invalid response";
                    if (callback != null) {
                        callback.onFailed(result);
                    }
                }
            });
            if (callback != null) {
                callback.showLoading();
            }
            syncing = true;
        } else {
            if (callback != null) {
                callback.onMessage(context.getString(R.string.err_networkFailure));
            }
        }
    }

    /**
     * Saves each channel in turn, so getAllTvChannels then reads every saved row. A null or empty
     * list gives no callback.
     */
    public void saveTvChannels(final List<TvChannels> channels, TvCategoryCallback callback) {
        if (channels != null && channels.size() > 0) {
            for (final TvChannels channel : channels) {
                if (channel != null) {
                    new TvChannelSaver(this, channel).run();
                }
            }
            getAllTvChannels(callback);
        }
    }

    /**
     * Reports the static flag, so any instance sees a fetch started by another.
     */
    public boolean isSyncing() {
        return syncing;
    }

    /**
     * Lists every channel in the provider sorted by sort, dropping diasble rows unless
     * isAdminUnlocked is true; a null selection then means no filter. parseTvChannels closes the
     * cursor when there is a callback, and this method closes it directly when there is none.
     */
    public void getAllTvChannels(TvCategoryCallback callback) {
        String q = null;
        if (!isAdminUnlocked()) {
            q = "diasble=0";
        }
        Cursor cursor = context.getContentResolver().query(TvChannelUris.CONTENT_URI, null, q, null, "sort ASC");
        if (callback != null) {
            callback.onChannels(this.parseTvChannels(cursor));
        } else if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Returns true when the server's TV update time is newer than the recorded one, and records
     * the new time. A second call then returns false until the settings change, or until a failed
     * fetch makes LiveNewsTvFragment forget the time. Returns true when no settings are stored.
     */
    @Override
    public boolean isLoading() {
        SettingsRepository settingsRepository = new SettingsRepository(context);
        Settings settings = settingsRepository.getSettings();
        long recordedUpdateTime;
        if (settings == null) {
            return true;
        }
        final String key = "tv_ut_v2";
        SharedPreferences preferences = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE);
        try {
            recordedUpdateTime = preferences.getLong(key, 0L);
            // A stored 0 or a missing key becomes -1, so a server time of 0 still counts as newer:
            // 0 - (-1) = 1 > 0.
            if (0 == recordedUpdateTime) {
                recordedUpdateTime = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If reading the long throws, the recorded time falls back to 0, so only a server time
            // above 0 counts as newer.
            recordedUpdateTime = 0;
        }
        long tvUpdatedAt = settings.getTvUpdatedAt();
        Logger.debug(tag, " Is new data available : tv channel : cloud time = " + tvUpdatedAt + " : app time = " + recordedUpdateTime);
        // Example: recorded 1500 and server 1600 give 100 > 0, so 1600 is committed and true is
        // returned. A repeat call computes 0 and returns false.
        if (tvUpdatedAt - recordedUpdateTime > 0) {
            SharedPreferences.Editor editor = context.getSharedPreferences("MyPrefWiseBeta", Context.MODE_PRIVATE).edit();
            editor.putLong(key, tvUpdatedAt);
            editor.commit();
            return true;
        } else {
            return false;
        }
    }

}
