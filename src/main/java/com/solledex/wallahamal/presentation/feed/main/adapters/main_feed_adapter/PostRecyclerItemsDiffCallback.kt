/*
 * Compares two feed lists for DiffUtil. Items match when their unique keys are equal, and their
 * contents match when the FeedListItem objects are equal. When a post's comment count changes, a
 * Bundle payload is produced, and MainFeedAdapter applies it without a full rebind.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.objects.Post

class PostRecyclerItemsDiffCallback(private val oldList: List<FeedListItem>, val newList: List<FeedListItem>) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
            oldList[oldItemPosition].item.getUniqueKey() == newList[newItemPosition].item.getUniqueKey()

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    /**
     * Positions past the end of either list give null. When isCommentsUpdate reports a change, the
     * new count goes into the Bundle; for example, a new post with 4 comments gives
     * key_comments_counter = 4. An empty Bundle becomes null, so DiffUtil treats the row as a
     * plain change.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        if (oldList.size - 1 >= oldItemPosition && newList.size - 1 >= newItemPosition) {
            val old = oldList[oldItemPosition].item
            val new = newList[newItemPosition].item
            val payload = Bundle()
            if (old is Post && new is Post) {
                if (old.isCommentsUpdate(new)) {
                    payload.putInt("key_comments_counter", new.commentsCounter)
                }
            }

            return if (payload.size() == 0) null else payload
        }
        return null
    }

    /**
     * Both items must be HashTagsItem for the forced rebind. Every other pair is compared with
     * equals on the whole FeedListItem, and a mismatch makes DiffUtil ask getChangePayload.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Hashtag items are always treated as changed so they get rebound
        if (oldList[oldItemPosition].item is HashTagsItem && newList[newItemPosition].item is HashTagsItem) {
            return false

        } else
            return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
