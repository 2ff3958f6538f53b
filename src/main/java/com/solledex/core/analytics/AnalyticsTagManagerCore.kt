package com.solledex.core.analytics

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.analytics.entities.events.ScreenViewEvent

/**
 * Hands events, screen views and user properties to Firebase Analytics.
 */
class AnalyticsTagManagerCore(context: Context) {

    private val firebaseAnalytics: FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

    fun sendEvent(event: GeneralEvent) {
        firebaseAnalytics.logEvent(event.eventName, event.getParams())
    }

    /**
     * Logged as the screen_view event; the params carry screen_name and screen_label.
     */
    fun sendScreenView(event: ScreenViewEvent) {
        firebaseAnalytics.logEvent(EVENT_SCREEN_VIEW, event.getParams())
    }

    /**
     * Firebase reserves the user property name user_id, so that one is set as the user id.
     */
    fun setUserProperty(name: String, value: String?) {
        if (name == USER_ID) {
            firebaseAnalytics.setUserId(value)
        } else {
            firebaseAnalytics.setUserProperty(name, value)
        }
    }

    companion object {
        private const val EVENT_SCREEN_VIEW = "screen_view"
        private const val USER_ID = "user_id"
    }
}
