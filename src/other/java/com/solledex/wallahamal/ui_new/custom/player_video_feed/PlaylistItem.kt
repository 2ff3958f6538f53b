/*
 * Holds a feed entry's id and media URL; equality compares both fields.
 */
package com.solledex.wallahamal.ui_new.custom.player_video_feed

data class PlaylistItem(val id: String, val url: String)
