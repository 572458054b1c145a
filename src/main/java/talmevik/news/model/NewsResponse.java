package talmevik.news.model;

import java.util.List;

/**
 * One page of news. remCount is how many older items remain after this page.
 */
public class NewsResponse extends ApiResponse<News> {

    public List<News> newsList;
    public List<News> stickyNewsList;
    public long remCount;

    public List<News> getStickyNewsList() {
        return stickyNewsList;
    }
}
