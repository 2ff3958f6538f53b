/*
 * Holds whether the main feed's scroll-up button needs updating; false by default.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state

data class MainFeedScrollUpBtnState(
    var updateScrollUpButton: Boolean = false
)
