/*
 * Main feed view state: items to show plus a loading flag, empty and idle by default.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state

import com.solledex.wallahamal.utils.feed_builders.FeedListItem

data class MainFeedResultState(
    var liveFeed: MutableList<FeedListItem> = mutableListOf(),
    var isLoading: Boolean = false
)
