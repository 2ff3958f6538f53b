/*
 * Compares two video feed lists for DiffUtil: video posts match by media and post id, other items
 * by uniqueKey, and contents by FeedListItem equality. Rows that match but changed carry a Bundle
 * with the new comments counter when isCommentsUpdate reports it.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.video_feed

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.solledex.wallahamal.objects.PostRecyclerItems
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.utils.feed_builders.FeedListItem

class VideoFeedItemsDiffCallback(
    private val oldList: List<FeedListItem>,
    private val newList: List<FeedListItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            val oldItem: VideoPost = oldList[oldItemPosition].item as VideoPost
            val newItem: VideoPost = newList[newItemPosition].item as VideoPost
            oldItem.media == newItem.media && oldItem.postId == newItem.postId
        } catch (e: Exception) {
            oldList[oldItemPosition].item.uniqueKey == newList[newItemPosition].item.uniqueKey
        }
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: FeedListItem = oldList[oldItemPosition]
        val newItem: FeedListItem = newList[newItemPosition]
        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldPost: PostRecyclerItems = oldList[oldItemPosition].item
        val newPost: PostRecyclerItems = newList[newItemPosition].item
        val bundle = Bundle()

        // VideoFeedAdapter reads this value under key_comments_counter; any other change yields
        // null and so no payload.
        if (oldPost is VideoPost && newPost is VideoPost && oldPost.isCommentsUpdate(newPost)) {
            bundle.putInt("key_comments_counter", newPost.commentsCounter)
        }

        return if (bundle.size() == 0) null else bundle
    }
}
