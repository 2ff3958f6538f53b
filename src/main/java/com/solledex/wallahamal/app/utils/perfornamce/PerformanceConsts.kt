/*
 * Holds the string constants of the performance-tracing code in one companion object. It has trace
 * names that the TraceType subclasses pass to their constructors, attribute keys that
 * PerformanceHelper and WallaTrace write onto traces, and fixed attribute values. Renaming a value
 * here changes what every trace using it reports.
 */
package com.solledex.wallahamal.app.utils.perfornamce

class PerformanceConsts {
    companion object {
        const val TRACE_NAME_SPLASH_SEQUENCE = "splash_sequence"
        const val TRACE_NAME_SPLASH_BACKGROUND_SEQUENCE = "splash_background_sequence"
        const val TRACE_NAME_SPLASH_FETCH_SETTINGS = "splash_fetch_settings"
        const val TRACE_NAME_SPLASH_FETCH_AD_SETTINGS = "splash_fetch_ad_settings"
        const val TRACE_NAME_SPLASH_FETCH_USER = "splash_fetch_user"
        const val TRACE_NAME_SPLASH_LOAD_SPONSORSHIP = "splash_load_sponsorship"
        const val TRACE_NAME_SPLASH_NOTIFICATION_REGISTRATION = "splash_notification_registration"
        const val TRACE_NAME_SPLASH_FETCH_NOTIFICATION_TOPICS =
            "splash_fetch_notification_topics"
        const val TRACE_NAME_SPLASH_FETCH_FCM_TOKEN = "splash_fetch_fcm_token"
        const val TRACE_NAME_SPLASH_GET_SUBSCRIPTION_VALIDATION =
            "splash_get_subscription_validation"
        const val TRACE_NAME_SPLASH_UPDATE_USER_DEVICE_ID = "splash_update_user_device_id"

        const val TRACE_NAME_WEB_PAGE_LOAD = "web_page_load"
        const val TRACE_NAME_SETTINGS_NOTIFICATIONS_OFF = "settings_notifications_off"
        const val TRACE_NAME_SETTINGS_TOPIC_SUBSCRIBE = "settings_topic_subscribe"
        const val TRACE_NAME_SETTINGS_TOPIC_UNSUBSCRIBE_ALL =
            "settings_topic_unsubscribe_all"

        /**
         * Attribute keys that PerformanceHelper sets: host and path for web page-load traces, and
         * the topic id for topic-subscribe traces.
         */
        const val TRACE_KEY_WEB_HOST = "web_host"
        const val TRACE_KEY_WEB_PATH = "web_path"
        const val TRACE_KEY_SETTINGS_TOPIC_ID = "topic_id"

        /**
         * Written by WallaTrace.stop(withError) on every trace stopped through that method, with
         * one of the two values below as text.
         */
        const val TRACE_KEY_WITH_ERROR = "with_error"

        const val TRACE_VALUE_ERROR_TRUE = "true"
        const val TRACE_VALUE_ERROR_FALSE = "false"

        /**
         * Stored as the web path when the parsed URL path is blank, so the attribute is never
         * empty.
         */
        const val TRACE_VALUE_NA = "N/A"
    }
}
