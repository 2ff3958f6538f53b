/*
 * Tells DiffUtil how two HashTag lists differ. Entries are matched by key. A matched pair counts
 * as unchanged only when the two HashTag objects are equal.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.solledex.wallahamal.objects.HashTag

class MainFeedHashTagItemsDiffCallback(
    private val oldList: List<HashTag>,
    private val newList: List<HashTag>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Entries with the same key are treated as the same row even if their other fields differ.
        // areContentsTheSame then decides whether that row is redrawn.
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]

        val diff = Bundle()
        return if (diff.size() == 0) {
            null
        } else diff
    }
}
