/*
 * Describes a post's writer as a mutable data class in which uid is the only property without a
 * default, so every instance must be given one. Its column names are prefixed with writer_, which
 * keeps them distinct from the sticky_post_ columns of StickyPostRoomEntity, whose writer property
 * holds this type.
 */
package com.solledex.wallahamal.data_module.entities

/**
 * The numeric and boolean fields are nullable but default to 0 or false, so they are null only
 * when set to null on purpose.
 */
data class WriterRoomEntity(
    var uid: String,
    var name: String? = null,
    var image: String? = null,
    var email: String? = null,
    var type: Int? = 0,
    var typeDisplay: String? = null,
    var localImage: Boolean? = false,
    var facebookId: String? = null,
    var appVersion: String? = null,
    var osVersion: String? = null,
    var platform: String? = null,
    var token: String? = null,
    var score: Int? = 0,
    var commentsCounter: Int? = 0
) {
    /**
     * Each value is written out as given rather than derived from its property name, and the
     * spelling style varies, for example writer_localImage beside writer_type_display.
     */
    companion object {
        const val COLUMN_UID = "writer_uid"
        const val COLUMN_NAME = "writer_name"
        const val COLUMN_IMAGE = "writer_image"
        const val COLUMN_EMAIL = "writer_email"
        const val COLUMN_TYPE = "writer_type"
        const val COLUMN_TYPE_DISPLAY = "writer_type_display"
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
