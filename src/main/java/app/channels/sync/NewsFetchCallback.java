/*
 * Retrofit callback for one news page request; both outcomes clear the presenter's loading flag
 * first. A bad reply or a transport failure goes to onNewsFailed. On success it records the url,
 * updates the category cache, and passes the body to onNewsLoaded with its lists replaced by what
 * the cache returns.
 */
package app.channels.sync;

import com.news.world.ml.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.cache.NewsRepository;
import app.contract.NewsContract;
import app.news.util.ApiResult;
import talmevik.news.model.NewsCategory;
import talmevik.news.model.NewsRequest;
import talmevik.news.model.NewsResponse;

/**
 * One news page reply: a loaded url is remembered in NewsRepository.loadedUrls, and the cache
 * keeps only the items not already shown for the category.
 */
public class NewsFetchCallback implements Callback<NewsResponse> {

    public final NewsPresenter presenter;
    public final String url;
    public final NewsContract.NewsCallback callback;
    public final NewsRequest request;

    public NewsFetchCallback(NewsPresenter presenter, String url, NewsContract.NewsCallback callback, NewsRequest request) {
        this.presenter = presenter;
        this.url = url;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onResponse(Call<NewsResponse> call, Response<NewsResponse> response) {
        presenter.loading = false;
        NewsResponse body = response.body();
        // Any code other than 1 fails, including -101 for a missing body, so body is non-null past
        // this check.
        ApiResult result = presenter.toApiResult(body, callback);
        if (result.code != 1) {
            callback.onNewsFailed(request, result);
            return;
        }
        // Recorded only after a successful reply; failed urls are never added.
        NewsRepository.loadedUrls.add(url);
        NewsCategory category = request.getNewsCategory();
        // A list showing nothing gets the whole page again.
        if (category != null && (callback.getNewsList() == null || callback.getNewsList().isEmpty())) {
            NewsRepository.getInstance().getNews(category).clear();
        }
        // Without a category, both lists pass through unchanged and the cache is not touched.
        if (category != null && body.newsList != null) {
            body.newsList = NewsRepository.getInstance().insertNews(category, body.newsList);
        }
        if (category != null && body.stickyNewsList != null) {
            body.stickyNewsList = NewsRepository.getInstance().insertStickyNews(category, body.stickyNewsList);
        }
        callback.onNewsLoaded(request, body);
    }

    @Override
    public void onFailure(Call<NewsResponse> call, Throwable t) {
        presenter.loading = false;
        ApiResult result = new ApiResult();
        // -102 marks a transport failure, kept apart from -101 for a missing body.
        result.code = -102;
        result.message = presenter.context.getString(R.string.err_invalidResponse);
        callback.onNewsFailed(request, result);
    }
}
