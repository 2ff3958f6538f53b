/*
 * Gathers the callbacks a video feed player uses to report playback progress, errors and state
 * changes, and the user's control taps. Most of them carry the video's index in the feed, and
 * every tap callback also passes the video's duration.
 */
package com.solledex.wallahamal.ui_new.custom.player_video_feed

import android.os.Bundle
import com.google.android.exoplayer2.ExoPlaybackException

interface VideoFeedPlayerEventListener {
    fun onVideoStarted(
        indexInFeed: Int,
        duration: Long,
        cdBundle: Bundle
    )

    fun onVideoEnded(indexInFeed: Int)
    fun onPlaylistEnded()
    fun onPlayerError(error: ExoPlaybackException)
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    fun onMuteClick(indexInFeed: Int, duration: Long, isMuted: Boolean)
    fun onPlayClick(indexInFeed: Int, duration: Long)
    fun onPauseClick(indexInFeed: Int, duration: Long)
    fun onFullScreenClick(indexInFeed: Int, duration: Long, currentPosition: Long)
}
