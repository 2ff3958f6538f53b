/*
 * Maps one feed post to a row of the Room table posts_table. Scalar fields are stored directly,
 * and each nested object (hashtags, writer, stamp, location, poll, media list) sits in a single
 * column of the same row, which Room can store only through type converters. Rows are identified
 * by the local key, not the remote key string, and nothing here stops that string from repeating.
 */
package com.solledex.wallahamal.data_module.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(
    tableName = PostRoomEntity.TABLE_NAME
)
/**
 * equals covers every constructor property, so a post before insert (postLocalKey 0) differs from
 * the same post read back with its id; feed_type has no default and must always be passed.
 */
data class PostRoomEntity(
    @ColumnInfo(name = COLUMN_TIMESTAMP)
    var timestamp: Long = 0,
    @ColumnInfo(name = COLUMN_CONTENT)
    var content: String? = null,
    @ColumnInfo(name = COLUMN_KEY)
    var key: String? = null,
    @ColumnInfo(name = COLUMN_UID)
    var uid: String? = null,
    @ColumnInfo(name = COLUMN_IS_BLOCKED)
    var isBlocked: Boolean = false,
    @ColumnInfo(name = COLUMN_IS_ELECTIONS)
    var isElections: Boolean = false,
    @ColumnInfo(name = COLUMN_IS_REGULAR)
    var isDisableRegular: Boolean = false,
    @ColumnInfo(name = COLUMN_COMMENTS_COUNTER)
    var commentsCounter: Int = 0,
    @ColumnInfo(name = COLUMN_HASHTAGS)
    var hashtags: HashMap<String, HashTagRoomEntity>? = null,
    @ColumnInfo(name = COLUMN_WRITER)
    var writer: WriterRoomEntity? = null,
    @ColumnInfo(name = COLUMN_STAMP)
    var stamp: StampRoomEntity? = null,
    @ColumnInfo(name = COLUMN_POST_LOCATION)
    var postLocationRoomEntity: PostLocationRoomEntity? = null,
    @ColumnInfo(name = COLUMN_POLL)
    var poll: PollRoomEntity? = null,
    @ColumnInfo(name = COLUMN_MEDIA)
    var mediaList: List<MediaRoomEntity>? = null,
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_LOCAL_KEY)
    var postLocalKey: Long = 0,
    @ColumnInfo(name = COLUMN_LAST_UPDATE_TIMESTAMP)
    var lastUpdateTimestamp: Long = 0,
    @ColumnInfo(name = COLUMN_IS_PINNED_POLL)
    var isPinnedPost: Boolean = false,
    @ColumnInfo(name = COLUMN_FEED_TYPE)
    var feed_type: Int
) {

    // Changing any of these names alters the stored schema, so existing databases need a
    // migration.
    companion object {
        const val TABLE_NAME = "posts_table"

        const val COLUMN_TIMESTAMP = "post_timestamp"
        const val COLUMN_CONTENT = "post_content"
        const val COLUMN_KEY = "post_fire_base_key"
        const val COLUMN_UID = "post_uid"
        const val COLUMN_IS_BLOCKED = "post_is_blocked"
        const val COLUMN_IS_ELECTIONS = "post_is_elections"
        const val COLUMN_IS_REGULAR = "post_is_regular"
        const val COLUMN_COMMENTS_COUNTER = "post_comments_counter"
        const val COLUMN_HASHTAGS = "post_hashtags"
        const val COLUMN_WRITER = "post_writer"
        const val COLUMN_STAMP = "post_stamp"
        const val COLUMN_POST_LOCATION = "post_post_location"
        const val COLUMN_POLL = "post_poll"
        const val COLUMN_MEDIA = "post_medias"
        const val COLUMN_LOCAL_KEY = "post_local_key"
        const val COLUMN_LAST_UPDATE_TIMESTAMP = "post_last_update_timestamp"
        const val COLUMN_IS_PINNED_POLL = "post_is_pinned_post"
        const val COLUMN_FEED_TYPE = "post_feed_type"
    }
}
