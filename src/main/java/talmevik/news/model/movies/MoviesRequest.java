/*
 * Holds the paging parameters of a movie list request: a category, a start time kept as a string
 * of epoch seconds, a page size and two int switches. The constructors without a time argument
 * stamp the current clock. The long constructor takes milliseconds and divides them by 1000. Only
 * the first constructor stores the start time string exactly as given.
 */
package talmevik.news.model.movies;

public class MoviesRequest {

    public MovieCategory newsCategory;
    public String startTime = "0";
    public int limit = 5;
    public int flag = 0;
    public int sticky = 0;

    public MoviesRequest(MovieCategory newsCategory, String startTime, int limit) {
        this.newsCategory = newsCategory;
        this.startTime = startTime;
        this.limit = limit;
        this.flag = 0;
    }

    public MoviesRequest(int limit) {
        // Integer division drops the milliseconds before the string is built, so 1700000000999 ms
        // becomes "1700000000".
        this.startTime = System.currentTimeMillis() / 1000 + "";
        this.limit = limit;
        this.flag = 0;
    }

    public MoviesRequest(long startTime, int limit) {
        this.startTime = startTime / 1000 + "";
        this.limit = limit;
        this.flag = 0;
    }

    public MoviesRequest(MovieCategory newsCategory, int limit) {
        this.newsCategory = newsCategory;
        this.startTime = System.currentTimeMillis() / 1000 + "";
        this.limit = limit;
        this.flag = 0;
    }

    public int getFlag() {
        return flag;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public MovieCategory getNewsCategory() {
        return newsCategory;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getSticky() {
        return sticky;
    }

    public void setSticky(int sticky) {
        this.sticky = sticky;
    }
}
