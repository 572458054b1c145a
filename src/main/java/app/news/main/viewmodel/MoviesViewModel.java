/*
 * Exposes the movies of one category as a paged LiveData list, plus the load state of the page
 * source currently in use.
 */
package app.news.main.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.model.LoadResult;
import app.movies.paging.MoviesSourceFactory;
import talmevik.news.model.movies.Movies;

/**
 * The movies of one category paged five at a time; networkState follows the newest page source.
 */
public class MoviesViewModel extends AndroidViewModel {
    public LiveData<PagedList<Movies>> pagedList;
    public LiveData<LoadResult> networkState;

    /**
     * catId is handed to the source factory once, so it stays fixed for the life of this model. A
     * different category needs a different model.
     */
    public MoviesViewModel(Application application, int catId) {
        super(application);
        // The same three-thread pool runs the factory's work and the paged list's fetches.
        Executor executor = Executors.newFixedThreadPool(3);
        MoviesSourceFactory factory = new MoviesSourceFactory(catId, executor);
        // When the factory replaces its source, switchMap drops the old networkState and follows
        // the new one.
        networkState = Transformations.switchMap(factory.sourceLiveData, source -> source.networkState);
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false).setInitialLoadSizeHint(5).setPageSize(5).build();
        pagedList = new LivePagedListBuilder<>(factory, config).setFetchExecutor(executor).build();
    }
}
