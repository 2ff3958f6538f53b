/*
 * Holds one sticky post as a mutable data class in which every property has a default, so an
 * instance can be built with no arguments and filled in afterwards. The companion object gives a
 * table name and one column-name string per property, each prefixed with sticky_post_. Nothing in
 * the class ties a property to its column, so renaming one means editing the other by hand.
 */
package com.solledex.wallahamal.data_module.entities

/**
 * Title and redline default to an empty string, while key, uid and content default to null.
 */
data class StickyPostRoomEntity(
    var timestamp: Long = 0,
    var key: String? = null,
    var uid: String? = null,
    var title: String? = "",
    var redline: String? = "",
    var mediaIndex: Int = 0,
    var content: String? = null,
    var hashtags: HashMap<String, HashTagRoomEntity>? = null,
    var media: List<MediaRoomEntity>? = null,
    var writer: WriterRoomEntity? = null,
    var commentsCounter: Int = 0
) {
    /**
     * These are compile-time string constants, so annotation arguments or query literals can use
     * them.
     */
    companion object {
        const val TABLE_NAME = "sticky_post"
        const val COLUMN_TIMESTAMP = "sticky_post_timestamp"
        const val COLUMN_KEY = "sticky_post_fire_base_key"
        const val COLUMN_UID = "sticky_post_uid"
        const val COLUMN_TITLE = "sticky_post_title"
        const val COLUMN_REDLINE = "sticky_post_redline"
        const val COLUMN_MEDIA_INDEX = "sticky_post_media_index"
        const val COLUMN_CONTENT = "sticky_post_content"
        const val COLUMN_HASHTAGS = "sticky_post_hashtags"
        const val COLUMN_MEDIA = "sticky_post_medias"
        const val COLUMN_WRITER = "sticky_post_writer"
        const val COLUMN_COMMENTS_COUNTER = "sticky_post_comments_counter"
    }
}
