/*
 * Tells DiffUtil how two hash tag lists differ: rows match by key and are unchanged when the
 * HashTag objects are equal.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.main_feed_hash_tags

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import com.solledex.wallahamal.objects.HashTag

class MainFeedHashTagItemsDiffCallback(
    private val oldList: List<HashTag>,
    private val newList: List<HashTag>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        // Same key means the same row even if other fields differ; areContentsTheSame then decides
        // whether it is rebound.
        return oldItem.key == newItem.key
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem: HashTag = oldList[oldItemPosition]
        val newItem: HashTag = newList[newItemPosition]
        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldHashTag: HashTag = oldList[oldItemPosition]
        val newHashTag: HashTag = newList[newItemPosition]
        val bundle = Bundle()
        // Nothing is put into the bundle, so this returns null and changed rows get no payload.
        return if (bundle.size() == 0) null else bundle
    }
}
