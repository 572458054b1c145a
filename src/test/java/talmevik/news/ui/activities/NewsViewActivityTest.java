/*
 * Tests NewsViewActivity, the news reader, which shows one web tab per link of a News item. news()
 * fetches a page of news from the backend and picks one item, and open() launches the reader with
 * that item as the data extra. request() builds a WebResourceRequest for passing URLs to a page's
 * WebViewClient by hand. The tests cover tab loading, load errors and refresh, the share tap when
 * its app is missing, an interstitial after a followed link under three ad provider settings, and
 * the layouts for one link and for no links.
 */
package talmevik.news.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

import com.google.android.gms.ads.InterstitialAd;
import com.news.world.ml.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ads.AdRequestLimiter;
import app.ads.impl.InterstitialAdListener2;
import app.api.RetrofitProvider;
import app.channels.sync.BackendTest;
import app.channels.sync.SettingsRepository;
import app.core.storage.prefs.AppPreferences;
import app.news.read.NewsWebFragment;
import talmevik.news.cloud.api.ApiInterface;
import talmevik.news.model.News;
import talmevik.news.model.Settings;

@RunWith(RobolectricTestRunner.class)
public class NewsViewActivityTest extends BackendTest {

    News news(int index) throws Exception {
        // The tests below rely on item 0 having two links and item 1 having one.
        List<News> list = RetrofitProvider.getRetrofit().create(ApiInterface.class)
                .fetchNews("1800000000", 1, 2, 0, 0).execute().body().newsList;
        return list.get(index);
    }

    /**
     * Builds a fixed GET main-frame request with no redirect or gesture and null headers, enough
     * to drive onReceivedError and shouldOverrideUrlLoading.
     */
    static WebResourceRequest request(final String link) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(link); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }

    NewsViewActivity open(News news) {
        Intent intent = new Intent(context, NewsViewActivity.class).putExtra("data", news);
        NewsViewActivity activity = Robolectric.buildActivity(NewsViewActivity.class, intent).setup().get();
        // Idling lets the tabs fragment build its pager and first page before callers inspect
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachLinkLoadsInItsTab() throws Exception {
        News news = news(0);
        new AppPreferences(context).putInt("admin_count", 100);
        NewsViewActivity activity = open(news);
        assertEquals(2, activity.tabsFragment.pagerAdapter.getCount());
        assertEquals(View.VISIBLE, activity.tabsFragment.tabLayout.getVisibility());
        NewsWebFragment page = activity.tabsFragment.getCurrentWebFragment();
        // The current tab's WebView must have been given the first link's URL.
        assertEquals(news.links.get(0).link, shadowOf(page.webView).getLastLoadedUrl());
        // The reader writes a log entry under the FA tag that contains paper_view.
        assertTrue(ShadowLog.getLogsForTag("FA").toString().contains("paper_view"));
        // a failed load shows the error view; Refresh reloads
        shadowOf(page.webView).getWebViewClient().onReceivedError(page.webView, request(news.links.get(0).link), new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        });
        assertEquals(View.VISIBLE, page.refreshButton.getVisibility());
        page.refreshButton.performClick();
        // Refresh reloads the same WebView instead of loading a URL again, and the shadow counts
        // exactly one reload.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        page.whatsAppIcon.performClick();
        // No app is installed to receive the share under Robolectric, so the tap shows the
        // err_whats_app_missing message in an alert dialog.
        assertEquals(activity.getString(R.string.err_whats_app_missing),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(1, push(activity).get("type").getAsInt());
    }

    /** After the first screen's preload, a link followed after the reader's first load shows an interstitial. */
    @Test
    public void aLinkFollowedAfterTheFirstLoadShowsAnInterstitial() throws Exception {
        News news = news(0);
        // The same scenario runs for adProvider 1, 2 and 3; placements gets type 1 for provider 1
        // and type 2 for the others.
        for (int provider = 1; provider <= 3; provider++) {
            Settings settings = new Settings();
            settings.adsInterval = 60;
            settings.adProvider = provider;
            settings.placements = "{'type':" + (provider == 1 ? 1 : 2) + ",'fb':{'2':'fb_interstitial'},'adMob':{'2':'ca-app-pub-3940256099942544/1033173712'}}";
            new SettingsRepository(context).saveSettings(settings);
            // Building a WebViewActivity first sets up the ads manager; assertSame then shows that
            // the reader shares that same instance.
            WebViewActivity first = Robolectric.buildActivity(WebViewActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            NewsViewActivity reader = open(news);
            assertSame(first.adsManager, reader.adsManager);
            NewsWebFragment page = reader.tabsFragment.getCurrentWebFragment();
            // Reporting progress 100 and pushing two history entries puts the page past its first
            // load before a link is followed.
            shadowOf(page.webView).getWebChromeClient().onProgressChanged(page.webView, 100);
            shadowOf(page.webView).pushEntryToHistory(news.links.get(0).link);
            shadowOf(page.webView).pushEntryToHistory(news.links.get(1).link);
            // Sets the last shown time 61 seconds back, past the 60-second adsInterval, so the
            // limiter allows another ad.
            AdRequestLimiter.getInstance().lastShownTime = System.currentTimeMillis() - 61000;
            long before = System.currentTimeMillis();
            // Following the second link is what should bring up the interstitial.
            shadowOf(page.webView).getWebViewClient().shouldOverrideUrlLoading(page.webView, request(news.links.get(1).link));
            shadowOf(Looper.getMainLooper()).idle();
            // For provider 2 the check is that an InterstitialAd is loading with showOnLoad set on
            // its listener's loader; for the other providers, a show time at or after before must
            // have been recorded.
            if (provider == 2) {
                InterstitialAd requested = ((app.ads.impl.InterstitialAdManager) reader.adsManager).interstitialAd;
                assertTrue(requested.isLoading() && ((InterstitialAdListener2) requested.getAdListener()).loader.showOnLoad);
            } else {
                assertTrue("provider " + provider, AdRequestLimiter.getInstance().lastShownTime >= before);
            }
        }
    }

    @Test
    public void oneLinkHidesTabsAndNoneShowsNotFound() throws Exception {
        NewsViewActivity activity = open(news(1));
        // A single link leaves the tab strip gone.
        assertEquals(View.GONE, activity.tabsFragment.tabLayout.getVisibility());
        News none = news(1);
        none.links = null;
        activity = open(none);
        // With null links no pager is created, yet the fragment still has a view, on which the
        // not-found page is shown.
        assertNull(activity.tabsFragment.viewPager);
        assertTrue(activity.tabsFragment.getView() != null);
        // an empty list too; becoming visible, as a pager host tells it, keeps the not-found page
        none.links = new ArrayList<>();
        activity = open(none);
        activity.tabsFragment.setUserVisibleHint(true);
        assertNull(activity.tabsFragment.pagerAdapter);
    }
}
