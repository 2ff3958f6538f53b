/*
 * Sealed hierarchy that names each traced operation. Every concrete class fixes its trace name
 * from PerformanceConsts, so callers choose an operation rather than typing a name. Web.PageLoad
 * and Settings.Topics.Subscribe also carry the data that PerformanceHelper turns into attributes.
 * Because every level is sealed, PerformanceHelper's `when` expressions must cover each class.
 */
package com.solledex.wallahamal.app.utils.perfornamce

/**
 * traceName is supplied only through subclass constructors, and every concrete class passes a
 * constant.
 */
sealed class TraceType(val traceName: String) {
    sealed class Splash(traceName: String) : TraceType(traceName) {
        class Sequence : Splash(PerformanceConsts.TRACE_NAME_SPLASH_SEQUENCE)
        class BackgroundSequence : Splash(PerformanceConsts.TRACE_NAME_SPLASH_BACKGROUND_SEQUENCE)
        class FetchSettings : Splash(PerformanceConsts.TRACE_NAME_SPLASH_FETCH_SETTINGS)
        class FetchAdSettings : Splash(PerformanceConsts.TRACE_NAME_SPLASH_FETCH_AD_SETTINGS)
        class FetchUser : Splash(PerformanceConsts.TRACE_NAME_SPLASH_FETCH_USER)
        class LoadSponsorship : Splash(PerformanceConsts.TRACE_NAME_SPLASH_LOAD_SPONSORSHIP)
        class NotificationRegistration :
            Splash(PerformanceConsts.TRACE_NAME_SPLASH_NOTIFICATION_REGISTRATION)

        class FetchNotificationTopics :
            Splash(PerformanceConsts.TRACE_NAME_SPLASH_FETCH_NOTIFICATION_TOPICS)

        class FetchFcmToken : Splash(PerformanceConsts.TRACE_NAME_SPLASH_FETCH_FCM_TOKEN)
        class GetSubscriptionValidation :
            Splash(PerformanceConsts.TRACE_NAME_SPLASH_GET_SUBSCRIPTION_VALIDATION)

        class UpdateUserDeviceId : Splash(PerformanceConsts.TRACE_NAME_SPLASH_UPDATE_USER_DEVICE_ID)
    }

    /**
     * webUrl is nullable and is parsed only later in PerformanceHelper; a URL that fails to parse
     * leaves the trace without web attributes.
     */
    sealed class Web(traceName: String, val webUrl: String?) : TraceType(traceName) {
        class PageLoad(webUrl: String?) : Web(PerformanceConsts.TRACE_NAME_WEB_PAGE_LOAD, webUrl)
    }

    sealed class Settings(traceName: String) : TraceType(traceName) {
        sealed class Topics(traceName: String) : Settings(traceName) {
            /**
             * topicId is the only per-instance value among the settings types and becomes the
             * trace's topic_id attribute.
             */
            class Subscribe(val topicId: String) :
                Topics(PerformanceConsts.TRACE_NAME_SETTINGS_TOPIC_SUBSCRIBE)

            class UnsubscribeAll : Topics(PerformanceConsts.TRACE_NAME_SETTINGS_TOPIC_UNSUBSCRIBE_ALL)
        }
    }
}
