/*
 * Shows a feed item's URL inside a WebView that stays hidden until the page finishes loading or
 * the page signals that it is ready. The init block wires the client, the settings and the click
 * handler once, and bind then supplies the URL and the listener each time the holder is reused. A
 * tap on the overlay click view sends an analytics event and then forwards to the listener.
 * Invalid URLs leave the WebView hidden.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import android.util.Patterns
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.recyclerview.widget.RecyclerView
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.IFrameItem
import com.solledex.wallahamal.utils.ApplicationUtil
import org.koin.java.KoinJavaComponent

class IFrameItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


    private val webView = itemView.findViewById<WebView>(R.id.iFrameWebView)
    private val clickView = itemView.findViewById<View>(R.id.iFrameClickView)
    /**
     * Set only in bind, so bind must run before the click view is tapped, or reading this lateinit
     * throws.
     */
    private lateinit var listener: IFrameItemListener

    /**
     * Starts hidden so that no blank or half-loaded page shows before onPageFinished or a loader
     * signal reveals it.
     */
    init {
        setVisibility(false)
        setWebViewClient()
        setWebViewSettings()
        handleClick()
    }

    private fun setWebViewClient() {
        webView.webViewClient = object : WebViewClient() {
            // Navigation inside the iframe is always blocked; loader signals only reveal the view
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (url == "wallawebview://removeWebviewLoader" || url.startsWith("walla://")) {
                    setVisibility(true)
                }
                // Returning true stops the WebView from loading every requested URL, including the
                // signal URLs.
                return true
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                setVisibility(true)
            }
        }
    }

    private fun setWebViewSettings() {
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.allowFileAccess
        webView.settings.textZoom = 100
    }

    private fun handleClick() {
        clickView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Resolved from Koin on each click rather than held as a field.
                val analyticsTagManagerCore: AnalyticsTagManagerCore = KoinJavaComponent.get(AnalyticsTagManagerCore::class.java)
                val sendEvent = GeneralEvent("GA_events", "click", "iframe_item")
                analyticsTagManagerCore.sendEvent(sendEvent)
                listener.onIFrameClick()
            }
        })
    }

    fun bind(iFrameItem: IFrameItem, listener: IFrameItemListener) {
        this.listener = listener
        var url: String? = iFrameItem.url
        // Both null or empty and any string that fails the web URL pattern count as invalid, and
        // the view is hidden.
        if (isUrlValid(url)){
            if (ApplicationUtil.isDarkTheme(itemView.context)){
                // Appended with '&' when a query exists, so the flag joins it: ".../x?id=5" becomes
                // ".../x?id=5&dark=1"; otherwise '?' starts the query.
                url += (if (url!!.contains("?")) "&dark=1" else "?dark=1")
            }
            loadUrl(url!!)
        }
        else {
            setVisibility(false)
        }
    }

    private fun setVisibility(show: Boolean) {
        webView.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun isUrlValid(url: String?): Boolean {
        return !url.isNullOrEmpty() &&
                Patterns.WEB_URL.matcher(url).matches()
    }

    private fun loadUrl(url: String) {
        setVisibility(true)
        webView.loadUrl(url)
    }

    interface IFrameItemListener{
        fun onIFrameClick()
    }

}
