package com.solledex.wallahamal.presentation.base.view_state

import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem

/**
 * Lists and flags are vars, so holders can update them in place.
 */
data class MainFeedResultState(
    /**
     * Live feed change event
     */
    var liveFeed: MutableList<FeedListItem> = mutableListOf(),
    /**
     * In case that a new Feed Change event appears, hide loader
     */
    var isLoading: Boolean = false)
