package com.solledex.wallahamal.data.entities

/**
 * A post's media item as stored inside the post row: Converters keeps the list as one JSON text
 * column, so this class has no table of its own. Every field has a default, so Gson gets a
 * no-arg constructor.
 */
data class MediaRoomEntity(
    var duration: String? = null,
    var src: String? = null,
    var type: String? = null,
    var thumbnail: String? = null,
    var height: String? = null,
    var width: String? = null,
    var fullPath: String? = null,
    var description: String? = null,
    var violence: Boolean? = null,
    var videoIndex: Int = 0,
    var isAudioIframe: Boolean = false
)
