/*
 * Receives a single notification once a playlist update has been applied.
 */
package com.solledex.wallahamal.ui_new.custom.player_video_feed

interface PlaylistManagerEventListener {
    fun onUpdateFinished()
}
