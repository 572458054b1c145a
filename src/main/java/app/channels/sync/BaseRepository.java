package app.channels.sync;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.news.world.ml.R;

import app.news.util.ApiResult;
import talmevik.news.model.ApiResponse;
import talmevik.news.model.Category;

/**
 * Base of the repositories: the context, a log tag, the server reply check and the columns every
 * listed item shares (category_id, diasble, sort, is_new).
 */
public class BaseRepository<T> {
    public Context context;
    public String tag = getClass().getSimpleName();

    // code 1 is success; a missing body gives -101, a failed status the server's code and message.
    public ApiResult toApiResult(Object body, Object callback) {
        ApiResult result = new ApiResult();
        if (body == null) {
            result.code = -101;
            result.message = context.getString(R.string.err_invalidResponse);
        } else if (body instanceof ApiResponse) {
            result.code = ((ApiResponse) body).getStatus();
            result.message = ((ApiResponse) body).getMessage();
        } else {
            result.code = 1;
        }
        return result;
    }

    public void cursorToCategory(Cursor cursor, Category category) {
        category.setId(cursor.getInt(cursor.getColumnIndex("category_id")));
        category.setDisableStatus(cursor.getInt(cursor.getColumnIndex("diasble")));
        category.setSortOrder(cursor.getInt(cursor.getColumnIndex("sort")));
        category.setIsNew(cursor.getInt(cursor.getColumnIndex("is_new")));
    }

    public void categoryToValues(Category category, ContentValues values) {
        values.put("category_id", category.getId());
        values.put("diasble", category.getDisableStatus());
        values.put("sort", category.getSortOrder());
        values.put("is_new", category.getIsNew());
    }
}
