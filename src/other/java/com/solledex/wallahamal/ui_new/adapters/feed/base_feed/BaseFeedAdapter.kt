/*
 * Base RecyclerView adapter for feed screens that keeps one list of FeedListItem entries and
 * answers count, view type and position lookups from it. Subclasses provide the DiffUtil callback
 * that updateList uses to swap in a new list and dispatch granular change notifications. Protected
 * helpers inflate each feed row layout into its matching view holder for the subclasses' own
 * holder creation. Attach and detach events go first to post and sticky-post holders, then to an
 * optional AdapterViewListener, and recycled Rx holders are disposed.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.base_feed

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostRecyclerItems
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder
import com.solledex.wallahamal.ui.view_holders.ads.FeedAdViewHolder
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder
import com.solledex.wallahamal.ui.view_holders.posts.EmptyListViewHolder
import com.solledex.wallahamal.ui.view_holders.posts.FirstItemsLoadingAnimationViewHolder
import com.solledex.wallahamal.ui.view_holders.posts.LoadMoreItemsAnimationViewHolder
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.main_feed.MainFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.video_feed.VideoFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.FeedEndViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.FeedTimedAdViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.HashTagsViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.IFrameItemViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.VideoPostViewHolder
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder
import com.solledex.wallahamal.utils.feed_builders.FeedListItem

abstract class BaseFeedAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Optional observer set through setViewListener; while null, attach and detach events reach
     * only the holders themselves.
     */
    protected var adapterViewListener: AdapterViewListener? = null
    /**
     * Backing list for every count, type and position lookup; updateList replaces its contents in
     * place instead of assigning a new list.
     */
    protected var mItems: MutableList<FeedListItem> = mutableListOf()

    override fun getItemCount(): Int {
        return mItems.size
    }

    override fun getItemViewType(position: Int): Int {
        // The wrapped item's own type number is the view type, so subclasses must create holders
        // for exactly those numbers; an entry whose item is null throws here.
        return mItems[position].item!!.type
    }

    /**
     * Empty by default and not called anywhere in this class; subclasses may override it.
     */
    open fun onPostsAddedToAdapter() {

    }

    /**
     * On an empty list this asks for position -1, which getItemByPosition turns into null.
     */
    fun getLastItem(): PostRecyclerItems? {
        return getItemByPosition(mItems.size - 1)
    }

    // Returns mItems.size when the list holds no post of the adapter's kind
    fun getFirstPostIndex(): Int {
        for (i in mItems.indices) {
            val item = mItems[i]
            // The kind that counts depends on the runtime subclass (&& binds tighter than ||): for
            // example, [loading, ad, Post] in a MainFeedAdapter gives 2, while any other subclass
            // never matches and gets mItems.size.
            if (this is MainFeedAdapter && item.item is Post ||
                    this is VideoFeedAdapter && item.item is VideoPost) {
                return i
            }
        }
        return mItems.size
    }

    fun getItemByPosition(position: Int): PostRecyclerItems? {
        // Out-of-range positions, including -1 from an empty list, give null instead of throwing;
        // an in-range entry can still give null if its item is null.
        return if (position >= 0 && position < mItems.size) {
            mItems[position].item
        } else null
    }

    fun setViewListener(adapterViewListener: AdapterViewListener) {
        this.adapterViewListener = adapterViewListener
    }

    /**
     * Locks on the adapter instance so two calls cannot interleave their clear and addAll; the
     * diff is computed synchronously on the calling thread.
     */
    @Synchronized
    fun updateList(newList: List<FeedListItem>) {
        // The diff runs while mItems still holds the old contents, because the callback is given
        // mItems itself as the old list; clearing first would compare against an empty list.
        val adapterDiffUtil = getDiffUtilCallback(mItems, newList)
        val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(adapterDiffUtil)
        mItems.clear()
        mItems.addAll(newList)
        // Notifications are sent only after the contents are replaced, so the item count
        // RecyclerView reads matches the changes it is told about.
        result.dispatchUpdatesTo(this)
    }

    abstract fun getDiffUtilCallback(oldList: List<FeedListItem>, newList: List<FeedListItem>): DiffUtil.Callback

    /**
     * Each helper below inflates with attachToRoot false, taking layout params from the parent
     * without adding the view to it, since RecyclerView attaches rows itself.
     */
    protected fun getPostViewHolder(layoutInflater: LayoutInflater,
                                    parent: ViewGroup,
    postActionsListener: PostViewHolder.PostActionsListener,
                                    isComingFromScheme: Boolean): PostViewHolder {
        return PostViewHolder(layoutInflater
                .inflate(R.layout.view_holder_posts_list_base, parent, false)!!, postActionsListener, isComingFromScheme)
    }

    protected fun getFirstItemsLoadingAnimationViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): FirstItemsLoadingAnimationViewHolder {
        return FirstItemsLoadingAnimationViewHolder(layoutInflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false)!!)
    }

    protected fun getLoadMoreItemsAnimationViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): LoadMoreItemsAnimationViewHolder {
        return LoadMoreItemsAnimationViewHolder(layoutInflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false)!!)
    }

    protected fun getFeedAdViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): FeedAdViewHolder {
        // The inflated root is cast to ViewGroup, so the layout's root must be a ViewGroup or this
        // throws ClassCastException.
        return FeedAdViewHolder(layoutInflater.inflate(R.layout.view_holder_ad_feed, parent, false)!! as ViewGroup)
    }

    protected fun getStickyPostViewHolder(layoutInflater: LayoutInflater,
                                          parent: ViewGroup,
                                          stickyPostActionsListener: StickyPostViewHolder.StickyPostActionsListener): StickyPostViewHolder {
        return StickyPostViewHolder(layoutInflater.inflate(R.layout.post_list_sticky_post_view_holder, parent, false)!!,
                stickyPostActionsListener)
    }

    protected fun getKingAdViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): KingAdViewHolder {
        return KingAdViewHolder(layoutInflater
                .inflate(R.layout.view_holder_ad_king, parent, false)!! as ViewGroup)
    }

    protected fun getHashTagsViewHolder(layoutInflater: LayoutInflater,
                                                            parent: ViewGroup): HashTagsViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_leading_hashtags, parent, false)!!
        return HashTagsViewHolder(view)
    }

    protected fun getFeedEndViewHolder(layoutInflater: LayoutInflater,
                                       parent: ViewGroup): FeedEndViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_feed_end, parent, false)!!
        return FeedEndViewHolder(view)
    }

    protected fun getEmptyListViewHolder(layoutInflater: LayoutInflater,
                                         parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(layoutInflater
                .inflate(R.layout.view_holder_empty_list, parent, false)!!)
    }

    /**
     * Same holder class as getEmptyListViewHolder but a different layout.
     */
    protected fun getEmptyViewHolder(layoutInflater: LayoutInflater,
                                     parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(layoutInflater
                .inflate(R.layout.view_holder_empty, parent, false)!!)
    }

    protected fun getIFrameViewHolder(layoutInflater: LayoutInflater,
                                      parent: ViewGroup): IFrameItemViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_iframe, parent, false);
        return IFrameItemViewHolder(view!!)
    }

    protected fun getVideoPostViewHolder(layoutInflater: LayoutInflater,
                                         parent: ViewGroup,
                                         videoPostViewHolderCallback: VideoPostViewHolder.VideoPostViewHolderCallback): VideoPostViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_video_post, parent, false)!!
        return VideoPostViewHolder(view, videoPostViewHolderCallback)
    }

    /**
     * A third EmptyListViewHolder variant, using the video feed's empty layout.
     */
    protected fun getEmptyVideoFeedViewHolder(layoutInflater: LayoutInflater,
                                         parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(layoutInflater
                .inflate(R.layout.view_holder_empty_video_feed, parent, false)!!)
    }

    protected fun getFeedTimedAdViewHolder(layoutInflater: LayoutInflater,
                                     parent: ViewGroup): FeedTimedAdViewHolder {
        val feedTimedAdViewHolder = layoutInflater.inflate(R.layout.view_holder_feed_timed_ad, parent, false)
        return FeedTimedAdViewHolder(feedTimedAdViewHolder!!)
    }

    /**
     * Rx holders are disposed when they go back to the pool, so work they started while bound does
     * not carry over to the next item they show.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        super.onViewRecycled(viewHolder)

        if (viewHolder is BaseRxViewHolder) {
            viewHolder.dispose()
        }
    }

    /**
     * Post and sticky-post holders are told of the new state before the listener, which is then
     * notified for every holder type.
     */
    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is PostViewHolder) {
            viewHolder.onAttachedStateChanged(true)
        } else if (viewHolder is StickyPostViewHolder) {
            viewHolder.onAttachedStateChanged(true)
        }

        adapterViewListener?.onViewAttachedToWindow(viewHolder)
    }

    /**
     * Mirrors attach: the holder learns it is detached before the listener hears of it.
     */
    override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        if (viewHolder is PostViewHolder) {
            viewHolder.onAttachedStateChanged(false)
        } else if (viewHolder is StickyPostViewHolder) {
            viewHolder.onAttachedStateChanged(false)
        }

        adapterViewListener?.onViewDetachedFromWindow(viewHolder)
    }

    /**
     * Receives every attach and detach event the adapter sees, whatever the holder type.
     */
    interface AdapterViewListener {
        fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder)
        fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder)
    }

}
