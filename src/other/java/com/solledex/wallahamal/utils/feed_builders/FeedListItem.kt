/*
 * Wraps one recycler item with an id taken from the clock at creation; equals and hashCode use
 * both, so wrappers of equal items differ unless their ids match.
 */
package com.solledex.wallahamal.utils.feed_builders

import com.solledex.wallahamal.objects.PostRecyclerItems

data class FeedListItem(
    val item: PostRecyclerItems
) {
    /**
     * Declared outside the constructor, so copy() gives the new wrapper a fresh clock id.
     */
    var id: Long? = System.currentTimeMillis()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FeedListItem

        if (item != other.item) return false
        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        var result = item.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        return result
    }
}
