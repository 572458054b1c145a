package app.channels.sync;

import android.content.Context;

import app.contract.NewsContract;

/**
 * State of one news list's page requests; NewsFetchCallback clears loading.
 */
public class NewsPresenter extends BaseRepository implements NewsContract {

    public boolean loading = false;

    public NewsPresenter(Context context) {
        this.context = context;
    }
}
