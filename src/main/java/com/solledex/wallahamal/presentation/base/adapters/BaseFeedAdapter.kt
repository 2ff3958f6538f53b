/*
 * Shared base for the feed adapters: it holds the FeedListItem rows a RecyclerView shows and maps
 * each row to its view type. It also offers factories that inflate the layout for each kind of
 * view holder. Subclasses supply the DiffUtil callback and build holders from the protected
 * factories, while updateList diffs a snapshot of the current rows against the new list before
 * swapping it in. Attach and detach events reach post holders, Rx holders are disposed when
 * recycled, and both attach and detach are forwarded to an optional AdapterViewListener.
 */
package com.solledex.wallahamal.presentation.base.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostRecyclerItems
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.EmptyListViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.FirstItemsLoadingAnimationViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.LoadMoreItemsAnimationViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.FeedAdViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.MainFeedAdapter
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.FeedEndViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.HashtagsViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.IFrameItemViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.VideoFeedAdapter
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.view_holders.VideoPostViewHolder

abstract class BaseFeedAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Backing rows for every position-based method here. updateList clears and refills this same
     * list rather than assigning a new one.
     */
    protected var mItems: MutableList<FeedListItem> = mutableListOf()
    protected var adapterViewListener: AdapterViewListener? = null

    override fun getItemCount() = mItems.size

    /**
     * The view type comes straight from the wrapped item's type, so onCreateViewHolder in a
     * subclass must handle every type the list can contain.
     */
    override fun getItemViewType(position: Int) = mItems[position].item.type

    /**
     * On an empty list this asks for position -1, which getItemByPosition turns into null.
     */
    fun getLastItem(): PostRecyclerItems? {
        return getItemByPosition(mItems.size - 1)
    }

    /**
     * getting first index of post (not ads etc), or the list size if there is none
     * note: return the first one even if for some reason there are two posts next to each other
     */
    fun getFirstPostIndex(): Int {
        // Which items count as posts depends on the concrete subclass: Post for MainFeedAdapter
        // and VideoPost for VideoFeedAdapter. Any other subclass never matches and gets the list
        // size.
        mItems.forEachIndexed { index, item ->
            if ((this is MainFeedAdapter && item.item is Post) || (this is VideoFeedAdapter && item.item is VideoPost)) {
                return index
            }
        }

        return mItems.size
    }

    fun getItemByPosition(position: Int): PostRecyclerItems? {
        // Out-of-range positions, including negatives and any position on an empty list, give null
        // instead of throwing.
        if (position < 0 || position >= mItems.size) return null
        return mItems[position].item
    }

    protected fun getPostViewHolder(
            layoutInflater: LayoutInflater,
            parent: ViewGroup,
            postActionsListener: PostViewHolder.PostActionsListener,
            isComingFromScheme: Boolean,
            isMainFeed: Boolean
    ) : PostViewHolder {
        return PostViewHolder(
                layoutInflater.inflate(R.layout.view_holder_posts_list_base, parent, false),
                postActionsListener,
                isComingFromScheme,
                isMainFeed
        )
    }

    /**
     * Each factory inflates with attachToRoot false because RecyclerView attaches the holder's
     * view itself.
     */
    protected fun getFirstItemsLoadingAnimationViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): FirstItemsLoadingAnimationViewHolder {
        return FirstItemsLoadingAnimationViewHolder(layoutInflater.inflate(R.layout.posts_list_first_loading_view_holder, parent, false))
    }

    protected fun getLoadMoreItemsAnimationViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): LoadMoreItemsAnimationViewHolder {
        return LoadMoreItemsAnimationViewHolder(layoutInflater.inflate(R.layout.posts_list_loading_more_view_holder, parent, false))
    }

    protected fun getFeedAdViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): FeedAdViewHolder {
        // The inflated root is cast to ViewGroup, so the ad layout's root must be a ViewGroup, or
        // this throws ClassCastException.
        return FeedAdViewHolder(layoutInflater.inflate(R.layout.view_holder_ad_feed, parent, false) as ViewGroup)
    }

    protected fun getStickyPostViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup, stickyPostActionsListener: StickyPostViewHolder.StickyPostActionsListener): StickyPostViewHolder {
        return StickyPostViewHolder(
                layoutInflater.inflate(R.layout.post_list_sticky_post_view_holder, parent, false),
                stickyPostActionsListener)
    }

    protected fun getKingAdViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): KingAdViewHolder {
        return KingAdViewHolder(layoutInflater.inflate(R.layout.view_holder_ad_king, parent, false) as ViewGroup)
    }

    protected fun getHashTagsViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): HashtagsViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_leading_hashtags, parent, false)
        return HashtagsViewHolder(view)
    }

    protected fun getFeedEndViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): FeedEndViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_feed_end, parent, false)
        return FeedEndViewHolder(view)
    }

    protected fun getEmptyListViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(layoutInflater.inflate(R.layout.view_holder_empty_list, parent, false))
    }

    /**
     * Same holder class as getEmptyListViewHolder but with a different layout.
     */
    protected fun getEmptyViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(layoutInflater.inflate(R.layout.view_holder_empty, parent, false))
    }

    protected fun getIFrameViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): IFrameItemViewHolder {
        val view = layoutInflater.inflate(R.layout.view_holder_iframe, parent, false)
        return IFrameItemViewHolder(view)
    }

    protected fun getVideoPostViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup,
        videoPostViewHolderCallback: VideoPostViewHolder.VideoPostViewHolderCallback
    ): VideoPostViewHolder {

        val view = layoutInflater.inflate(R.layout.view_holder_video_post, parent, false)
        return VideoPostViewHolder(
            view,
            videoPostViewHolderCallback
        )
    }

    protected fun getEmptyVideoFeedViewHolder(layoutInflater: LayoutInflater, parent: ViewGroup): EmptyListViewHolder {
        return EmptyListViewHolder(layoutInflater.inflate(R.layout.view_holder_empty_video_feed, parent, false))
    }

    /**
     * Subclasses decide here how rows are matched and compared. The old list passed in is a copy
     * taken before the swap.
     */
    abstract fun getDiffUtilCallback(oldList: List<FeedListItem>, newList: List<FeedListItem>): DiffUtil.Callback

    /**
     * Synchronized on the adapter instance, so two updates cannot interleave their clear and
     * addAll steps.
     */
    @Synchronized
    fun updateList(newList: List<FeedListItem>) {
        // The copy is needed because mItems is cleared below; without it the callback would see
        // the new rows as the old list and the diff would be wrong.
        val diffCallback = getDiffUtilCallback(mItems.toList(), newList)
        // The diff is computed on the calling thread, and its cost grows with the sizes of both
        // lists.
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        // The rows are replaced before dispatching, so any rebind triggered by the notifications
        // reads the new items.
        mItems.clear()
        mItems.addAll(newList)

        diffResult.dispatchUpdatesTo(this)
    }

    /**
     * The default does nothing; subclasses may override it.
     */
    open fun onPostsAddedToAdapter() {
    }

    /**
     * Disposing on recycle ends the holder's Rx work before the holder is bound to another row.
     */
    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        super.onViewRecycled(viewHolder)
        if (viewHolder is BaseRxViewHolder) {
            viewHolder.dispose()
        }
    }

    /**
     * Only PostViewHolder and StickyPostViewHolder are told about the state change, but the
     * listener hears about every holder.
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
     * Mirrors onViewAttachedToWindow with false, so those holders see attach and detach in pairs.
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
     * Lets outside code watch holders enter and leave the window without subclassing the adapter.
     */
    interface AdapterViewListener {
        fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder)
        fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setViewListener(adapterViewListener: AdapterViewListener) {
        this.adapterViewListener = adapterViewListener
    }
}
