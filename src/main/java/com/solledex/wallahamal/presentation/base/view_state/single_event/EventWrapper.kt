package com.solledex.wallahamal.presentation.base.view_state.single_event

/**
 * Used as a wrapper for data that is exposed via a
 * MutableLiveData that represents an event.
 */

open class EventWrapper<out T>(private val content: T) {

    var hasBeenHandled = false
        private set // Allow external read but not write

    /**
     * Returns the content and prevents its use again.
     */
    fun getContentIfNotHandled(): T? {
        // The first call returns the content and every later call returns null, so a null content
        // looks the same as an already handled one.
        return if (hasBeenHandled) {
            null
        } else {
            hasBeenHandled = true
            content
        }
    }

    /**
     * Returns the content, even if it's already been handled.
     */
    fun peekContent(): T = content
}
