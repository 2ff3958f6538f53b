package com.solledex.wallahamal.presentation.base.view_state

/**
 * Defaults to false, so the button is not flagged until set.
 */
data class MainFeedScrollUpBtnState(
    /**
     * Scroll up button status
     */
    var updateScrollUpButton: Boolean = false
)
