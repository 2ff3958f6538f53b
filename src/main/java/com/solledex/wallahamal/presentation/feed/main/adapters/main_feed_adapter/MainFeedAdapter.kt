/*
 * Drives the main feed's RecyclerView. Each FeedListItem in the base adapter's mItems carries an
 * item whose type number chooses the view holder, and the same number chooses the cast when the
 * row is bound. Post rows can share a RecycledViewPool that is set from outside before binding.
 * Comment-count changes arrive as a Bundle payload from PostRecyclerItemsDiffCallback and are
 * applied in place, with a full rebind as the fallback. The adapter also finds sticky and pinned
 * posts by position, pauses post web views that leave the screen, and reports the first posts
 * added exactly once.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.listeners.PostsAddedListener
import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.objects.IFrameItem
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.ads.AdItem
import com.solledex.wallahamal.objects.ads.KingAdItem
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.FeedAdViewHolder
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.HashtagsViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.IFrameItemViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder
import com.solledex.wallahamal.presentation.z_unused.view_holders.MainFeedHashtagsViewHolder

/**
 * Each listener is passed to the view holders that use it. postsAddedListener is nullable and var
 * because it is dropped after its first call.
 */
class MainFeedAdapter(private val postActionsListener: PostViewHolder.PostActionsListener,
                      private val stickyPostActionsListener: StickyPostViewHolder.StickyPostActionsListener,
                      private var postsAddedListener: PostsAddedListener?,
                      private val iFrameItemListener: IFrameItemViewHolder.IFrameItemListener) : BaseFeedAdapter() {

    /**
     * Shared pool handed to each PostViewHolder on bind; while it is null, posts bind without one.
     */
    private var recyclerViewPool: RecyclerView.RecycledViewPool? = null

    /**
     * Maps the type from getItemViewType to a holder factory, building a LayoutInflater from the
     * parent's context in every branch. Any type not listed gets an empty holder, so an unexpected
     * type does not throw here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {


        return when (viewType) {

            2 ->
                return getEmptyListViewHolder(LayoutInflater.from(parent.context), parent)
            4 ->
                return getLoadMoreItemsAnimationViewHolder(LayoutInflater.from(parent.context), parent)
            11 ->
                return getEmptyViewHolder(LayoutInflater.from(parent.context), parent)
            12 ->
                return getFeedEndViewHolder(LayoutInflater.from(parent.context), parent)
            13 ->
                return getIFrameViewHolder(LayoutInflater.from(parent.context), parent)
            7 ->
                return getFeedAdViewHolder(LayoutInflater.from(parent.context), parent)
            10 ->
                return getKingAdViewHolder(LayoutInflater.from(parent.context), parent)
            5 ->
                return getHashTagsViewHolder(LayoutInflater.from(parent.context), parent)
            8 ->
                return getStickyPostViewHolder(LayoutInflater.from(parent.context), parent, stickyPostActionsListener)
            3 ->
                return getFirstItemsLoadingAnimationViewHolder(LayoutInflater.from(parent.context), parent)


            // Type 0 is a post row; it is also the type getItemViewType returns for positions
            // outside mItems.
            0 ->
                return getPostViewHolder(LayoutInflater.from(parent.context), parent, postActionsListener, false, true)

            else ->
                return getEmptyViewHolder(LayoutInflater.from(parent.context), parent)

        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The same type number that picked the holder in onCreateViewHolder picks the cast here,
        // so holder and item agree. Types without a branch, such as 2, 3, 4, 11 and 12, have no
        // item data to bind.
        when (getItemViewType(position)) {
            0 -> {
                (holder as PostViewHolder).run {
                    // The pool is applied before setPost, and only when one has been set.
                    recyclerViewPool?.let { setRecyclerViewPool(it) }
                    setPost(mItems[position]
                            .item as Post, null)
                }
            }
            10 -> (holder as KingAdViewHolder).setAd(mItems[position].item as KingAdItem)
            7 -> (holder as FeedAdViewHolder).setAd(mItems[position].item as AdItem)
            13 -> (holder as IFrameItemViewHolder).bind(mItems[position].item as IFrameItem, iFrameItemListener)
            5 -> (holder as HashtagsViewHolder).setHashTags(mItems[position].item as HashTagsItem)
            8 -> (holder as StickyPostViewHolder).setStickyPost(mItems[position].item as StickyPost)
        }


    }

    /**
     * Partial bind. Only the first payload is read, and it is cast to Bundle, which is the shape
     * getChangePayload returns. An empty payload list goes straight to the base class bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (!payloads.isNullOrEmpty()) {
            val data = payloads[0] as Bundle
            // Each key is handled on its own. Any other key, or a holder that is not a
            // PostViewHolder, sends the row to the base payload bind.
            data.keySet().forEach { key ->
                when {
                    // A comments-counter change is applied in place; a full rebind is the fallback
                    key == "key_comments_counter" && holder is PostViewHolder -> {
                        // A false result means the holder did not apply the count itself, so the
                        // row is rebound instead. For example, a payload holding
                        // key_comments_counter = 5 passes 5 to updateComments.
                        if (!holder.updateComments(data.getInt(key))) {
                            super.onBindViewHolder(holder, position, payloads)
                        }
                    }
                    else -> super.onBindViewHolder(holder, position, payloads)
                }

            }

        } else {
            super.onBindViewHolder(holder, position, payloads)
        }

    }

    /**
     * Takes the type from the item at this position. Positions outside 0 until mItems.size, such
     * as -1 or mItems.size, give 0.
     */
    override fun getItemViewType(position: Int) =
            if (position in 0 until mItems.size) {
                mItems[position].item.type
            } else {
                0
            }

    /**
     * Builds the diff between the current mItems and newList.
     */
    override fun getDiffUtilCallback(oldList: List<FeedListItem>, newList: List<FeedListItem>): DiffUtil.Callback = PostRecyclerItemsDiffCallback(mItems, newList)

    fun setRecyclerViewPool(recyclerViewPool: RecyclerView.RecycledViewPool) {
        this.recyclerViewPool = recyclerViewPool
    }

    /**
     * The sticky post is looked up only at index 2. A list with fewer than 3 items, or any other
     * item at that index, gives null.
     */
    fun getStickyPost(): StickyPost? {
        if (mItems.size > 2) {
            (mItems[2].item).let { item ->

                if (item is StickyPost) {
                    return item
                }


            }
        }

        return null
    }


    /**
     * Index 6 is checked first. If that misses, every item is scanned in order and the first post
     * with isPinnedPost set is returned. The result is null when no post is pinned.
     */
    fun getPinnedPost(): Post? {

        if (mItems.size > 6) {
            (mItems[6].item).let { item ->

                if (item is Post && item.isPinnedPost) {
                    return item
                }


            }
        }

        if (mItems.isNotEmpty()) {
            mItems.forEach { item ->
                if (item.item is Post && (item.item as Post).isPinnedPost) {
                    return (item.item as Post)
                }

            }
        }


        return null
    }

    /**
     * A MainFeedHashtagsViewHolder is told when it becomes visible; onViewDetachedFromWindow tells
     * it when it is hidden again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder is MainFeedHashtagsViewHolder)
            holder.onVisibilityChanged(true)
    }


    /**
     * A post holder whose row leaves the window has its web view paused. hasWebView is checked
     * first, so pauseWebView runs only when a web view exists.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder is MainFeedHashtagsViewHolder)
            holder.onVisibilityChanged(false)
        else {
            if (holder is PostViewHolder) {
                if (holder.hasWebView()) {
                    holder.pauseWebView()
                }
            }
        }
    }

    /**
     * Runs the base handling before notifying the listener.
     */
    override fun onPostsAddedToAdapter() {
        super.onPostsAddedToAdapter()
        // The listener is notified only for the first posts added
        postsAddedListener?.let {
            it.onFirstPostsAdded()
        }
        // Clearing the field is what makes every later call skip the listener.
        postsAddedListener = null


    }


}
