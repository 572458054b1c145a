/*
 * Fetches the paper list with Retrofit, upserts it into the papers table, and reads papers back by
 * category, recents or favourites. Columns shared with categories are written by categoryToValues
 * and read by cursorToCategory. parsePapers turns every query cursor into Papers objects and
 * closes it. fetchPapers reports success as onPapersLoaded and every failed reply as onRetry; when
 * offline it only sends onMessage.
 */
package app.channels.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.news.world.ml.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.RetrofitProvider;
import app.contract.PapersContract;
import app.news.data.db.DbContract;
import app.news.util.ApiResult;
import common.utils.net.helper.NetworkUtils;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.Category;
import talmevik.news.model.Papers;
import talmevik.news.storage.contentprovider.AppContentProvider;

/**
 * Repository for newspapers, kept in tbl_papers. Recents and favourites use code -25.
 */
public class PapersRepository extends LocalDataStore implements PapersContract {

    /**
     * True from enqueue until the reply or failure arrives; an offline call resets it to false.
     */
    public boolean loading = false;

    public PapersRepository(Context context) {
        super(context);
    }

    public void fetchPapers(final PapersCallback callback) {
        if (!NetworkUtils.isOnline(context)) {
            loading = false;
            callback.onMessage(context.getString(R.string.err_networkFailure));
            return;
        }
        ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
        api.fetchPapers("0").enqueue(new Callback<ApiResponse<Papers>>() {
            @Override
            public void onResponse(Call<ApiResponse<Papers>> call, Response<ApiResponse<Papers>> response) {
                loading = false;
                ApiResult result = toApiResult(response.body(), callback);
                if (result.code == 1 && response.body().getData() != null) {
                    List<Papers> papers = response.body().getData();
                    savePapers(papers);
                    // The inherited pendingTime is stored only after every paper is saved, so an
                    // exception during the save leaves the old timestamp in place.
                    saveTimestamp(pendingTime);
                    callback.onPapersLoaded(papers);
                } else {
                    // onRetry gets -101 for a missing body or the server's code for a failed
                    // status. It gets code 1 when the status passed but data was null.
                    callback.onRetry(result);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse<Papers>> call, Throwable t) {
                loading = false;
                ApiResult result = new ApiResult();
                result.code = -102;
                result.message = context.getString(R.string.err_invalidResponse);
                // A transport failure is reported as -102 through the same onRetry path.
                callback.onRetry(result);
            }
        });
        loading = true;
    }

    // Upserts each paper by p_id.
    public void savePapers(List<Papers> papers) {
        for (Papers paper : papers) {
            ContentValues values = new ContentValues();
            values.put("p_id", paper.getPaperId());
            values.put("name", paper.getPaperName());
            values.put("icon", paper.getLogo());
            values.put("link", paper.getLink());
            values.put("created_at", paper.getCreatedAt());
            values.put("updated_at", paper.getUpdatedAt());
            // Adds category_id, diasble, sort and is_new, which parsePapers reads back through
            // cursorToCategory.
            categoryToValues(paper, values);
            String[] args = {String.valueOf(paper.getPaperId())};
            // This query only counts rows with the p_id. A null cursor counts as none and leads to
            // an insert; a match updates every such row.
            Cursor cursor = context.getContentResolver().query(DbContract.PapersUris.CONTENT_URI, null, "p_id=?", args, null);
            int count = 0;
            if (cursor != null) {
                count = cursor.getCount();
                cursor.close();
            }
            if (count > 0) {
                context.getContentResolver().update(DbContract.PapersUris.CONTENT_URI, values, "p_id=?", args);
            } else {
                context.getContentResolver().insert(DbContract.PapersUris.CONTENT_URI, values);
            }
        }
    }

    /**
     * -3 lists recents, -2 favourites, null or -1 every enabled paper, any other id its category.
     */
    public void getPapersByCategory(Category category, PapersCallback callback) {
        // A null category acts as -1. For example, id 7 queries "diasble=0 AND category_id=?" with
        // ["7"], sorted by sort ascending, while -1 keeps only "diasble=0" with no arguments.
        int cid = category == null ? -1 : category.getId();
        if (cid == -3) {
            callback.onPapersLoaded(getItems());
        } else if (cid == -2) {
            callback.onPapersLoaded(getCachedItems());
        } else {
            String query = "diasble=0";
            String[] args = null;
            if (cid != -1) {
                query = query + " AND category_id=?";
                args = new String[]{String.valueOf(cid)};
            }
            Cursor cursor = context.getContentResolver().query(DbContract.PapersUris.CONTENT_URI, null, query, args, "sort ASC");
            callback.onPapersLoaded(parsePapers(cursor));
        }
    }

    @Override
    public List getItems() {
        // Joins recent entries with category_id -25 on item_id, drops disabled papers, and puts
        // the most recently updated entry first.
        Cursor cursor = new AppContentProvider(context).rawQuery("SELECT * FROM tbl_papers a JOIN tbl_recents b ON a.p_id=b.item_id AND b.category_id=-25 AND a.diasble=0 ORDER BY b.updated_at DESC", null);
        return parsePapers(cursor);
    }

    @Override
    public List getCachedItems() {
        // Same join against the favourites table, again ordered by the favourite's updated_at,
        // newest first.
        Cursor cursor = new AppContentProvider(context).rawQuery("SELECT * FROM tbl_papers a JOIN tbl_fav b ON a.p_id=b.item_id AND b.category_id=-25 AND a.diasble=0 ORDER BY b.updated_at DESC", null);
        return parsePapers(cursor);
    }

    /**
     * Fills a new Papers from each row, starting with the shared columns. A null cursor gives an
     * empty list; otherwise the cursor is closed after the last row.
     */
    public final List<Papers> parsePapers(Cursor cursor) {
        List<Papers> papers = new ArrayList<>();
        if (cursor != null) {
            // moveToNext starts before the first row, so the loop visits every row once and stops
            // after the last.
            while (cursor.moveToNext()) {
                Papers paper = new Papers();
                cursorToCategory(cursor, paper);
                paper.setPaperId(cursor.getInt(cursor.getColumnIndex("p_id")));
                paper.setPaperName(cursor.getString(cursor.getColumnIndex("name")));
                paper.setLogo(cursor.getString(cursor.getColumnIndex("icon")));
                paper.setLink(cursor.getString(cursor.getColumnIndex("link")));
                paper.setCreatedAt(cursor.getString(cursor.getColumnIndex("created_at")));
                paper.setUpdatedAt(cursor.getString(cursor.getColumnIndex("updated_at")));
                papers.add(paper);
            }
            cursor.close();
        }
        return papers;
    }
}
