/*
 * Recycler item with a nullable URL and the fixed type 13.
 */
package com.solledex.wallahamal.objects

class IFrameItem (val url: String?): PostRecyclerItems {
    /**
     * Set from the creation time in milliseconds, so two items made in the same millisecond share
     * a key.
     */
    private val uniqueKey: String = System.currentTimeMillis().toString()
    override fun getUniqueKey() = uniqueKey
    override fun getType() = 13
}
