/*
 * Drives a RecyclerView of video posts. Each position holds a FeedListItem, and the wrapped item's
 * type picks the view holder. Type 14 positions are bound to a VideoPostViewHolder, using the
 * Glide request manager passed in, and that holder's clicks go straight to the callback given
 * here. List changes are diffed by VideoFeedItemsDiffCallback, whose Bundle payloads let a changed
 * comment count update one holder in place instead of rebinding it.
 */
package com.solledex.wallahamal.presentation.feed.video.video_feed_adapter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.view_holders.VideoPostViewHolder

class VideoFeedAdapter(
    private val glideRequestManager: RequestManager,
    private var videoPostViewHolderCallback: VideoPostViewHolder.VideoPostViewHolderCallback
) : BaseFeedAdapter() {

    private var recyclerViewPool: RecyclerView.RecycledViewPool? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val viewHolder: RecyclerView.ViewHolder

        // Type 14 gets a video post holder wired to the callback; any other type, unknown ones
        // included, gets the empty-feed holder.
        if (viewType == 14) {
            viewHolder = getVideoPostViewHolder(inflater, parent, videoPostViewHolderCallback)
        } else {
            viewHolder = getEmptyVideoFeedViewHolder(inflater, parent)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        // Only type 14 positions are bound here; other holders get no data.
        if (viewType == 14) {
            (holder as VideoPostViewHolder).bind((mItems[position] as FeedListItem).item as VideoPost, glideRequestManager)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            // Only the first payload is read, and it must be the Bundle built by
            // VideoFeedItemsDiffCallback.getChangePayload.
            val payload = payloads[0] as Bundle
            for (bundleKey in payload.keySet()) {
                when (bundleKey) {
                    VideoFeedItemsDiffCallback.KEY_COMMENTS_COUNTER -> {
                        val commentsUpdated = if (holder is VideoPostViewHolder) {
                            holder.updateComments(payload.getInt(bundleKey))
                        } else { false }
                        // If the holder is not a video post holder, or it reports no update, the
                        // base class handles the payload instead.
                        if (!commentsUpdated) super.onBindViewHolder(holder, position, payloads)
                    }
                    else -> super.onBindViewHolder(holder, position, payloads)
                } // when
            } // for
        } else { // if
            // With no payload this is a full bind.
            super.onBindViewHolder(holder, position, payloads)
        }
    } // end of function

    override fun getItemViewType(position: Int): Int {
        // A position outside the item list falls back to type 14, so no index error is thrown
        // here.
        return if (position in 0..mItems.size-1) (mItems.get(position) as FeedListItem).item.type else 14
    }

    override fun getDiffUtilCallback(oldList: List<FeedListItem>, newList: List<FeedListItem>): DiffUtil.Callback {
        return VideoFeedItemsDiffCallback(mItems, newList)
    }

    fun setRecyclerViewPool(recyclerViewPool: RecyclerView.RecycledViewPool) {
        this.recyclerViewPool = recyclerViewPool
    }
} // end of class
