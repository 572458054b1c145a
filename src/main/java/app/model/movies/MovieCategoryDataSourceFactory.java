/*
 * Paging factory that builds a new MovieCategoryDataSource on each create call. It keeps the
 * latest one in source and posts it to sourceLiveData, so observers can reach its refreshState and
 * networkState; the executor is passed through to each new source.
 */
package app.model.movies;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;

public class MovieCategoryDataSourceFactory extends DataSource.Factory {
    public MutableLiveData<MovieCategoryDataSource> sourceLiveData = new MutableLiveData<>();
    public MovieCategoryDataSource source;
    public Executor executor;

    public MovieCategoryDataSourceFactory(Executor retryExecutor) {
        executor = retryExecutor;
    }

    @NonNull
    @Override
    public DataSource create() {
        source = new MovieCategoryDataSource(executor);
        // postValue delivers on the main thread later, so observers see the new source after
        // create has returned.
        sourceLiveData.postValue(source);
        return source;
    }
}
