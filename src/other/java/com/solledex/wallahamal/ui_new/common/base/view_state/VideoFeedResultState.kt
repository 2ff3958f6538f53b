/*
 * Video feed view state: feed items, the player playlist, and flags for scroll-up updates, loading
 * and emptiness, all empty or false by default.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state

import com.solledex.wallahamal.ui_new.custom.player_video_feed.PlaylistItem
import com.solledex.wallahamal.utils.feed_builders.FeedListItem

data class VideoFeedResultState(
    var liveFeed: MutableList<FeedListItem> = mutableListOf(),
    var playlist: MutableList<PlaylistItem> = mutableListOf(),
    var updateScrollUpButton: Boolean = false,
    var isLoading: Boolean = false,
    var isEmpty: Boolean = false
)
