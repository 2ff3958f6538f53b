/*
 * Lets a listener hear when a playlist manager finishes an update.
 */
package com.solledex.wallahamal.presentation.custom.widgets.player_video_feed

interface PlaylistManagerEventListener {
    fun onUpdateFinished()
}
