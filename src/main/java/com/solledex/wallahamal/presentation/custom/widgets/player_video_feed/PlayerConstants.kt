/*
 * Compile-time settings for the video feed player: whether an ad plays before every video, the
 * mute and full volume levels, the controller hide delay, the initial mute state, buffering limits
 * and a sample ad video URL.
 */
package com.solledex.wallahamal.presentation.custom.widgets.player_video_feed

object PlayerConstants {

    const val SHOW_AD_EVERY_VIDEO = false
    /**
     * Volume runs from 0 to 1, so muted is 0 and full volume is 1.
     */
    const val VOLUME_OFF = 0f
    const val VOLUME_ON = 1f

    //  player UI ==================================================== 
    const val CONTROLLER_VISIBILITY_DELAY: Int = 2500
    const val DEFAULT_INITIAL_MUTE = true

    //    customLoadControl for player
    const val MAX_BUFFER_DURATION = 5000
    const val MIN_BUFFER_DURATION = 5000
    const val MIN_PLAYBACK_RESUME_BUFFER = 0
    const val MIN_PLAYBACK_START_BUFFER = 0

    //video ==================================================== 
    const val AD_VIDEO_URL = "http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerBlazes.mp4?index="

}
