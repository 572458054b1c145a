/*
 * Callback interfaces through which news loading and push sending report back to their screens.
 * NewsCallback receives category results, a loading-start signal, news success or failure tied to
 * the NewsRequest that caused it, and general errors or messages; it also hands its current news
 * list back to the caller. FcmCallback follows one push from start to response, sent or error,
 * each tied to the FcmPushData involved.
 */
package app.contract;

import java.util.List;

import app.news.util.ApiResult;
import talmevik.news.model.News;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;
import talmevik.news.model.fcm.FcmPushData;
import talmevik.news.model.fcm.FcmPushResponse;

public interface NewsContract {

    interface NewsCallback {
        void onCategoriesLoaded(List<NewsCategory> categories);

        void onCategoriesFailed(ApiResult result);

        void onLoadingStarted();

        void onNewsLoaded(NewsRequest request, NewsResponse response);

        void onNewsFailed(NewsRequest request, ApiResult result);

        void onError(ApiResult result);

        void onMessage(String message);

        List<News> getNewsList();
    }

    interface FcmCallback {
        void onPushStarted();

        void onPushResponse(FcmPushData data, FcmPushResponse response);

        void onPushSent(FcmPushData data);

        void onPushError(FcmPushData data, ApiResult result);

        void onError(ApiResult result);

        void onMessage(String message);
    }
}
