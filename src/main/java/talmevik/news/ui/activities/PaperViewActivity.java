/*
 * Opens one paper's page: shareItem is cast to Papers, its name and link are packed into a
 * NewsLink, and that link becomes the "link" argument of a NewsWebFragment in R.id.fl_news. The
 * menu adds a push dialog on top of the inherited items.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.news.world.ml.R;

import app.news.read.NewsWebFragment;
import talmevik.news.model.NewsLink;
import talmevik.news.model.Papers;

/**
 * Shows the page of the Papers in the "data" extra; favourite and share come from ShareFavActivity.
 */
public class PaperViewActivity extends ShareFavActivity {
    public NewsWebFragment webFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_view);
        setupToolbar(true);
        // shareItem must hold a Papers here; any other type throws ClassCastException, and null
        // fails on the next line.
        Papers paper = (Papers) shareItem;
        setupToolbarTitle(paper.getPaperName());
        // The web fragment reads a NewsLink, so the paper's name and URL are repacked into one.
        NewsLink link = new NewsLink();
        link.paper = paper.getPaperName();
        link.link = paper.getLink();
        Bundle args = new Bundle();
        args.putParcelable("link", link);
        webFragment = new NewsWebFragment();
        webFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_news, webFragment).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_push) showPushDialog(shareItem);
        return super.onOptionsItemSelected(item);
    }
}
