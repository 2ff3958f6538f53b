/*
 * Holds a writer's profile fields as a data class, with a Room column name on each property. It
 * has no @Entity, so it is not a table of its own; another entity holds it instead, as the sticky
 * post does in its writer column. Only uid must be passed in. Every other property has a default:
 * null for most, 0 for type, score and commentsCounter, and false for localImage.
 */
package com.solledex.wallahamal.data.entities

import androidx.room.ColumnInfo

/**
 * A writer encapsulates the info of a user's writer profile.
 */
data class WriterRoomEntity(
        @ColumnInfo(name = WriterRoomEntity.COLUMN_UID) var uid: String,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_NAME) var name: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_IMAGE) var image: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_EMAIL) var email: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_TYPE) var type: Int? = 0,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_TYPE_DISPLAY) var typeDisplay: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_LOCALIMAGE) var localImage: Boolean? = false,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_FACEBOOKID) var facebookId: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_APPVERSION) var appVersion: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_OSVERSION) var osVersion: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_PLATFORM) var platform: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_TOKEN) var token: String? = null,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_SCORE) var score: Int? = 0,
        @ColumnInfo(name = WriterRoomEntity.COLUMN_COMMENTSCOUNTER) var commentsCounter: Int? = 0
) {

    /**
     * These are the column names for the writer properties, all starting with "writer_" so they
     * stay apart from the columns of any entity that holds a writer.
     */
    companion object {

        const val COLUMN_UID = "writer_uid"
        const val COLUMN_NAME = "writer_name"
        const val COLUMN_IMAGE = "writer_image"
        const val COLUMN_EMAIL = "writer_email"
        const val COLUMN_TYPE = "writer_type"
        const val COLUMN_TYPE_DISPLAY = "writer_type_display"
        /**
         * Some suffixes keep camel case, as in writer_localImage, while others use underscores, as
         * in writer_type_display. Stored data and queries depend on these exact strings.
         */
        const val COLUMN_LOCALIMAGE = "writer_localImage"
        const val COLUMN_FACEBOOKID = "writer_facebookId"
        const val COLUMN_APPVERSION = "writer_appVersion"
        const val COLUMN_OSVERSION = "writer_osVersion"
        const val COLUMN_PLATFORM = "writer_platform"
        const val COLUMN_TOKEN = "writer_token"
        const val COLUMN_SCORE = "writer_score"
        const val COLUMN_COMMENTSCOUNTER = "writer_comments_counter"
        const val COLUMN_ARTICLES = "writer_articles"
    }
}
