package com.solledex.wallahamal.objects

class IFrameItem (val url: String?): PostRecyclerItems {
    /**
     * Keyed by creation time in milliseconds, so two items built within one millisecond share a
     * key.
     */
    override val uniqueKey: String = System.currentTimeMillis().toString()
    override val type: Int
        get() = 13
}
