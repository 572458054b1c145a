/*
 * A loading flag for papers, plus the callback that receives loaded papers, errors, retry results
 * and messages.
 */
package app.contract;

import java.util.List;

import app.news.util.ApiResult;
import talmevik.news.model.Papers;

public interface PapersContract {
    boolean isLoading();

    interface PapersCallback {
        void onPapersLoaded(List<Papers> papers);

        void onError(ApiResult result);

        void onRetry(ApiResult result);

        void onMessage(String message);
    }
}
