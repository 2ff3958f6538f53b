/*
 * Turns FeedListItem entries of the video feed into RecyclerView rows: view type 14 is bound as a
 * video post, 15 as a timed ad, and any other type gets an empty holder. The type comes from each
 * wrapped item's type field, and binding casts the wrapped item to the matching class. Partial
 * updates from VideoFeedItemsDiffCallback arrive as a Bundle payload, and a comments counter
 * change is applied in place when the holder accepts it.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.video_feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.ads.TimedAdItem
import com.solledex.wallahamal.ui_new.adapters.feed.base_feed.BaseFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.FeedTimedAdViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.VideoPostViewHolder
import com.solledex.wallahamal.utils.feed_builders.FeedListItem

class VideoFeedAdapter(
    private val glideRequestManager: RequestManager,
    private var videoPostViewHolderCallback: VideoPostViewHolder.VideoPostViewHolderCallback,
) : BaseFeedAdapter() {
    private var recyclerViewPool: RecyclerView.RecycledViewPool? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)

        // Holders for types other than 14 and 15 are left unbound by onBindViewHolder.
        val viewHolder: RecyclerView.ViewHolder = when (viewType) {
            14 -> getVideoPostViewHolder(inflater, parent, videoPostViewHolderCallback)
            15 -> getFeedTimedAdViewHolder(inflater, parent)
            else -> getEmptyVideoFeedViewHolder(inflater, parent)
        }
        return viewHolder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            14 -> {
                with(holder as VideoPostViewHolder) {
                    val item = (mItems[position] as FeedListItem).item
                    bind(item as VideoPost, glideRequestManager)
                }
            }

            15 -> {
                with(holder as FeedTimedAdViewHolder) {
                    val item = (mItems[position] as FeedListItem).item
                    bind(item as TimedAdItem)
                }
            }
        }
    }

    /**
     * Only the first payload is read. Example: a bundle with key_comments_counter = 5 on a
     * VideoPostViewHolder calls updateComments(5); if that returns false, or for any other key or
     * holder, the superclass gets the same payloads, once per such key.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val bundle: Bundle = payloads[0] as Bundle
            for (key in bundle.keySet()) {
                // Fall back to a full bind when the counter can't be updated in place
                if (key == "key_comments_counter" && holder is VideoPostViewHolder) {
                    val inflatedComments = bundle.getInt(key)
                    if (!holder.updateComments(inflatedComments)) {
                        super.onBindViewHolder(holder, position, payloads)
                    }
                } else {
                    super.onBindViewHolder(holder, position, payloads)
                }
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Out-of-range positions report 14, the video post type, instead of throwing.
        return if (position >= 0 && position < mItems.size) {
            (mItems[position] as FeedListItem).item.type
        } else {
            14
        }
    }

    override fun getDiffUtilCallback(
        oldList: MutableList<FeedListItem>,
        newList: MutableList<FeedListItem>,
    ): DiffUtil.Callback {
        return VideoFeedItemsDiffCallback(mItems, newList)
    }

    fun setRecyclerViewPool(recyclerViewPool: RecyclerView.RecycledViewPool) {
        this.recyclerViewPool = recyclerViewPool
    }
}
