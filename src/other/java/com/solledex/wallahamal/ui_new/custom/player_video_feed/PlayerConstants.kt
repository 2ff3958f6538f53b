package com.solledex.wallahamal.ui_new.custom.player_video_feed

/**
 * Equal minimum and maximum buffer durations keep the buffer at one fixed target rather than a
 * range.
 */
object PlayerConstants {

    //region General Configuration Data
    const val SHOW_AD_EVERY_VIDEO: Boolean = false
    const val CONTROLLER_VISIBILITY_DELAY: Int = 2500
    const val DEFAULT_INITIAL_MUTE: Boolean = true
    //endregion

    //region Media Data
    const val AD_VIDEO_URL: String =
        "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerBlazes.mp4?index="

    //endregion

    //region Buffer Configuration
    const val MAX_BUFFER_DURATION = 5000
    const val MIN_BUFFER_DURATION = 5000
    const val MIN_PLAYBACK_RESUME_BUFFER = 0
    const val MIN_PLAYBACK_START_BUFFER = 0
    //endregion

    //region Mute Configuration
    const val VOLUME_OFF: Float = 0f
    const val VOLUME_ON: Float = 1f
    //endregion
}
