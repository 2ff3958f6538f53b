/*
 * One playlist entry: an identifier paired with its media URL.
 */
package com.solledex.wallahamal.presentation.custom.widgets.player_video_feed

data class PlaylistItem(

    val id: String,

    val url: String

)
