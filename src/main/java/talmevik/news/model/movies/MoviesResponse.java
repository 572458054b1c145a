package talmevik.news.model.movies;

import java.util.List;

/**
 * One page of a category's movies; nextUrl is the full URL of the next page, or null at the end.
 */
public class MoviesResponse {

    public List<Movies> moviesList;
    public String nextUrl;
}
