/*
 * Reads a TvChannels parcelable from the "data" argument, picks its youtubeVideoLink or falls back
 * to sdLink, and loads that link in a JavaScript-enabled WebView. With no channel or no link, it
 * starts ReportActivity with a prefilled subject and message and finishes the host activity
 * instead. WebProgressClient drives the progress bar and keeps the WebView hidden during the first
 * load, when it reopens the link once in the same window. Full-screen page video is added to the
 * activity's decor view, and exitFullScreen removes it, sharing customView, customViewCallback and
 * fullScreen with the client.
 */
package app.tv.youtube

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.content.Intent
import app.util.Logger
import com.news.world.ml.R
import talmevik.news.model.TvChannels
import talmevik.news.ui.activities.ReportActivity

// Plays a channel's video link inside a WebView; opens a report screen when no link is available
class WebVideoFragment : AdEventHandler() {
    var channel: TvChannels? = null
    /**
     * Resolved on first access through view!!, so touching it before onCreateView returns a view
     * throws.
     */
    private val mWebView: WebView by lazy { view!!.findViewById<View>(R.id.webView) as WebView }
    private val progressBar by lazy { view!!.findViewById<View>(R.id.progressBar) as ProgressBar }
    /**
     * While true, every progress update keeps the WebView GONE. It turns false after the one
     * window.open reload.
     */
    var isFirstLoad = true
    @JvmField
    var fullScreen = false
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    // Leaves the page's full-screen video view (shown by onShowCustomView)
    fun exitFullScreen() {
        (activity?.window?.decorView as? ViewGroup)?.removeView(customView)
        customViewCallback?.onCustomViewHidden()
        customView = null
        fullScreen = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        parent: ViewGroup?,
        state: Bundle?
    ): View {
        super.onCreateView(inflater, parent, state)
        return inflater.inflate(
            R.layout.fragment_web_video_player,
            parent,
            false
        )
    }

    override fun onViewCreated(view: View, savedState: Bundle?) {
        super.onViewCreated(view, savedState)
        // The argument key must be "data"; a missing or differently keyed parcelable leads to the
        // report path below.
        channel = arguments?.getParcelable("data")
        // For example, an empty youtubeVideoLink with sdLink "x" gives link "x"; if both are
        // empty, link is empty.
        val link = channel?.let {
            if (TextUtils.isEmpty(it.youtubeVideoLink))
                it.sdLink
            else it.youtubeVideoLink
        }

        if (channel == null || TextUtils.isEmpty(link)) {
            val message = channel?.channelName + " " + getString(R.string.err_tv_notWorking)
            val subject = getString(R.string.app_name).uppercase() + " | TV PLAYER NOT WORKING |"
            val intent = Intent(activity, ReportActivity::class.java)
            intent.putExtra("content", message)
            intent.putExtra("subject", subject)
            startActivity(intent, null)
            activity?.finish()
            return
        }
        // The chosen link is stored back on the channel, because the loadUrl call and the
        // window.open script both read youtubeVideoLink.
        channel?.youtubeVideoLink = link

        mWebView.settings.run {
            loadsImagesAutomatically = true
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
            setSupportZoom(true)
        }

        mWebView.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        progressBar.progress = 0
        progressBar.max = 100

        mWebView.webViewClient = WebViewClient()
        mWebView.webChromeClient = WebProgressClient()

        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = WebViewClient()
        mWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        mWebView.settings.pluginState = WebSettings.PluginState.ON
        mWebView.settings.mediaPlaybackRequiresUserGesture = false

        Logger.log(TAG, "Loading video in web page : ${channel?.youtubeVideoLink}")
        mWebView.loadUrl(channel?.youtubeVideoLink)
    }

    private inner class WebProgressClient : WebChromeClient() {
        override fun onShowCustomView(view: View, callback: CustomViewCallback) {
            customView = view
            customViewCallback = callback
            (activity!!.window.decorView as ViewGroup).addView(view, ViewGroup.LayoutParams(-1, -1))
            fullScreen = true
        }

        override fun onHideCustomView() {
            exitFullScreen()
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (newProgress <= 10) {
                if (isFirstLoad) {
                    mWebView.visibility = View.GONE
                } else {
                    mWebView.visibility = View.VISIBLE
                }
                progressBar.visibility = View.VISIBLE
            }
            // Progress 15 on the first load keeps the WebView hidden, runs the script, and clears
            // isFirstLoad.
            if (newProgress in 11..29) {
                if (isFirstLoad) {
                    mWebView.visibility = View.GONE
                } else {
                    mWebView.visibility = View.VISIBLE
                }
                if (isFirstLoad) {
                    // Reopen the link in the same window once, early in the first load
                    val js = "javascript: " +
                            "window.open('${channel!!.youtubeVideoLink}', '_self', ''); "
                    Logger.log(TAG, "Nilo url >>$js")
                    view.loadUrl(js)
                    isFirstLoad = false
                }
            }
            // This band overlaps 11..29, so at 25 the flag cleared above makes the WebView visible
            // in the same call.
            if (newProgress >= 20) {
                if (isFirstLoad) {
                    mWebView.visibility = View.GONE
                } else {
                    mWebView.visibility = View.VISIBLE
                }
            }
            // The bar is hidden only from 97 upward. It is shown again whenever progress drops to
            // 10 or below.
            if (newProgress > 96) {
                progressBar.visibility = View.GONE
            }
            progressBar.progress = newProgress
            super.onProgressChanged(view, newProgress)
        }
    }
}
