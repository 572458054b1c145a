/*
 * Turns WebView callbacks for one NewsWebFragment into calls on that fragment. A finished page
 * sets the fragment's pageFinished flag, shows its content and passes the page title to the
 * toolbar of a BaseActivity host. A load error either shows an offline message or retries.
 * Navigation after the first load may request an ad from the host's adProvider.
 */
package app.news.read;

import android.os.Build;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import common.utils.net.helper.NetworkUtils;

import talmevik.news.ui.activities.BaseActivity;

public class NewsWebViewClient extends WebViewClient {

    public final NewsWebFragment fragment;
    public NewsWebViewClient(NewsWebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        BaseActivity act = null;
        // The host counts only if it is a BaseActivity that has not been destroyed; otherwise no
        // ad is considered.
        if (fragment.getActivity() instanceof BaseActivity  && !fragment.getActivity().isDestroyed()) {
            act = (BaseActivity) fragment.getActivity();
        }
        // An ad is requested only when initialLoad is cleared, the provider allows one and the
        // WebView already has history to go back to.
        if (!fragment.initialLoad && act != null) {
            if (act != null
                    && act.adProvider != null) {
                if (act.adProvider.canShowAd(fragment.getActivity()))  {
                    if (view.canGoBack()) {
                        act.adProvider.loadAd(fragment.getActivity(), true);
                    }
                }
            }
        }

        // Returning the base class result leaves the navigation to the WebView itself.
        return super.shouldOverrideUrlLoading(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        int version = Build.VERSION.SDK_INT;

        boolean isConnected = NetworkUtils.isOnline(fragment.getActivity());
        if (version >= Build.VERSION_CODES.M) {
            // Error text is matched by substring, and a disconnected error shows the WebView's own
            // description.
            if (error != null && error.getDescription().toString().contains("net::ERR_INTERNET_DISCONNECTED")) {
                fragment.showError(error.getDescription().toString());
            } else if (isConnected) {
                // Example: a fragment built offline uses LOAD_CACHE_ONLY, so an uncached page
                // reports ERR_CACHE_MISS; once the device is online, the mode switches to
                // LOAD_DEFAULT and the page reloads.
                if (isConnected && error != null && error.getDescription().toString().contains("net::ERR_CACHE_MISS")) {
                    fragment.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                    fragment.webView.reload();
                }

            } else if (error != null && error.getDescription().toString().contains("net::ERR_CACHE_MISS")) {
                // A cache miss while still offline is reported as the disconnected message. Other
                // errors while connected get no handling in this method.
                fragment.showError("net::ERR_INTERNET_DISCONNECTED");
            }
        } else {

            if (!isConnected) {

                fragment.showError("net::ERR_INTERNET_DISCONNECTED");

            } else {

                // Below API 23, any error while connected forces loadUrl(true), which clears
                // pageFinished.
                fragment.loadUrl(true);
            }
        }
    }

    // Below API 23 the WebView reports a failed load only through this overload: offline shows
    // the error, otherwise the page loads again.
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (!NetworkUtils.isOnline(fragment.getActivity())) {
                fragment.showError("net::ERR_INTERNET_DISCONNECTED");
            } else {
                fragment.loadUrl(true);
            }
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Set before showContent, so later loadUrl(false) calls skip reloading.
        fragment.pageFinished = true;
        fragment.showContent();

        // The toolbar shows the loaded page's title when the host is a BaseActivity.
        if (fragment.webView != null && fragment.getActivity() instanceof BaseActivity) {
            ((BaseActivity) fragment.getActivity()).setupToolbarTitle(fragment.webView.getTitle());
        }
    }
}
