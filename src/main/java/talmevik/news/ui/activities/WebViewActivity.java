/*
 * Shows the bundled privacy-policy page from the app's assets in a WebView, with a progress bar.
 * Links opened inside the page stay in the same WebView.
 */
package talmevik.news.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.news.world.ml.R;

public class WebViewActivity extends BaseActivity
{
    public void loadPrivacyPolicy()
    {
        final WebView webView = (WebView) findViewById(R.id.webView);
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.progress);

        final String url = "file:///android_asset/privacy_policy.html";
        // The load starts before the clients are attached, but both are set right after on the
        // same thread.
        webView.loadUrl(url);


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps every navigation inside this
                // WebView instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setVisibility(View.VISIBLE);

                // The bar is shown on every progress update and hidden once progress reaches 100.
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        setupToolbar(true);
        setupToolbarTitle(getString(R.string.menu_privacyPolicy));

        loadPrivacyPolicy();
    }

}
