/*
 * Compares two video feed lists for DiffUtil. Items match by media and post id, and contents match
 * by FeedListItem equality. A changed comment count is sent as a Bundle payload, so the adapter
 * can patch only the counter.
 */
package com.solledex.wallahamal.presentation.feed.video.video_feed_adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.objects.VideoPost

class VideoFeedItemsDiffCallback(
    private val oldList: List<FeedListItem>, private val newList: List<FeedListItem>
) : DiffUtil.Callback() {

    companion object {
        const val KEY_COMMENTS_COUNTER = "key_comments_counter"
    }

    //--------------------------------------------------------------------------------------
    // >> DiffUtil.Callback implementation
    //--------------------------------------------------------------------------------------
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return try {
            val oldItem = oldList[oldItemPosition].item as VideoPost
            val newItem = newList[newItemPosition].item as VideoPost
            // Both items must be VideoPost. If either cast fails, the ClassCastException is caught
            // and the items' unique keys are compared instead.
            oldItem.media == newItem.media && oldItem.postId == newItem.postId
        } catch (e: Exception) {
            oldList[oldItemPosition].item.getUniqueKey() == newList[newItemPosition].item.getUniqueKey()
        }
    }


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val old = oldList[oldItemPosition]
        val new = newList[newItemPosition]
        // This relies on FeedListItem's equals; when it returns false, getChangePayload is asked
        // what changed.
        return old == new
    } // end of function

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition].item
        val newItem = newList[newItemPosition].item
        val diffBundle = Bundle()
        if (oldItem is VideoPost && newItem is VideoPost) {
            // Example: if isCommentsUpdate returns true and the new post has 5 comments, the
            // Bundle holds KEY_COMMENTS_COUNTER mapped to 5, and the adapter passes that to
            // updateComments(5).
            if (oldItem.isCommentsUpdate(newItem)) diffBundle.putInt(KEY_COMMENTS_COUNTER, newItem.commentsCounter)
        }
        // An empty Bundle becomes null, so the change is delivered with no payload and the holder
        // is fully rebound.
        return if (diffBundle.size() == 0) null else diffBundle
    }
} // end of class
