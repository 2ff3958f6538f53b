/*
 * One-off feed events; its sole case updates the scroll-up button.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state

sealed class FeedSingleLiveEvent {
    object UpdateScrollUpButton : FeedSingleLiveEvent()
}
