/*
 * Hosts NewsTabsFragment with the Intent extras as its arguments and loads the banner for
 * placement 3 on every resume. Back first walks the history of the current page's WebView and
 * leaves only when there is none. PaperTracker, created on first use, sends "paper_view" events to
 * Firebase Analytics.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.view.MenuItem;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.news.world.ml.R;

import app.ads.AdPlacements;
import app.news.read.NewsTabsFragment;
import app.news.read.NewsWebFragment;

/**
 * The reader: NewsTabsFragment shows one page per link of the News in the "data" extra.
 */
public class NewsViewActivity extends ShareFavActivity {
    public NewsTabsFragment tabsFragment;
    public PaperTracker tracker;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_view);
        setupToolbar(true);
        tabsFragment = new NewsTabsFragment();
        // the extras "data" (News) and "cat" (NewsCategory) become the fragment's arguments
        tabsFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_news, tabsFragment).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the screen reloads the banner.
        loadAd(new AdPlacements(this).getPlacementId(3));
    }

    @Override
    public void onBackPressed() {
        // Without a pager adapter, getCurrentWebFragment is not called and back behaves normally.
        NewsWebFragment page = tabsFragment.pagerAdapter != null ? tabsFragment.getCurrentWebFragment() : null;
        // The page or its WebView can still be null before the page has built its view; back then
        // closes the screen.
        if (page != null && page.webView != null && page.webView.canGoBack()) {
            page.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Lazily created and reused for the life of the activity.
     */
    public PaperTracker getTracker() {
        if (tracker == null) {
            tracker = new PaperTracker();
        }
        return tracker;
    }

    public class PaperTracker {
        public void trackPaper(String paper) {
            Bundle params = new Bundle();
            // The paper name becomes the event's ITEM_NAME parameter; a null name is put into the
            // Bundle as null.
            params.putString(FirebaseAnalytics.Param.ITEM_NAME, paper);
            FirebaseAnalytics.getInstance(NewsViewActivity.this).logEvent("paper_view", params);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_push) showPushDialog(shareItem);
        return super.onOptionsItemSelected(item);
    }
}
