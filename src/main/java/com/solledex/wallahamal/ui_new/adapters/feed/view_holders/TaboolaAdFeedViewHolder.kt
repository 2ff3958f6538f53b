/*
 * Binds a TaboolaAdItem into a feed row and uses one container both for visibility and to hold the
 * widget. The first bind of an item builds a TaboolaWidget from its settings and fetches content.
 * The received widget is kept on the item, so rebinding reattaches it without a new request.
 * boundItem, compared by identity in the callbacks, keeps a late result from changing a holder
 * that now shows another item. Fetch failures are also sent to Crashlytics as non-fatal
 * exceptions.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.taboola.android.TaboolaWidget
import com.taboola.android.listeners.TaboolaDetectAdEventsListener
import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.ads.TaboolaAdItem
import com.solledex.core.utils.kotlin_extensions.logD

class TaboolaAdFeedViewHolder(viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(viewGroup) {
    var container: ViewGroup? = viewGroup.findViewById(R.id.taboola_ad_container)
    private var boundItem: TaboolaAdItem? = null

    fun setTaboolaItem(taboolaAdItem: TaboolaAdItem) {
        boundItem = taboolaAdItem

        // The flag is set before the fetch, so binding the item again while it loads only hides
        // the row instead of fetching twice.
        if (!taboolaAdItem.isShowAlready) {
            taboolaAdItem.isShowAlready = true
            val taboolaWidget = TaboolaWidget(itemView.context)
            taboolaWidget.apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT
                )
                setPublisher(taboolaAdItem.publisherId)
                setMode(taboolaAdItem.mode)
                setPlacement(taboolaAdItem.placement)
                setPageUrl(taboolaAdItem.pageUrl)
                setPageType(taboolaAdItem.page_type)
                setTargetType(taboolaAdItem.targetType)
                setViewId(taboolaAdItem.uniqueKey)
            }

            taboolaWidget.setTaboolaDetectAdEventsListener(object : TaboolaDetectAdEventsListener {
                override fun onTaboolaDidFailAd(error: String?) {
                    this.logD("onTaboolaDidFailAd $error")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Throwable("onTaboolaDidFailAd $error"))
                    // Hide only if this holder still shows the failed item; the item keeps a null
                    // widget, so each later bind hides the row too.
                    if (boundItem === taboolaAdItem) hideViewHolder()
                }

                override fun onTaboolaDidReceiveAd(taboolaWidget: TaboolaWidget?) {
                    this.logD("onTaboolaDidReceiveAd $taboolaWidget")
                    taboolaAdItem.apply {
                        isHasAdLoaded = true
                        this.taboolaWidget = taboolaWidget
                    }
                    // A recycled holder leaves its views to whichever holder binds this item next.
                    if (boundItem !== taboolaAdItem) return
                    if (taboolaWidget != null) {
                        showTaboolaWidget(taboolaWidget)
                    } else {
                        hideViewHolder()
                    }
                }
            })
            taboolaWidget.fetchContent()
        }

        // Empties the container first, because it may still hold an earlier item's widget.
        container?.removeAllViews()
        taboolaAdItem.taboolaWidget?.let {
            // Detach the widget from a previously bound container before re-adding it
            (it.parent as? ViewGroup)?.removeAllViews()
            showTaboolaWidget(it)
        } ?: run {
            hideViewHolder()
        }


    }

    private fun showTaboolaWidget(taboolaWidget: TaboolaWidget) {
        container?.visibility = View.VISIBLE
        container?.addView(taboolaWidget)
    }

    private fun hideViewHolder() {
        container?.visibility = View.GONE
    }

}
