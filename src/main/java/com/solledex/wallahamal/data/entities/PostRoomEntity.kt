/*
 * Holds one post's text, author id, flags, counters and nested hashtags, writer, stamp, location,
 * poll and media as mutable properties, and keeps the matching column names in the companion.
 * Every property has a default except feedType, so callers must always pass it, for example
 * PostRoomEntity(feedType = 1).
 */
package com.solledex.wallahamal.data.entities

/**
 * As a data class, equals and hashCode cover all constructor properties, including the hashtag map
 * and media list, so two posts are equal only when their nested collections match too.
 */
data class PostRoomEntity(
    var timestamp: Long = 0,
    var content: String? = null,
    var key: String? = null,
    var uid: String? = null,
    var isBlocked: Boolean = false,
    var isElections: Boolean = false,
    var isDisableRegular: Boolean = false,
    var commentsCounter: Int = 0,
    var hashtags: HashMap<String, HashTagRoomEntity>? = null,
    var writer: WriterRoomEntity? = null,
    var stamp: StampRoomEntity? = null,
    var postLocationRoomEntity: PostLocationRoomEntity? = null,
    var poll: PollRoomEntity? = null,
    var mediaList: List<MediaRoomEntity>? = null,
    var postLocalKey: Long = 0,
    var lastUpdateTimestamp: Long = 0,
    var isPinnedPost: Boolean = false,
    var feedType: Int,
    var language: String? = null

) {
    /**
     * These column names share the "post_" prefix, which keeps them distinct from the "stamp_"
     * columns of StampRoomEntity.
     */
    companion object {
        const val TABLE_NAME = "posts_table"
        const val COLUMN_LOCAL_KEY= "post_local_key"
        const val COLUMN_TIMESTAMP = "post_timestamp"
        const val COLUMN_CONTENT = "post_content"
        const val COLUMN_KEY = "post_fire_base_key"
        const val COLUMN_UID = "post_uid"
        const val COLUMN_IS_BLOCKED = "post_is_blocked"
        const val COLUMN_IS_ELECTIONS = "post_is_elections"
        const val COLUMN_IS_REGULAR = "post_is_regular"
        const val COLUMN_COMMENTS_COUNTER = "post_comments_counter"
        const val COLUMN_HASHTAGS = "post_hashtags"
        const val COLUMN_MEDIA = "post_medias"
        const val COLUMN_WRITER = "post_writer"
        const val COLUMN_STAMP = "post_stamp"
        const val COLUMN_POST_LOCATION = "post_post_location"
        const val COLUMN_POLL = "post_poll"
        const val COLUMN_LAST_UPDATE_TIMESTAMP = "post_last_update_timestamp"
        const val COLUMN_IS_PINNED_POLL = "post_is_pinned_post"
        const val COLUMN_FEED_TYPE = "post_feed_type"
        const val COLUMN_LANGUAGE = "post_language"
    }
}
