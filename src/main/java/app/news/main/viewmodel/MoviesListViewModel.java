/*
 * Exposes movie categories as a paged LiveData list together with the load state of whichever data
 * source is currently active.
 */
package app.news.main.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;
import androidx.lifecycle.ViewModel;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import app.model.LoadResult;
import app.model.movies.MovieCategoryDataSourceFactory;
import talmevik.news.model.movies.MovieCategory;

/**
 * Movie categories paged five at a time; networkState follows the newest data source.
 */
public class MoviesListViewModel extends ViewModel {
    public LiveData<PagedList<MovieCategory>> pagedList;
    public LiveData<LoadResult> networkState;

    public MoviesListViewModel() {
        // One three-thread pool serves both the data-source factory and the paged list's
        // background fetches.
        Executor executor = Executors.newFixedThreadPool(3);
        MovieCategoryDataSourceFactory factory = new MovieCategoryDataSourceFactory(executor);
        // switchMap re-subscribes to the new source's networkState each time the factory emits a
        // new source, for example after invalidation, so observers keep one stable LiveData.
        networkState = Transformations.switchMap(factory.sourceLiveData, source -> source.networkState);
        PagedList.Config config = new PagedList.Config.Builder()
                .setEnablePlaceholders(false).setInitialLoadSizeHint(5).setPageSize(5).build();
        pagedList = new LivePagedListBuilder<>(factory, config).setFetchExecutor(executor).build();
    }
}
