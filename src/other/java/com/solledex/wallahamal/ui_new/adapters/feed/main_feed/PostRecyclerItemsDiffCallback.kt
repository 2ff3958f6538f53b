/*
 * Compares an old and a new feed list for DiffUtil. Rows are matched by their item's unique key
 * and compared by FeedListItem equality. A post whose only recognised change is its comments count
 * yields a Bundle payload under KEY_COMMENTS_COUNTER, which MainFeedAdapter applies in place.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.main_feed

import android.os.Bundle

import androidx.recyclerview.widget.DiffUtil

import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.utils.feed_builders.FeedListItem

class PostRecyclerItemsDiffCallback(
    private val oldList: List<FeedListItem>,
    val newList: List<FeedListItem>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    /**
     * Row identity depends only on getUniqueKey, so a post whose fields change keeps its position
     * match and is treated as a change rather than a remove plus insert.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].item.getUniqueKey() == newList[newItemPosition].item.getUniqueKey()
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Hash tag items are always rebound
        return if (oldList[oldItemPosition].item is HashTagsItem && newList[newItemPosition].item is HashTagsItem) {
            false
        } else oldList[oldItemPosition] == newList[newItemPosition]
    }

    /**
     * Returning null makes DiffUtil dispatch the change without a payload. For example, an old
     * post with 3 comments and a new one with 5 gives a bundle holding 5 if isCommentsUpdate is
     * true, and null otherwise.
     */
    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition].item
        val newItem = newList[newItemPosition].item
        val diffBundle = Bundle()
        if (oldItem is Post && newItem is Post) {
            if (oldItem.isCommentsUpdate(newItem)) {
                diffBundle.putInt(KEY_COMMENTS_COUNTER, newItem.commentsCounter)
            }
        }
        return if (diffBundle.size() == 0) {
            null
        } else diffBundle
    }

    companion object {
        /**
         * Shared with MainFeedAdapter, which checks for this key when reading the payload bundle.
         */
        const val KEY_COMMENTS_COUNTER = "key_comments_counter"
    }
}
