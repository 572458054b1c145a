package app.movies.paging;

import android.util.Log;

import app.api.RetrofitProvider;
import app.model.LoadResult;
import app.util.Logger;

import c.m.q;
import c.r.f_2;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.movies.Movies;
import talmevik.news.model.movies.MoviesResponse;

/**
 * Every page after the first is keyed by the nextUrl string from the previous response. nextUrl is
 * the only paging state, so a later-page load can start only after an earlier response has stored
 * it.
 */
public class MoviesPageSource extends f_2<String, Movies> {

    public ApiInterface apiService;
    public q networkState;
    public int categoryId;
    public q initialState = new q();
    public String nextUrl =null;

    public f_2.e_2<String> pendingCallback;

    public MoviesPageSource(int categoryId, Executor retryExecutor) {
        apiService = RetrofitProvider.getRetrofit().create(ApiInterface.class);
        this.networkState = new q();
        this.categoryId = categoryId;
    }

    @Override
    public void a(f_2.e_2 params, f_2.c_2 callback) {

        Log.i("a.a.f.c.c.a", "Loading Rang " + 1 + " Count " + params.a);
        initialState.a(LoadResult.LOADING);
        networkState.a(LoadResult.LOADING);

             // The first page always starts at offset 0 with a limit of 5. Later pages use
             // whatever URL the server returned, so this limit sets only the first page size.
             final String urlString="https://catalog.example/api//fetchMovies?catId="+categoryId+"&start=0&limit="+5;

        Logger.log("a.a.f.c.c.a", "Movie Fetching Url : " + urlString);

        Call<MoviesResponse> call = apiService.fetchMovies(urlString);

        Logger.log("a.a.f.c.c.a", "Loaded url : " + urlString);
        call.enqueue(new Callback<MoviesResponse>() {
            @Override
            public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                // Only a 200 with a non-null body and list counts as success. Any other answer
                // clears nextUrl, so the next later-page load makes no request.
                if (response.isSuccessful() && response.body()!=null && response.code() == 200 && response.body().moviesList!=null) {
                    // nextUrl is set before the list is handed on, so a load started from within
                    // that call already reads the new key.
                    nextUrl=response.body().nextUrl;
                    callback.a(response.body().moviesList);
                    initialState.a(LoadResult.LOADED);
                    networkState.a(LoadResult.LOADED);
                    pendingCallback = null;
                }
                else {
                    nextUrl=null;
                    Log.e("API CALL", response.message());
                    initialState.a(new LoadResult(-1, response.message()));
                    networkState.a(new LoadResult(-1, response.message()));
                }
            }

            @Override
            public void onFailure(Call<MoviesResponse> call, Throwable t) {
                // A transport failure updates only networkState, and nextUrl keeps its previous
                // value.
                String error = t.getMessage();
                networkState.a(new LoadResult(-1, error));
            }
        });
    }

    @Override
    public void a(f_2.f_3 params, f_2.a_2 callback) {
        Log.i("a.a.f.c.c.a", "Loading Rang " + params.a + " Count " + params.b);
        // A null nextUrl means the server sent no further page or the last answer was not a
        // success. Both state holders get LOADED and the callback is never called.
        if(nextUrl==null) {
            initialState.a(LoadResult.LOADED);
            networkState.a(LoadResult.LOADED);
        }
        else{

            networkState.a(LoadResult.LOADING);
            Call<MoviesResponse> call = apiService.fetchMovies(nextUrl);

            Logger.log("a.a.f.c.c.a", "Loaded url : " + nextUrl);
            call.enqueue(new Callback<MoviesResponse>() {
                @Override
                public void onResponse(Call<MoviesResponse> call, Response<MoviesResponse> response) {
                    if (response.isSuccessful() && response.body()!=null && response.code() == 200 && response.body().moviesList!=null) {
                        nextUrl=response.body().nextUrl;
                        callback.a(response.body().moviesList);
                        initialState.a(LoadResult.LOADED);
                        networkState.a(LoadResult.LOADED);
                        pendingCallback = null;
                    }
                    else {
                        nextUrl=null;
                        Log.e("API CALL", response.message());
                        initialState.a(new LoadResult(-1, response.message()));
                        networkState.a(new LoadResult(-1, response.message()));
                    }
                }

                @Override
                public void onFailure(Call<MoviesResponse> call, Throwable t) {
                    String error = t.getMessage();
                    networkState.a(new LoadResult(-1, error));
                }
            });
        }
    }

    @Override
    public void b(f_2.f_3 params, f_2.a_2 callback) {
    }

    @Override
    public String a(Movies item) {
        return nextUrl;
    }
}
