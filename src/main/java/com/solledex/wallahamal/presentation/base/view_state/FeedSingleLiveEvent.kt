/*
 * A one-off feed event type, holding only a scroll-up button update.
 */
package com.solledex.wallahamal.presentation.base.view_state

sealed class FeedSingleLiveEvent {
    object UpdateScrollUpButton: FeedSingleLiveEvent()
}
