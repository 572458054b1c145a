/*
 * Forward-only paging source for movie categories that follows next-page URLs sent by the server.
 * loadInitial requests a fixed first-page URL, stores the response's nextUrl and hands the list to
 * the paging callback. Each loadAfter requests that stored URL and stops once it is null. Progress
 * is published as LoadResult values on two LiveData: refreshState tracks the initial load and
 * networkState tracks every request. nextUrl is shared between the asynchronous callbacks,
 * loadAfter and getKey. loadBefore does nothing, so pages are only ever appended.
 */
package app.model.movies;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.util.Logger;
import app.api.RetrofitProvider;
import app.model.LoadResult;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.movies.MovieCategory;
import talmevik.news.model.movies.MovieCategoryResponse;

public class MovieCategoryDataSource extends ItemKeyedDataSource {

    private static final String TAG = "MovieCategoryDataSource";
    /**
     * Null before the first load, after the last page and after any rejected response; loadAfter
     * treats null as the end of the list.
     */
    public String nextUrl = null;

    public ApiInterface api = RetrofitProvider.getRetrofit().create(ApiInterface.class);
    public MutableLiveData networkState;
    public MutableLiveData refreshState;
    public ItemKeyedDataSource.LoadInitialParams<String> pendingCallback;

    public MovieCategoryDataSource(Executor retryExecutor) {
        networkState = new MutableLiveData<>();
        refreshState = new MutableLiveData<>();
    }

    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull final LoadInitialCallback callback) {
        Log.i(TAG, "Loading Rang 1 Count " + params.requestedLoadSize);
        final List<MovieCategory> res = new ArrayList<>();
        refreshState.postValue(LoadResult.RUNNING);
        networkState.postValue(LoadResult.RUNNING);

        // The first page always asks for 5 items from offset 0, whatever params.requestedLoadSize
        // is; later pages use only the server's nextUrl.
        final String url = RetrofitProvider.baseUrl + "fetchDashboard?langId=1&start=0&limit=5";

        Call<MovieCategoryResponse> call = api.fetchMovieCategory(url);
        Logger.log(TAG, "Loaded url : " + url);
        call.enqueue(new Callback<MovieCategoryResponse>() {

            // A transport failure ends both states with the error.
            @Override
            public void onFailure(Call call, Throwable t) {
                String error = t.getMessage();
                refreshState.postValue(new LoadResult(-1, error));
                networkState.postValue(new LoadResult(-1, error));
            }

            @Override
            public void onResponse(Call<MovieCategoryResponse> call, Response<MovieCategoryResponse> response) {
                // The response is accepted only when it is exactly HTTP 200 with a non-null body
                // and list. Anything else takes the error branch and clears nextUrl, which ends
                // paging.
                if (response.isSuccessful() && response.body() != null && response.code() == 200 && response.body().moviewCategoryList != null) {
                    nextUrl = response.body().nextUrl;
                    res.addAll(response.body().moviewCategoryList);
                    // The paging callback receives the page before the COMPLETED states are
                    // posted.
                    callback.onResult(res);
                    refreshState.postValue(LoadResult.COMPLETED);
                    networkState.postValue(LoadResult.COMPLETED);
                    pendingCallback = null;
                } else {
                    nextUrl = null;
                    Log.e("API CALL", response.message());
                    refreshState.postValue(new LoadResult(-1, response.message()));
                    networkState.postValue(new LoadResult(-1, response.message()));
                }
            }
        });
    }

    @Override
    public void loadAfter(@NonNull LoadParams params, @NonNull final LoadCallback callback) {
        Log.i(TAG, "Loading Rang " + params.key + " Count " + params.requestedLoadSize);
        final List<MovieCategory> res = new ArrayList<>();
        // With no next URL the list is finished: both states go to COMPLETED and the method
        // returns without calling the callback.
        if (nextUrl == null) {
            refreshState.postValue(LoadResult.COMPLETED);
            networkState.postValue(LoadResult.COMPLETED);
            return;
        }
        // Only networkState goes to RUNNING here, because appending a page is not a refresh.
        networkState.postValue(LoadResult.RUNNING);

        final String url = nextUrl;
        Call<MovieCategoryResponse> call = api.fetchMovieCategory(url);
        Logger.log(TAG, "Loaded url : " + url);
        call.enqueue(new Callback<MovieCategoryResponse>() {

            @Override
            public void onFailure(Call call, Throwable t) {
                String error = t.getMessage();
                // A transport failure on a later page updates networkState only and keeps nextUrl,
                // so refreshState still shows the initial load's outcome.
                networkState.postValue(new LoadResult(-1, error));
            }

            @Override
            public void onResponse(Call<MovieCategoryResponse> call, Response<MovieCategoryResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.code() == 200 && response.body().moviewCategoryList != null) {
                    nextUrl = response.body().nextUrl;
                    res.addAll(response.body().moviewCategoryList);
                    callback.onResult(res);
                    refreshState.postValue(LoadResult.COMPLETED);
                    networkState.postValue(LoadResult.COMPLETED);
                    pendingCallback = null;
                } else {
                    // Clearing nextUrl makes the next loadAfter take the early COMPLETED return
                    // instead of requesting again.
                    nextUrl = null;
                    Log.e("API CALL", response.message());
                    refreshState.postValue(new LoadResult(-1, response.message()));
                    networkState.postValue(new LoadResult(-1, response.message()));
                }
            }
        });

    }

    @Override
    public void loadBefore(@NonNull LoadParams params, @NonNull LoadCallback callback) {

    }

    @NonNull
    @Override
    public Object getKey(@NonNull Object item) {
        return this.nextUrl;
    }
}
