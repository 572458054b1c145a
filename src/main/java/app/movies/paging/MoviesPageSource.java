/*
 * Supplies a paged movie list for one category from the server by following a next-page URL that
 * each response carries. loadInitial requests the category's first five movies, and each loadAfter
 * fetches the stored nextUrl and replaces it with the one from that response. Progress and errors
 * are posted as LoadResult values to two LiveData holders: networkState for every request, and
 * initialState, which loadAfter also sets on completion or error. Paging only moves forward.
 */
package app.movies.paging;

import android.util.Log;

import app.api.RetrofitProvider;
import app.model.LoadResult;
import app.util.Logger;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.ItemKeyedDataSource;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.movies.Movies;
import talmevik.news.model.movies.MoviesResponse;

public class MoviesPageSource extends ItemKeyedDataSource<String, Movies> {

    public ApiInterface apiService;
    public MutableLiveData networkState;
    public int categoryId;
    public MutableLiveData initialState = new MutableLiveData();
    /**
     * Key for the next page, shared by the initial and later loads; null means no further page is
     * known.
     */
    public String nextUrl =null;

    public ItemKeyedDataSource.LoadInitialParams<String> pendingCallback;

    public MoviesPageSource(int categoryId, Executor retryExecutor) {
        apiService = RetrofitProvider.getRetrofit().create(ApiInterface.class);
        this.networkState = new MutableLiveData();
        this.categoryId = categoryId;
    }

    @Override
    public void loadInitial(LoadInitialParams params, LoadInitialCallback callback) {

        Log.i("MoviesPageSource", "Loading Rang " + 1 + " Count " + params.requestedLoadSize);
        initialState.postValue(LoadResult.RUNNING);
        networkState.postValue(LoadResult.RUNNING);

             // Page size is fixed at 5, and params.requestedLoadSize only appears in the log. With
             // categoryId 12, the URL ends in fetchMovies?catId=12&start=0&limit=5.
             final String urlString=RetrofitProvider.baseUrl+"fetchMovies?catId="+categoryId+"&start=0&limit="+5;

        Logger.log("MoviesPageSource", "Movie Fetching Url : " + urlString);

        Call<MoviesResponse> call = apiService.fetchMovies(urlString);

        Logger.log("MoviesPageSource", "Loaded url : " + urlString);
        call.enqueue(new Callback<MoviesResponse>() {
            @Override
            public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                // Success needs a 200 answer with a body and a non-null movie list. Anything else
                // clears nextUrl, so the next loadAfter ends paging instead of fetching.
                if (response.isSuccessful() && response.body()!=null && response.code() == 200 && response.body().moviesList!=null) {
                    nextUrl=response.body().nextUrl;
                    callback.onResult(response.body().moviesList);
                    initialState.postValue(LoadResult.COMPLETED);
                    networkState.postValue(LoadResult.COMPLETED);
                    pendingCallback = null;
                }
                else {
                    nextUrl=null;
                    Log.e("API CALL", response.message());
                    initialState.postValue(new LoadResult(-1, response.message()));
                    networkState.postValue(new LoadResult(-1, response.message()));
                }
            }

            @Override
            public void onFailure(Call<MoviesResponse> call, Throwable t) {
                // A transport failure ends both states with the error, and nextUrl keeps its
                // previous value.
                String error = t.getMessage();
                initialState.postValue(new LoadResult(-1, error));
                networkState.postValue(new LoadResult(-1, error));
            }
        });
    }

    @Override
    public void loadAfter(LoadParams params, LoadCallback callback) {
        Log.i("MoviesPageSource", "Loading Rang " + params.key + " Count " + params.requestedLoadSize);
        // A null nextUrl means the server sent no further page or the last answer was not a
        // success. Both state holders get COMPLETED and the callback is never called.
        if(nextUrl==null) {
            initialState.postValue(LoadResult.COMPLETED);
            networkState.postValue(LoadResult.COMPLETED);
        }
        else{

            networkState.postValue(LoadResult.RUNNING);
            Call<MoviesResponse> call = apiService.fetchMovies(nextUrl);

            Logger.log("MoviesPageSource", "Loaded url : " + nextUrl);
            call.enqueue(new Callback<MoviesResponse>() {
                @Override
                public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                    if (response.isSuccessful() && response.body()!=null && response.code() == 200 && response.body().moviesList!=null) {
                        nextUrl=response.body().nextUrl;
                        callback.onResult(response.body().moviesList);
                        initialState.postValue(LoadResult.COMPLETED);
                        networkState.postValue(LoadResult.COMPLETED);
                        pendingCallback = null;
                    }
                    else {
                        nextUrl=null;
                        Log.e("API CALL", response.message());
                        initialState.postValue(new LoadResult(-1, response.message()));
                        networkState.postValue(new LoadResult(-1, response.message()));
                    }
                }

                @Override
                public void onFailure(Call<MoviesResponse> call, Throwable t) {
                    String error = t.getMessage();
                    // Unlike the failure path of loadInitial, initialState is left alone here and
                    // nextUrl keeps its value, so a later loadAfter call requests the same URL
                    // again.
                    networkState.postValue(new LoadResult(-1, error));
                }
            });
        }
    }

    /**
     * Left empty, because pages are only appended after the first one.
     */
    @Override
    public void loadBefore(LoadParams params, LoadCallback callback) {
    }

    @Override
    public String getKey(Movies item) {
        return nextUrl;
    }
}
