/*
 * Builds movie page sources for one category. Each create call makes a fresh source, keeps it in
 * source and posts it to sourceLiveData, so observers can reach the current source's state
 * holders.
 */
package app.movies.paging;

import androidx.lifecycle.MutableLiveData;
import androidx.paging.DataSource;

import java.util.concurrent.Executor;

public class MoviesSourceFactory extends DataSource.Factory {

    public Executor executor;
    public MoviesPageSource source;
    public MutableLiveData<MoviesPageSource> sourceLiveData = new MutableLiveData<>();
    public int categoryId;


    public MoviesSourceFactory(int categoryId, Executor executor) {
        this.executor = executor;
        this.categoryId = categoryId;
    }

    @Override
    public DataSource create() {
        source = new MoviesPageSource(categoryId, executor);
        sourceLiveData.postValue(source);
        return source;
    }

}
