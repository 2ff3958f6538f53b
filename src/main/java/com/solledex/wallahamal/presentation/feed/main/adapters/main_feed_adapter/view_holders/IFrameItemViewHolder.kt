/*
 * Shows a web page inside a feed row and reports taps on an overlay view. The constructor hides
 * the WebView and sets up its client, settings and click handler once. Each bind then stores the
 * listener and loads the item's URL, adding a dark-theme flag when needed, or keeps the WebView
 * hidden if the URL is invalid. Visibility changes again when a page finishes loading or when the
 * page asks for one of the special URLs.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders

import android.util.Patterns
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.utils.ApplicationUtil
import com.solledex.wallahamal.objects.IFrameItem
import org.koin.java.KoinJavaComponent

class IFrameItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val webView: WebView = itemView.findViewById(R.id.iFrameWebView)
    private val clickView: View = itemView.findViewById(R.id.iFrameClickView)

    /**
     * Only bind sets this, so bind must run before any tap on the click view.
     */
    private lateinit var listener: IFrameItemListener

    interface IFrameItemListener {
        fun onIFrameClick()
    }

    init {
        setVisibility(false)
        setWebViewClient()
        setWebViewSettings()
        handleClick()
    }

    private fun setWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                // Both branches return true, so the WebView never follows any navigation itself.
                // The two special URL forms also make the view visible.
                return if (url == "wallawebview://removeWebviewLoader" || url.startsWith("walla://")) {
                    setVisibility(true)
                    return true
                } else {
                    return true
                }
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                setVisibility(true)
            }
        }
    }

    private fun setWebViewSettings() {
        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            allowFileAccess
            textZoom = 100
        }

    }

    private fun handleClick() {
        clickView.setOnClickListener {
            // The analytics event is sent before the listener is notified, so it is recorded even
            // if the listener changes screens.
            KoinJavaComponent.get<AnalyticsTagManagerCore>(AnalyticsTagManagerCore::class.java).sendEvent(
                GeneralEvent(
                    "GA_events",
                    "click",
                    "iframe_item"
                )
            )
            listener.onIFrameClick()
        }
    }

    fun bind(iFrameItem: IFrameItem, listener: IFrameItemListener) {
        this.listener = listener
        val url = iFrameItem.url

        // An empty or malformed URL loads nothing and leaves the WebView hidden.
        if (isUrlValid(url)) {
            // A URL that already has a query, such as one ending in ?id=5, gets &dark=1 appended.
            // A URL without a query gets ?dark=1.
            val separator = if (url?.contains('?') == true) "&" else "?"
            val appendString = if (ApplicationUtil.isDarkTheme(itemView.context)) "${separator}dark=1" else ""
            loadUrl("$url$appendString")
        } else setVisibility(false)
    }

    private fun setVisibility(show: Boolean) {
        webView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun isUrlValid(url: String?): Boolean {
        // Patterns.WEB_URL has to match the whole string, not just part of it.
        return !url.isNullOrEmpty() && Patterns.WEB_URL.matcher(url).matches()
    }

    private fun loadUrl(url: String) {
        setVisibility(true)
        webView.loadUrl(url)
    }
}
