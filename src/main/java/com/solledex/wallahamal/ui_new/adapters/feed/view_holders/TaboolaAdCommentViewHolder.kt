/*
 * Binds a TaboolaAdItem into a comment-list row and shows a comment-style time above the ad. The
 * first bind of an item builds a TaboolaWidget from the item's settings and starts a fetch. The
 * widget that arrives is stored on the item, so later binds only reattach it. The callbacks
 * compare boundItem by identity, so a holder recycled to another item leaves its views alone.
 * Visibility is switched on taboolaContainer, while the widget itself lives in adContainer.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.taboola.android.TaboolaWidget
import com.taboola.android.listeners.TaboolaDetectAdEventsListener
import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.ads.TaboolaAdItem
import com.solledex.wallahamal.app.utils.DatesAndTimes
import com.solledex.core.utils.kotlin_extensions.logD

class TaboolaAdCommentViewHolder(viewGroup: ViewGroup) :
    RecyclerView.ViewHolder(viewGroup) {

    /**
     * Outer wrapper; its visibility shows or hides the whole ad row.
     */
    var taboolaContainer: ViewGroup? = viewGroup.findViewById(R.id.taboola_view_holder_container)
    private var timeTextView: TextView? = viewGroup.findViewById(R.id.taboola_ad_time)
    var adContainer: ViewGroup? = viewGroup.findViewById(R.id.taboola_ad_container)
    private var boundItem: TaboolaAdItem? = null

    fun setTaboolaItem(taboolaAdItem: TaboolaAdItem) {
        boundItem = taboolaAdItem

        timeTextView?.text = DatesAndTimes.getCommentTime(taboolaAdItem.timestamp)

        // The flag is set before fetching, so rebinding while the request is pending starts no
        // second fetch. On a first bind the flag is set and the fetch starts, but the widget is
        // still null, so the row hides at the end until the receive callback shows it.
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
                    if (boundItem === taboolaAdItem) hideViewHolder()
                }

                override fun onTaboolaDidReceiveAd(taboolaWidget: TaboolaWidget?) {
                    this.logD("onTaboolaDidReceiveAd $taboolaWidget")
                    taboolaAdItem.apply {
                        // Saved even if the holder has moved on, so the next bind of this item
                        // reuses the widget.
                        isHasAdLoaded = true
                        this.taboolaWidget = taboolaWidget
                    }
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

        // Drops any widget from a previously bound item before adding this one.
        adContainer?.removeAllViews()
        taboolaAdItem.taboolaWidget?.let {
            // Detach the widget from a previously bound container before re-adding it
            (it.parent as? ViewGroup)?.removeAllViews()
            showTaboolaWidget(it)
        } ?: run {
            hideViewHolder()
        }


    }

    /**
     * The widget must have no parent here, because ViewGroup.addView rejects a child that already
     * has one.
     */
    private fun showTaboolaWidget(taboolaWidget: TaboolaWidget) {
        taboolaContainer?.visibility = View.VISIBLE
        adContainer?.addView(taboolaWidget)
    }

    private fun hideViewHolder() {
        taboolaContainer?.visibility = View.GONE
    }

}
