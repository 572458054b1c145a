package talmevik.news.model.movies;

import java.util.List;

/**
 * One page of the movies dashboard; nextUrl is the full URL of the next page, or null at the end.
 */
public class MovieCategoryResponse {

    public List<MovieCategory> moviewCategoryList;
    public String nextUrl;
}
