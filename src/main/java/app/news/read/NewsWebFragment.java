/*
 * Shows one news link in a WebView, with pull-to-refresh, an error panel with a retry button, and
 * share icons. onCreate reads the link and a live flag from the arguments. onCreateView builds and
 * configures the view once, picks a cache mode from connectivity and that flag, and then tries to
 * load. loadUrl, the shared pageFinished flag and retryCount coordinate loading with
 * NewsWebViewClient, which sets pageFinished and calls showError or showContent, and with the
 * inner progress client, which toggles the progress bar and content views. A load starts only
 * while the fragment is visible to the user, so a tab's first load waits until it is shown.
 */
package app.news.read;

import app.share.ShareHelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.news.world.ml.R;

import common.utils.net.helper.NetworkUtils;

import talmevik.news.model.NewsLink;
import talmevik.news.ui.activities.NewsViewActivity;

import app.util.Logger;

public class NewsWebFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    public final String tag = NewsWebFragment.class.getSimpleName();
    public NewsLink newsLink;
    public WebView webView;
    public View rootView;
    public Button refreshButton;
    public ImageView facebookIcon;
    public ImageView whatsAppIcon;
    public ImageView moreIcon;
    /**
     * Cleared once progress passes 96; after that, NewsWebViewClient considers showing an ad on
     * navigation.
     */
    public boolean initialLoad = true;
    /**
     * Set in onPageFinished and cleared by a forced load or showError. While true, loadUrl(false)
     * only hides the progress views.
     */
    public boolean pageFinished = false;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    public ProgressBar progressBar;
    public NewsViewActivity activity;
    /**
     * Counts reports of full progress for the current load; loadUrl resets it to 0.
     */
    public int retryCount = 0;
    /**
     * Copied from the "isLive" argument. A value of 1 selects LOAD_DEFAULT caching when online,
     * and a missing key reads as 0.
     */
    public int live = 0;

    /**
     * When user switches the tabs then only page is loaded for first time
     */

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            Logger.debug(tag, "setUserVisibleHint() : checking life cycle >>" + this + ":" + getView());
            // Until onCreateView has run, activity and webView are still null, so neither call
            // logs or loads anything.
            logPaperSelection();
            loadUrl(false);
        }
    }

    public final void logPaperSelection() {
        // Logs only when the host is a NewsViewActivity, a link was supplied and this page is the
        // one shown to the user.
        if (activity != null
                && newsLink != null
                && getUserVisibleHint()) {
            String paper = newsLink.paper;
            activity.logContentSelection("4", "News Paper", "Paper name : " + paper);
            activity.getTracker().trackPaper(paper);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsLink = getArguments().getParcelable("link");
        live = getArguments().getInt("isLive");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {

            rootView = inflater.inflate(R.layout.fragment_news_read_web, container, false);
            // With any other host, activity stays null, which turns off paper logging.
            if (getActivity() instanceof NewsViewActivity) {
                activity = (NewsViewActivity) getActivity();
            }
            swipeRefresh = rootView.findViewById(R.id.srl_main);
            swipeRefresh.setOnRefreshListener(this);
            webView = rootView.findViewById(R.id.webview);
            refreshButton = rootView.findViewById(R.id.btn_refresh);
            emptyView = rootView.findViewById(R.id.tv_emptyView);
            // Runs after swipeRefresh, webView, refreshButton and emptyView are assigned, because
            // showContent touches all four.
            showContent();
            refreshButton.setOnClickListener(this);

            //Social share
            facebookIcon = rootView.findViewById(R.id.iv_fb);
            whatsAppIcon = rootView.findViewById(R.id.iv_whatsApp);
            moreIcon = rootView.findViewById(R.id.iv_more);

            facebookIcon.setOnClickListener(this);
            whatsAppIcon.setOnClickListener(this);
            moreIcon.setOnClickListener(this);
            WebSettings webSettings = webView.getSettings();
            webSettings.setLoadsImagesAutomatically(true);
            // Zoom controls are set again below, and the later setBuiltInZoomControls(false) is
            // the value in effect.
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
            webSettings.setSupportZoom(true);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

            progressBar = rootView.findViewById(R.id.progressBar);
            progressBar.setProgress(0);
            progressBar.setMax(100);
            webView.setWebChromeClient(new WebProgressClient());
            // The app cache may hold up to 1024 * 1024 * 5 bytes, stored under the activity's
            // cache directory.
            webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 5);
            webView.getSettings().setAppCachePath(getActivity().getCacheDir().getAbsolutePath());
            webView.getSettings().setAllowFileAccess(true);
            webView.getSettings().setAppCacheEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(false);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);


            // The connectivity-based choice below replaces this cache mode before any load starts.
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

            webSettings.setDomStorageEnabled(true);

            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            webView.setScrollbarFadingEnabled(true);
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

            // Example: offline, pages come only from the cache; online with live 0, cached copies
            // are used first; and with live 1, normal HTTP caching applies.
            if (!NetworkUtils.isOnline(getActivity())) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
            } else {
                if (live != 1) {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                } else {
                    webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                }

            }

            // The client holds this fragment so it can set pageFinished and call showError or
            // showContent.
            webView.setWebViewClient(new NewsWebViewClient(this));

            Logger.info(tag, "initUI() before calling load url: " + this + ":" + pageFinished + ":" + newsLink.link + ":" + webView);
            // Loads only if this page is already visible; other tabs wait for setUserVisibleHint.
            loadUrlIfNeeded();
            logPaperSelection();
            Logger.info(tag, "onViewCreated() : checking life cycle>>" + this);
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {


    }

    public final void loadUrlIfNeeded() {
        loadUrl(false);
    }


    public final void loadUrl(boolean isForced) {

        // A forced load, from pull-to-refresh or from an error while connected, clears
        // pageFinished so the page loads again.
        if (isForced) {
            pageFinished = false;
        }
        // A finished page is not reloaded; only the refresh spinner and the progress bar are
        // cleared.
        if (pageFinished) {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
            progressBar.setVisibility(View.GONE);
            return;
        } else if (webView != null && newsLink != null && getUserVisibleHint() && !pageFinished) {
            Logger.info(tag, "loadUrl() : " + newsLink.link);
            Logger.info(tag, "loadUrl() : " + this);
            // Each new load gets a fresh budget of three full-progress reports in
            // WebProgressClient.
            retryCount = 0;
            webView.loadUrl(newsLink.link);


        } else {
            // With no view, no link or no visibility there is nothing to load, so only the spinner
            // is stopped.
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Stops any load in progress before the WebView is destroyed along with the fragment.
            webView.stopLoading();
            webView.destroy();
        }
    }


    public void onClick(View view) {
        ShareHelper shareHelper = ShareHelper.getInstance(getActivity());
        StringBuilder builder = new StringBuilder();

        // Example: with title "X" and url U the message is "X...\nU\n\nRead more at"; with an
        // empty title it is just "Read more at".
        String url = webView.getUrl();
        String title = webView.getTitle();
        if (newsLink != null && !TextUtils.isEmpty(title)) {
            builder.append(title + "...\n").append(url + "\n\n");
        }


        builder.append("Read more at");


        String msg = builder.toString();
        switch (view.getId()) {
            case R.id.btn_refresh:
                // Reloads the WebView directly rather than through loadUrl, so pageFinished and
                // retryCount keep their values.
                webView.reload();
                break;
            case R.id.iv_more:
                shareHelper.shareText(msg);
                break;
            case R.id.iv_fb:
                shareHelper.shareToPackage(msg, "com.facebook.katana");
                break;
            case R.id.iv_whatsApp:
                shareHelper.shareToPackage(msg, "com.whatsapp");
                break;
        }
    }

    @Override
    public void onRefresh() {
        loadUrl(true);
    }

    public void showError(String message) {
        // Swaps the WebView for the message and the retry button.
        emptyView.setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        emptyView.setText(message);
        // Clearing pageFinished lets the next loadUrl(false) try again.
        pageFinished = false;
    }

    public void showContent() {
        emptyView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        emptyView.setText("");
        // Also ends any pull-to-refresh spinner once content is shown.
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }

    }

    public class WebProgressClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            Logger.info(tag, "Checking progress of web page :" + progress + " instance : " + this);
            progressBar.setProgress(progress);

            // Above 96 percent the page counts as shown: the bar hides and initialLoad is cleared
            // for the ad check.
            if (progress > 96) {
                progressBar.setVisibility(View.GONE);
                initialLoad = false;
                showContent();
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
            // Full progress can be reported repeatedly. The first three reports per load increment
            // retryCount, and the fourth stops loading and skips the rest of this method.
            if (progress >= 100 && retryCount < 3) {
                retryCount++;
            } else if (progress >= 100) {
                webView.stopLoading();
                return;
            }
            // Example: at 5 both the WebView and the bar are shown; at 25 the WebView shows, the
            // bar stays and showContent runs; at 98 the bar hides.
            if (progress <= 10) {
                webView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
            }
            if (progress > 10 && progress < 30) {
                webView.setVisibility(View.VISIBLE);
            }
            if (progress >= 20) {
                webView.setVisibility(View.VISIBLE);
                showContent();
            }


            super.onProgressChanged(view, progress);
        }

    }
}
