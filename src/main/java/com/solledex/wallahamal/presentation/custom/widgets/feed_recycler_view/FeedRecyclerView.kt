/*
 * Hooks a vertical feed list into paging, scroll-state tracking and fast scroll-to-top. Setting a
 * layout manager builds a FeedScrollListener whose state changes go to the open onScroll* hooks
 * and whose loadMore requests pass the last video's timestamp to the registered LoadMoreCallback.
 * scrollToTop picks between an animated scroll and an instant jump, and smoothScroll snaps the
 * target item to the top at one of the ScrollSpeed rates.
 */
package com.solledex.wallahamal.presentation.custom.widgets.feed_recycler_view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.objects.PostRecyclerItems
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter
import com.solledex.wallahamal.presentation.custom.feed_scroll_listener.FeedScrollListener

@Suppress("MemberVisibilityCanBePrivate", "unused")
open class FeedRecyclerView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Upper bound on the first visible position for which scrollToTop still animates; from
         * farther down it jumps instead.
         */
        private const val SMOOTH_SCROLL_MAX_ITEMS = 25
    }

    interface LoadMoreCallback {

        /**
         * Called when the list is scrolled near its end and more posts should be loaded
         *
         * @param timestamp - The timestamp of the last video in the adapter
         */
        fun loadMorePosts(timestamp: Long)
    }

    /**
     * Each speed is divided by the screen's densityDpi to give milliseconds per pixel, so a
     * smaller value scrolls faster: FAST is ten times quicker than SLOW.
     */
    enum class ScrollSpeed(val speed: Float) {
        /**
         * slow scrolling
         */
        SLOW(50F),
        /**
         * normal scrolling
         */
        NORMAL(35F),
        /**
         * fast scrolling
         */
        FAST(5F)
    }

    protected var applicationContext: Context
    /**
     * Mirrors the last RecyclerView scroll state reported to the listener, or forced idle after a
     * jump in scrollToTop.
     */
    protected var scrollingState = SCROLL_STATE_IDLE
    private lateinit var smoothScroller: SmoothScroller
    /**
     * Created only in initComponent, so setLayoutManager must run before setLoading, or reading
     * this lateinit throws.
     */
    private lateinit var scrollListener: FeedScrollListener
        private var loadMoreCallback: LoadMoreCallback? = null

    init {
        applicationContext = context.applicationContext
    }

    override fun setLayoutManager(layout: RecyclerView.LayoutManager?) {
        super.setLayoutManager(layout)
        initComponent()
    }

    private fun initComponent() {
        // The layout manager must be non-null here; the listener is built around it.
        scrollListener = object : FeedScrollListener(layoutManager!!) {
            /**
             * An observer for scroll state changes
             */
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> onScrollIdle()
                    RecyclerView.SCROLL_STATE_DRAGGING -> onScrollDragging()
                    RecyclerView.SCROLL_STATE_SETTLING -> onScrollSettling()
                }
            }

            /**
             * Scroll listener to notify the adapter when reaching to the end of the recycler
             * to load more posts
             */
            override fun loadMore(page: Int, totalItemsCount: Int, recyclerView: RecyclerView) {
                (adapter as? BaseFeedAdapter)?.let {
                    val videoPost: PostRecyclerItems? = it.getLastItem()
                    // Only a VideoPost has a timestamp to page from; any other last item, or an
                    // adapter that is not a BaseFeedAdapter, requests nothing.
                    if (videoPost is VideoPost) {
                        loadMoreCallback?.loadMorePosts(videoPost.timestamp)
                    }
                }
            }

        }
        addOnScrollListener(scrollListener)

        setRecyclerListener {
            // Skips the holder at position 0 and holders with no adapter position (-1).
            if (it.adapterPosition > 0) {
                onViewRecycled(it)
            }
        }
    }

    /****** ******* SCROLL METHODS ******* *******/

    open fun onScrollIdle() {
        scrollingState = SCROLL_STATE_IDLE
    }

    open fun onScrollDragging() {
        scrollingState = SCROLL_STATE_DRAGGING
    }

    open fun onScrollSettling() {
        scrollingState = SCROLL_STATE_SETTLING
    }

    /**
     * Called when a view holder at a position greater than 0 is recycled.
     *
     * @param viewHolder The holder that is recycled.
     */
    open fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        logD("onViewRecycled -> Position: ${viewHolder.adapterPosition}")
    }


    open fun scrollToTop(checkMaxScroll: Boolean) {
        // Any failure, such as a layout manager that is not a LinearLayoutManager, counts as too
        // far and falls back to the jump.
        val showSnappingAnim = try {
            (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition() < SMOOTH_SCROLL_MAX_ITEMS
        } catch (e: Exception) {
            false
        }

        when {
            // Example: first visible item 10 with checkMaxScroll true animates; item 30, or
            // checkMaxScroll false, jumps.
            checkMaxScroll && showSnappingAnim -> smoothScroll(0, ScrollSpeed.FAST)
            else -> {
                scrollToPosition(0)
                // Posted so the idle hook runs on a later main-thread pass, after the jump has
                // been requested.
                this.post {
                    onScrollIdle()
                }
            }
        }
    }

    /**
     * Smoothly scrolls to the given position, snapping it to the top, at the given speed.
     */
    open fun smoothScroll(position: Int, scrollSpeed: ScrollSpeed) {
        smoothScroller = object : LinearSmoothScroller(applicationContext) {
            override fun getVerticalSnapPreference(): Int = SNAP_TO_START

            /**
             * Calculates the scroll speed.
             *
             * @param displayMetrics a [DisplayMetrics].
             * @return speed the speed.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return if (displayMetrics == null) super.calculateSpeedPerPixel(displayMetrics)
                else {
                    // Example: FAST on a 480 dpi screen gives 5 / 480 ≈ 0.0104 ms per pixel; SLOW
                    // gives about 0.104.
                    val calculatedSpeed = scrollSpeed.speed / displayMetrics.densityDpi
                    logD("${this::calculateSpeedPerPixel.name} -> scrollSpeed: ${scrollSpeed.name} -> calculatedSpeed: $calculatedSpeed")
                    calculatedSpeed
                }
            }
        }


        // With no layout manager, nothing scrolls, though a new scroller is still built.
        layoutManager?.let {
            smoothScroller.targetPosition = position
            // Start smooth scroll.
            it.startSmoothScroll(smoothScroller)
        }
    }

    fun setLoadMoreCallback(loadMorePosts: LoadMoreCallback) {
        this.loadMoreCallback = loadMorePosts
    }

    fun setLoading(isLoading: Boolean) {
        scrollListener.setLoading(isLoading)
    }

}
