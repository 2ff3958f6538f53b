/*
 * Tells DiffUtil how an old and a new playlist compare, for use when a playlist manager applies a
 * new list. Both the identity check and the content check use data class equality, so an entry
 * counts as the same only when its id and url both match, and an edited entry shows up as a
 * removal plus an insertion.
 */
package com.solledex.wallahamal.ui_new.custom.player_video_feed

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil

class PlaylistItemsDiffCallback(
    private val oldList: MutableList<PlaylistItem>,
    private val newList: MutableList<PlaylistItem>
) :
    DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition] == newList[newItemPosition]
    }

    override fun getOldListSize() = oldList.size

    override fun getNewListSize() = newList.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldList[oldItemPosition] == newList[newItemPosition]

    override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
        val oldBook = oldList[oldItemPosition]
        val newBook = newList[newItemPosition]

        var diff = Bundle()

        return if (diff.size() == 0) {
            null
        } else {
            diff
        }
    }


}
