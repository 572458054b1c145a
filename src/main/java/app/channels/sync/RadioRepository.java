/*
 * Reads and refreshes the local radio list. loadRadios fetches the radios from the API, hands each
 * one to its own RadioSaver thread to insert or update it in the radio table, and reports the
 * fetched list through RadiosCallback. The read methods query the local database instead, either
 * by joining tbl_radios with tbl_recents or tbl_fav, or by filtering the radio content URI by
 * category. All of them turn rows into Radios objects through parseRadios. The public loading flag
 * goes up once a request is queued, and goes down in either Retrofit callback or when the device
 * is offline.
 */
package app.channels.sync;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.RetrofitProvider;
import app.contract.RadiosContract;
import app.news.storage.contract.RadioContract.RadioUris;
import app.news.util.ApiResult;
import app.util.Logger;
import common.utils.net.helper.NetworkUtils;
import common.lang.text.helper.Strings;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.Category;
import talmevik.news.model.Radios;
import talmevik.news.storage.contentprovider.AppContentProvider;

public class RadioRepository extends LocalDataStore implements RadiosContract {

    /**
     * Callers can read this flag. It is true from the point a request is queued until onResponse
     * or onFailure runs, and loadRadios sets it false when it finds no network.
     */
    public boolean loading = false;

    public RadioRepository(Context context) {
        super(context);
    }

    @Override
    public List getItems() {
        AppContentProvider contentProvider = new AppContentProvider(context);
        // Returns recently used radios: only rows that have a tbl_recents entry with category_id
        // -15 and diasble 0, newest recent entry first.
        Cursor cursor = contentProvider.rawQuery("SELECT * FROM tbl_radios a JOIN tbl_recents b ON a.r_id=b.item_id AND b.category_id=-15 AND a.diasble=0 ORDER BY b.updated_at DESC", null);
        return this.parseRadios(cursor);
    }

    /**
     * Builds one Radios per row, reading each column by name. A null cursor, or one with zero
     * rows, gives an empty list. Any non-null cursor is closed here, so callers must not use it
     * afterwards.
     */
    public final List<Radios> parseRadios(Cursor cursor) {
        List<Radios> radioses = new ArrayList<>();
        if (cursor != null) {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                do {
                    int id = cursor.getInt(cursor.getColumnIndex("r_id"));
                    String name = cursor.getString(cursor.getColumnIndex("name"));
                    String logo = cursor.getString(cursor.getColumnIndex("icon"));
                    String link = cursor.getString(cursor.getColumnIndex("link"));
                    String createdAt = cursor.getString(cursor.getColumnIndex("created_at"));
                    String updatedAt = cursor.getString(cursor.getColumnIndex("updated_at"));

                    Radios model = new Radios();
                    // This runs before the explicit setters below, so if cursorToCategory sets any
                    // of the same fields, the setters win.
                    cursorToCategory(cursor, model);
                    model.setRadioId(id);
                    model.setName(name);
                    model.setLink(link);
                    model.setLogo(logo);
                    model.setCreatedAt(createdAt);
                    model.setUpdatedAt(updatedAt);
                    radioses.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return radioses;
    }


    /**
     * When online, sends one request. Code 1 with a body saves the list and reports it through
     * onRadiosLoaded. Code 1 with no body reports -101 to onRetry. Any other code goes to onRetry,
     * and a transport failure reports -102. Offline, no request is sent and onMessage gets the
     * network-failure text.
     */
    public void loadRadios(final RadiosCallback callback) {
        if (NetworkUtils.isOnline(context)) {
            ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
            Call<ApiResponse<Radios>> call = api.fetchRadios("0");
            call.enqueue(new Callback<ApiResponse<Radios>>() {
                @Override
                public void onResponse(Call<ApiResponse<Radios>> call, Response<ApiResponse<Radios>> response) {
                    // toApiResult gets the callback as well as the body. Any code other than 1 is
                    // passed to onRetry unchanged.
                    ApiResult result = toApiResult(response.body(), callback);
                    loading = false;
                    if (result.code == 1) {
                        ApiResponse<Radios> apiResponse = response.body();
                        if (apiResponse != null) {
                            List<Radios> radioses = apiResponse.getData();
                            // saveRadios only starts the writer threads. onRadiosLoaded therefore
                            // gets the server list while rows may still be written, and a database
                            // read at that moment can see old data.
                            saveRadios(radioses);
                            saveTimestamp(pendingTime);
                            if (callback != null) {
                                callback.onRadiosLoaded(radioses);
                            }
                        } else {
                            result = new ApiResult();
                            result.code = -101;
                            result.message = context.getString(R.string.err_invalidResponse);
                            if (callback != null) {
                                callback.onRetry(result);
                            }
                        }
                    } else {
                        if (callback != null) {
                            callback.onRetry(result);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ApiResponse<Radios>> call, Throwable t) {
                    loading = false;
                    ApiResult result = new ApiResult();
                    result.code = -102;
                    result.message = context.getString(R.string.err_invalidResponse);
                    if (callback != null) {
                        callback.onRetry(result);
                    }
                }
            });

            // checkEmpty runs after enqueue, and loading is set only after that.
            if (callback != null) {
                callback.checkEmpty();
            }
            loading = true;
        } else {
            loading = false;
            if (callback != null) {
                callback.onMessage(context.getString(R.string.err_networkFailure));
            }
        }
    }

    /**
     * Starts one RadioSaver thread per non-null element and returns without waiting; the threads
     * finish in no fixed order. A null or empty list does nothing. Every element is cast to
     * Radios.
     */
    public void saveRadios(List list) {
        if (list != null && list.size() > 0) {
            for (Radios model : (List<Radios>) list) {
                if (model != null) {
                    Thread thread = new Thread(new RadioSaver(this, model));
                    thread.start();
                }
            }
        }
    }

    /**
     * Chooses the source by category id. -3 gives the recents list from getItems, -2 gives the
     * tbl_fav list from getCachedItems, and any other id queries the radio content URI sorted by
     * sort. A null category counts as id -1, which keeps only the diasble=0 filter.
     */
    public void loadRadiosByCategory(Category category, RadiosCallback callback) {
        int cid = -1;
        if (category != null) {
            cid = category.getId();
        }
        switch (cid) {
            case -3:
                if (callback != null) {
                    callback.onRadiosLoaded(this.getItems());
                }
                break;
            case -2:
                if (callback != null) {
                    callback.onRadiosLoaded(this.getCachedItems());
                }
                break;
            default:
                Logger.info(tag, "fetching data of category : " + (category != null ? category.getCategoryName() : "null"));
                String query = "diasble=0 ";
                // Example: id 4 joins "diasble=0 " with " AND " and then appends category_id=4.
                // Because query never starts empty here, the join always happens.
                if (cid != -1) {
                    if (!TextUtils.isEmpty(query)) {
                        query = Strings.join(query, " AND ");
                    }
                    query = query + "category_id=" + cid;
                }
                Cursor cursor = context.getContentResolver().query(
                        RadioUris.CONTENT_URI,
                        null,
                        query,
                        null,
                        "sort ASC"
                );
                if (callback != null) {
                    callback.onRadiosLoaded(this.parseRadios(cursor));
                }
                break;
        }
    }

    @Override
    public List getCachedItems() {
        AppContentProvider contentProvider = new AppContentProvider(context);
        Cursor cursor = contentProvider.rawQuery("SELECT * FROM tbl_radios a JOIN tbl_fav b ON a.r_id=b.item_id AND b.category_id=-15 AND a.diasble=0 ORDER BY b.updated_at DESC", null);
        return this.parseRadios(cursor);
    }
}
