package com.solledex.wallahamal.presentation.base.view_state

import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistItem

/**
 * All fields are mutable. The defaults describe an empty, non-loading feed whose isEmpty flag is
 * still false until set.
 */
data class VideoFeedResultState(
    /**
     * Live feed change event
     */
    var liveFeed: MutableList<FeedListItem> = mutableListOf(),
    /**
     * Live playlist
     */
    var playlist: MutableList<PlaylistItem> = mutableListOf(),
    /**
     * Scroll up button status
     */
    var updateScrollUpButton: Boolean = false,
    /**
     * In case that a new Feed Change event appears, hide loader
     */
    var isLoading: Boolean = false,
    /**
     * Whether the feed is empty
     */
    var isEmpty: Boolean = false
)
