/*
 * A radios source loads radios of one category and reports the list, errors, retry results and
 * messages through RadiosCallback, which the caller passes in with each request.
 */
package app.contract;

import java.util.List;

import app.news.util.ApiResult;
import talmevik.news.model.Category;
import talmevik.news.model.Radios;

public interface RadiosContract {
    boolean isLoading();

    void loadRadiosByCategory(Category category, RadiosCallback callback);

    interface RadiosCallback {
        void onRadiosLoaded(List<Radios> radios);

        void onError(ApiResult result);

        void onRetry(ApiResult result);

        void onMessage(String message);

        /**
         * This is an empty default, so implementers need not override it.
         */
        default void checkEmpty() {
        }
    }
}
