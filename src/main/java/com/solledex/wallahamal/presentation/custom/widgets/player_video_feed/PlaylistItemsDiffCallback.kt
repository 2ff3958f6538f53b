/*
 * Compares two playlist snapshots for RecyclerView's DiffUtil. DiffUtil first asks for both list
 * sizes. It then calls the item and content checks by position pair and asks for a change payload.
 */
package com.solledex.wallahamal.presentation.custom.widgets.player_video_feed

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

class PlaylistItemsDiffCallback(
    // old list of items
    private val oldList: List<PlaylistItem>,
    // the new list of items
    private val newList: List<PlaylistItem>

) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size


    /**
     * PlaylistItem is a data class, so == compares both id and url. An entry whose url changed
     * under the same id is therefore not the same item. DiffUtil reports it as a removal plus an
     * insertion rather than an update.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem == newItem
    }



    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        return oldItem == newItem
    }

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldItem = oldList[oldItemPosition]
        val newItem = newList[newItemPosition]
        var diff: Bundle? = Bundle()

        if (diff?.size() == 0) diff = null
        return diff
    }

}
