/*
 * Wraps a feed entry with an id taken from the clock at creation, and makes equality and hashing
 * depend on both.
 */
package com.solledex.wallahamal.app.utils.feed_builders

import com.solledex.wallahamal.objects.PostRecyclerItems

data class FeedListItem(val item: PostRecyclerItems) {
    /**
     * Wrappers of equal items are equal only when created in the same millisecond or given the
     * same id; a null id hashes as 0.
     */
    var id: Long? = System.currentTimeMillis()

    // Equality also takes the id into account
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
