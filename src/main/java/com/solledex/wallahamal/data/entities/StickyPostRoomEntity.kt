/*
 * Describes one row of the sticky_post table in a Room database, with each constructor property
 * mapped to a column whose name comes from the companion object. Every property has a default, so
 * the class can be built with no arguments and each field set afterwards. The key property is the
 * primary key. The hashtags, media and writer properties are whole objects, each kept in a single
 * column, which Room can store only through a type converter for each type.
 */
package com.solledex.wallahamal.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.HashMap

/**
 * The table name comes from TABLE_NAME, the same constant from which every column name below is
 * built.
 */
@Entity(tableName = StickyPostRoomEntity.TABLE_NAME)
data class StickyPostRoomEntity(
        /**
         * date of creation, as a timestamp.
         */
        @ColumnInfo(name = COLUMN_TIMESTAMP) var timestamp: Long = 0,

        /**
         *  fire base key
         */
        @PrimaryKey @ColumnInfo(name = COLUMN_KEY) var key: String? = null,

        @ColumnInfo(name = COLUMN_UID) var uid: String? = null,
        @ColumnInfo(name = COLUMN_TITLE) var title: String? = "",
        @ColumnInfo(name = COLUMN_REDLINE) var redline: String? = "",
        @ColumnInfo(name = COLUMN_MEDIA_INDEX) var mediaIndex: Int = 0,
        @ColumnInfo(name = COLUMN_CONTENT) var content: String? = null,
        @ColumnInfo(name = COLUMN_HASHTAGS) var hashtags: HashMap<String, HashTagRoomEntity>? = null,
        @ColumnInfo(name = COLUMN_MEDIA) var media: List<MediaRoomEntity>? = null,
        @ColumnInfo(name = COLUMN_WRITER) var writer: WriterRoomEntity? = null,
        @ColumnInfo(name = COLUMN_COMMENTS_COUNTER) var commentsCounter: Int = 0
) {
    /**
     * The column names are const, so they can be used inside the annotations above.
     */
    companion object {
        const val TABLE_NAME = "sticky_post"
        /**
         * Each column name is the table name plus a suffix, so COLUMN_TIMESTAMP is
         * "sticky_post_timestamp".
         */
        const val COLUMN_TIMESTAMP = TABLE_NAME + "_timestamp"
        const val COLUMN_KEY = TABLE_NAME + "_fire_base_key"
        const val COLUMN_UID = TABLE_NAME + "_uid"
        const val COLUMN_TITLE = TABLE_NAME + "_title"
        const val COLUMN_REDLINE = TABLE_NAME + "_redline"
        const val COLUMN_MEDIA_INDEX = TABLE_NAME + "_media_index"
        const val COLUMN_CONTENT = TABLE_NAME + "_content"
        const val COLUMN_HASHTAGS = TABLE_NAME + "_hashtags"
        const val COLUMN_MEDIA = TABLE_NAME + "_medias"
        const val COLUMN_WRITER = TABLE_NAME + "_writer"
        const val COLUMN_COMMENTS_COUNTER = TABLE_NAME + "_comments_counter"
    }
}
