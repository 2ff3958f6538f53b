/*
 * Callbacks that a video feed player reports to. They cover ExoPlayer state changes and errors,
 * the end of the playlist, and each video's start and end. They also cover user taps on mute,
 * pause, play and full screen, each tagged with the video's position in the feed.
 */
package com.solledex.wallahamal.presentation.custom.widgets.player_video_feed

import android.os.Bundle
import com.google.android.exoplayer2.ExoPlaybackException

interface VideoFeedPlayerEventListener {
    fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
    fun onPlayerError(error: ExoPlaybackException)
    fun onPlaylistEnded()
    fun onVideoStarted(indexInFeed: Int, duration: Long, cdBundle: Bundle)
    fun onVideoEnded(indexInFeed: Int)
    fun onMuteClick(indexInFeed: Int, duration: Long, isMuted: Boolean)
    fun onPauseClick(indexInFeed: Int, duration: Long)
    fun onPlayClick(indexInFeed: Int, duration: Long)
    fun onFullScreenClick(indexInFeed: Int, duration: Long, currentPosition: Long)
}
