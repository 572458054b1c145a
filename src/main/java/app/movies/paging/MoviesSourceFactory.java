package app.movies.paging;

import c.m.q;
import c.r.e_2;

import java.util.concurrent.Executor;

public class MoviesSourceFactory extends e_2.a_2 {

    public Executor executor;
    public MoviesPageSource source;
    public q<MoviesPageSource> sourceLiveData = new q<>();
    public int categoryId;


    public MoviesSourceFactory(int categoryId, Executor executor) {
        this.executor = executor;
        this.categoryId = categoryId;
    }

    @Override
    public e_2 a() {
        // Each call builds a fresh MoviesPageSource whose nextUrl starts at null. The newest one
        // replaces source and is passed to sourceLiveData.
        source = new MoviesPageSource(categoryId, executor);
        sourceLiveData.a(source);
        return source;
    }

}
