/*
 * A RecyclerView for a feed that, each time a layout manager is set, attaches a paging scroll
 * listener, which asks a registered callback for more posts using the timestamp of the adapter's
 * last item. Scroll-state changes are saved in scrollingState and routed through open hooks that
 * subclasses can override. Recycled views at positions above zero go to another hook.
 * setLayoutManager must run before setLoading, because scrollListener is lateinit and is only
 * built there.
 */
package com.solledex.wallahamal.ui_new.custom.feed_recycler_view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.objects.PostRecyclerItems
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.ads.TimedAdItem
import com.solledex.wallahamal.ui.custom.FeedScrollListener
import com.solledex.wallahamal.ui_new.adapters.feed.base_feed.BaseFeedAdapter

open class FeedRecyclerView @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {

        /**
         * If the first visible position is below this, for example 24, scrollToTop animates; at 25
         * or more it jumps.
         */
        private const val SMOOTH_SCROLL_MAX_ITEMS = 25
    }

    private lateinit var smoothScroller: SmoothScroller

    private var loadMoreCallback: LoadMoreCallback? = null
    private lateinit var scrollListener: FeedScrollListener

    protected var applicationContext: Context = context.applicationContext
    protected var scrollingState = SCROLL_STATE_IDLE

    /**
     * initComponents runs after super so that layoutManager!! reads the new manager; passing null
     * throws there.
     */
    override fun setLayoutManager(layout: LayoutManager?) {
        super.setLayoutManager(layout)
        initComponents()
    }

    private fun initComponents() {

        scrollListener = object : FeedScrollListener(layoutManager!!) {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                when (newState) {
                    SCROLL_STATE_IDLE -> {
                        onScrollIdle()
                    }
                    SCROLL_STATE_DRAGGING -> {
                        onScrollDragging()
                    }
                    SCROLL_STATE_SETTLING -> {
                        onScrollSettling()
                    }
                }
            }

            // Only BaseFeedAdapter adapters page. A VideoPost last item requests more with its
            // timestamp, a TimedAdItem only when its timestamp is positive, and any other or null
            // last item requests nothing.
            override fun loadMore(page: Int, totalItemsCount: Int, recyclerView: RecyclerView) {

                if (adapter is BaseFeedAdapter) {
                    when (val lastItem: PostRecyclerItems? = (adapter as BaseFeedAdapter).getLastItem()) {
                        is VideoPost -> loadMoreCallback?.loadMorePosts(lastItem.timestamp)
                        is TimedAdItem -> {
                            if (lastItem.timestamp > 0) {
                                loadMoreCallback?.loadMorePosts(lastItem.timestamp)
                            }
                        }
                    }
                }
            }
        }

        addOnScrollListener(scrollListener)

        // Position 0 is left out, and adapterPosition is -1 (NO_POSITION) when unbound, so the
        // hook fires only for positions above zero.
        setRecyclerListener { viewHolder ->

            if (viewHolder.adapterPosition > 0) {
                onViewRecycled(viewHolder)
            }
        }
    }

    open fun onScrollIdle() {

        scrollingState = SCROLL_STATE_IDLE
    }

    open fun onScrollDragging() {

        scrollingState = SCROLL_STATE_DRAGGING
    }

    open fun onScrollSettling() {

        scrollingState = SCROLL_STATE_SETTLING
    }

    open fun onViewRecycled(viewHolder: ViewHolder) {

        logD(this, "onViewRecycled -> Position: ${viewHolder.adapterPosition}")
    }

    open fun scrollToTop(smooth: Boolean) {

        // Any exception, such as a layout manager that is not a LinearLayoutManager, counts as not
        // close to the top and forces the jump.
        val closeToTopOfRecyclerView = try {
            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() < SMOOTH_SCROLL_MAX_ITEMS
        } catch (error: Exception) { false }

        if (smooth && closeToTopOfRecyclerView) {
            smoothScroll(0, ScrollSpeed.FAST)
        } else {
            scrollToPosition(0)
            // The idle hook is posted to run after the jump, so scrollingState and subclasses
            // treat the list as idle once it lands.
            post { onScrollIdle() }
        }
    }

    open fun smoothScroll(position: Int, scrollSpeed: ScrollSpeed) {

        smoothScroller = object : LinearSmoothScroller(applicationContext) {
            override fun getVerticalSnapPreference() = SNAP_TO_START

            // The result is speed divided by densityDpi. At 480 dpi, FAST gives 5/480 ≈ 0.0104 and
            // SLOW gives 50/480 ≈ 0.104, so a larger enum value means a slower scroll. Null
            // metrics fall back to the default speed.
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                displayMetrics?.let { metrics ->
                    val calculatedSpeed = scrollSpeed.speed / metrics.densityDpi

                    logD(this, "calculateSpeedPerPixel -> scrollSpeed: ${scrollSpeed.name} -> calculatedSpeed: $calculatedSpeed")
                    return calculatedSpeed
                }

                return super.calculateSpeedPerPixel(displayMetrics)
            }
        }
        // With no layout manager nothing scrolls, though smoothScroller is still replaced.
        layoutManager?.run {
            smoothScroller.targetPosition = position
            startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Each value is divided by the screen density in calculateSpeedPerPixel, so FAST, the smallest
     * value, scrolls quickest.
     */
    enum class ScrollSpeed(val speed: Float) {
        SLOW(50f), NORMAL(35f), FAST(5f)
    }

    fun setLoadMoreCallback(callback: LoadMoreCallback) {
        loadMoreCallback = callback
    }

    /**
     * This forwards to the listener and throws if setLayoutManager has not run yet.
     */
    fun setLoading(isLoading: Boolean) {

        scrollListener.setLoading(isLoading)
    }

    interface LoadMoreCallback {
        fun loadMorePosts(timestamp: Long)
    }
}
