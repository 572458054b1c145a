/*
 * Holds the paging parameters for one fetchNews call, starting from a limit of 10, flag 0 and
 * sticky as passed in.
 */
package talmevik.news.model;

/**
 * One page request of a news list. flag 0 asks for items older than startTime, any other flag for
 * newer ones.
 */
public class NewsRequest {

    public NewsCategory newsCategory;
    /**
     * Both constructors replace this value, so "0" is never kept.
     */
    public String startTime = "0";
    /**
     * Sent as the page size; 10 unless setLimit changes it.
     */
    public int limit = 10;
    public int flag = 0;
    public int sticky = 0;

    public NewsRequest(NewsCategory newsCategory, int sticky) {
        this.newsCategory = newsCategory;
        // The current time in whole seconds, as text: 1700000123456 ms becomes "1700000123".
        this.startTime = System.currentTimeMillis() / 1000 + "";
        this.sticky = sticky;
    }

    /**
     * Used for later pages, with startTime taken from an item's updated_at string.
     */
    public NewsRequest(NewsCategory newsCategory, String startTime, int sticky) {
        this.newsCategory = newsCategory;
        this.startTime = startTime;
        this.sticky = sticky;
    }

    public NewsCategory getNewsCategory() {
        return newsCategory;
    }

    public String getStartTime() {
        return startTime;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getFlag() {
        return flag;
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
