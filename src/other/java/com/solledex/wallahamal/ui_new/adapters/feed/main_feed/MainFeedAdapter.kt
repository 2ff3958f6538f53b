/*
 * Builds and binds the main feed's RecyclerView rows by mapping each item's integer type code to a
 * view holder, then casting the FeedListItem's wrapped item to the model that holder expects. List
 * updates go through PostRecyclerItemsDiffCallback, whose Bundle payloads let a changed comments
 * count be applied to an existing post row rather than rebinding it. An optional shared
 * RecycledViewPool, supplied through setRecyclerViewPool, is passed to each post holder as it
 * binds, so it must be set before rows bind to take effect. The posts-added listener fires at most
 * once and is then dropped.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.main_feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.solledex.wallahamal.listeners.PostsAddedListener
import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.objects.IFrameItem
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.ads.AdItem
import com.solledex.wallahamal.objects.ads.KingAdItem
import com.solledex.wallahamal.ui.view_holders.LeadingHashTagsViewHolder
import com.solledex.wallahamal.ui.view_holders.ads.FeedAdViewHolder
import com.solledex.wallahamal.ui.view_holders.ads.KingAdViewHolder
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.base_feed.BaseFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.HashTagsViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.IFrameItemViewHolder
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder
import com.solledex.wallahamal.utils.feed_builders.FeedListItem

class MainFeedAdapter(
    private var postActionsListener: PostViewHolder.PostActionsListener,
    private var stickyPostActionsListener: StickyPostViewHolder.StickyPostActionsListener,
    private var postsAddedListener: PostsAddedListener?,
    private val iFrameItemListener: IFrameItemViewHolder.IFrameItemListener
) : BaseFeedAdapter() {

    /**
     * Stays null until setRecyclerViewPool is called, and post rows bound before then get no
     * shared pool.
     */
    private var recyclerViewPool: RecyclerView.RecycledViewPool? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        // View types are the item type codes used by the feed items and the base adapter
        return when (viewType) {
            0 -> getPostViewHolder(layoutInflater, parent, postActionsListener, false)
            2 -> getEmptyListViewHolder(layoutInflater, parent)
            3 -> getFirstItemsLoadingAnimationViewHolder(layoutInflater, parent)
            4 -> getLoadMoreItemsAnimationViewHolder(layoutInflater, parent)
            5 -> getHashTagsViewHolder(layoutInflater, parent)
            7 -> getFeedAdViewHolder(layoutInflater, parent)
            8 -> getStickyPostViewHolder(layoutInflater, parent, stickyPostActionsListener)
            10 -> getKingAdViewHolder(layoutInflater, parent)
            // Type 11 and any unrecognised code both produce the same empty holder, so an unknown
            // type shows nothing instead of failing.
            11 -> getEmptyViewHolder(layoutInflater, parent)
            12 -> getFeedEndViewHolder(layoutInflater, parent)
            13 -> getIFrameViewHolder(layoutInflater, parent)
            else -> getEmptyViewHolder(layoutInflater, parent)
        }
    }

    /**
     * Only types 0, 5, 7, 8, 10 and 13 receive data here; loading, empty-list, empty and feed-end
     * rows need no binding. Each cast assumes the item at the position matches its type code, or a
     * ClassCastException is thrown.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            0 -> {
                val postViewHolder = holder as PostViewHolder
                // The pool is re-applied on every bind because holders are recycled across
                // positions.
                if (recyclerViewPool != null) {
                    postViewHolder.setRecyclerViewPool(recyclerViewPool!!)
                }
                postViewHolder.setPost((mItems[position] as FeedListItem).item as Post)
            }
            5 -> {
                val hashTagsViewHolder = holder as HashTagsViewHolder
                hashTagsViewHolder.setHashTags((mItems[position] as FeedListItem).item as HashTagsItem)
            }
            10 -> {
                val kingAdViewHolder = holder as KingAdViewHolder
                kingAdViewHolder.setAd((mItems[position] as FeedListItem).item as KingAdItem)
            }
            13 -> {
                val iFrameItemHolder = holder as IFrameItemViewHolder
                iFrameItemHolder.bind((mItems[position] as FeedListItem).item as IFrameItem, iFrameItemListener)
            }
            7 -> {
                val adViewHolder = holder as FeedAdViewHolder
                adViewHolder.setAd((mItems[position] as FeedListItem).item as AdItem)
            }
            8 -> {
                val stickyPostViewHolder = holder as StickyPostViewHolder
                stickyPostViewHolder.setStickyPost((mItems[position] as FeedListItem).item as StickyPost)
            }
        }
    }

    /**
     * Only the first payload is read, and it is expected to be the Bundle from
     * PostRecyclerItemsDiffCallback.getChangePayload. For example, a bundle holding the comments
     * key with 12 on a post row calls updateComments(12), and only a false return sends the row
     * through the superclass bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (!payloads.isEmpty()) {
            val diffBundle = payloads[0] as Bundle
            for (key in diffBundle.keySet()) {
                // A comments counter change is applied in place; anything else falls back to a full bind
                if (key == PostRecyclerItemsDiffCallback.KEY_COMMENTS_COUNTER && holder is PostViewHolder) {
                    if (!holder.updateComments(diffBundle.getInt(key))) {
                        super.onBindViewHolder(holder, position, payloads)
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        } else {
            // No payload means the change carries no partial data, so the row is handled by the
            // superclass bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Positions outside the list report 0, the post type code, instead of throwing.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position >= 0 && position < mItems.size) {
            mItems[position].item.type
        } else {
            0
        }
    }

    /**
     * The current mItems serve as the old list, and the new list is compared against it item by
     * item.
     */
    override fun getDiffUtilCallback(oldList: List<FeedListItem>, newList: List<FeedListItem>): DiffUtil.Callback {
        return PostRecyclerItemsDiffCallback(mItems, newList)
    }

    fun setRecyclerViewPool(recyclerViewPool: RecyclerView.RecycledViewPool) {
        this.recyclerViewPool = recyclerViewPool
    }

    /**
     * The sticky post is looked up only at index 2. With three items where index 2 holds a Post,
     * the safe cast yields null, and a list of two or fewer items also returns null.
     */
    fun getStickyPost(): StickyPost? {
        var stickyPost: StickyPost? = null
        if (mItems.size > 2) {
            stickyPost = (mItems[2] as FeedListItem).item as? StickyPost
        }
        return stickyPost
    }

    val pinnedPost: Post?
        get() {
            // The pinned post is usually at index 6; otherwise search the whole list
            if (mItems.size > 6) {
                val post = (mItems[6] as FeedListItem).item
                if (post is Post && post.isPinnedPost) {
                    return post
                }
            }
            // The full scan returns the first pinned post in list order and revisits index 6
            // without harm.
            if (!mItems.isEmpty()) {
                for (postItem in mItems) {
                    if (postItem.item is Post && (postItem.item as Post).isPinnedPost) {
                        return postItem.item as Post
                    }
                }
            }
            return null
        }

    /**
     * Only LeadingHashTagsViewHolder rows are told about attach and detach, which lets them react
     * to being on or off screen.
     */
    override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(viewHolder)
        if (viewHolder is LeadingHashTagsViewHolder) {
            viewHolder.onVisibilityChanged(true)
        }
    }

    override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(viewHolder)
        if (viewHolder is LeadingHashTagsViewHolder) {
            viewHolder.onVisibilityChanged(false)
        }
    }

    /**
     * Setting the listener to null after the first call means onFirstPostsAdded fires only once,
     * even if later batches arrive.
     */
    override fun onPostsAddedToAdapter() {
        super.onPostsAddedToAdapter()
        if (postsAddedListener != null) {
            postsAddedListener!!.onFirstPostsAdded()
        }
        postsAddedListener = null
    }
}
