/*
 * Builds a WallaTrace for a given TraceType and fills in any attributes that type carries.
 * getTrace dispatches in two levels, first by family (Splash, Web, Settings) and then by concrete
 * class. Because TraceType is sealed, each `when` is exhaustive without an else branch, and a new
 * subclass will not compile until it is handled here. Most branches only create a trace named
 * after the type. The web page-load branch adds a host and path parsed from the URL, and the
 * topic-subscribe branch adds the topic id. No method here starts the trace; the caller does that.
 */
package com.solledex.wallahamal.app.utils.perfornamce

import java.net.MalformedURLException
import java.net.URL

class PerformanceHelper {
    companion object {
        /**
         * Single public entry point; the returned trace already has its name and any attributes
         * the type supplies.
         */
        fun getTrace(type: TraceType): WallaTrace {
            return when (type) {
                is TraceType.Splash -> getSplashTrace(type)
                is TraceType.Web -> getWebTrace(type)
                is TraceType.Settings -> getSettingsTrace(type)
            }
        }

        private fun getSplashTrace(type: TraceType.Splash): WallaTrace {
            // The LoadSponsorship branch resolves by parameter type to the matching overload
            // below.
            return when (type) {
                is TraceType.Splash.Sequence -> getSplashSequenceTrace(type)
                is TraceType.Splash.FetchSettings -> getSplashFetchSettingsTrace(type)
                is TraceType.Splash.NotificationRegistration -> getSplashNotificationRegistrationTrace(
                    type
                )
                is TraceType.Splash.FetchAdSettings -> getSplashFetchAdSettingsTrace(type)
                is TraceType.Splash.FetchFcmToken -> getSplashFetchFcmTokenTrace(type)
                is TraceType.Splash.FetchUser -> getSplashFetchUserTrace(type)
                is TraceType.Splash.LoadSponsorship -> getSplashFetchNotificationTopicsTrace(type)
                is TraceType.Splash.FetchNotificationTopics -> getSplashFetchNotificationTopicsTrace(
                    type
                )
                is TraceType.Splash.GetSubscriptionValidation -> getSplashGetSubscriptionValidationTrace(
                    type
                )
                is TraceType.Splash.UpdateUserDeviceId -> getSplashUpdateUserDeviceIdTrace(type)
                is TraceType.Splash.BackgroundSequence -> getSplashBackgroundSequenceTrace(type)
            }
        }

        /**
         * Each splash helper wraps getNewTrace with the type's own traceName, so the name always
         * comes from the TraceType subclass.
         */
        private fun getSplashSequenceTrace(type: TraceType.Splash.Sequence): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashBackgroundSequenceTrace(type: TraceType.Splash.BackgroundSequence): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashFetchSettingsTrace(type: TraceType.Splash.FetchSettings): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashFetchAdSettingsTrace(type: TraceType.Splash.FetchAdSettings): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashFetchFcmTokenTrace(type: TraceType.Splash.FetchFcmToken): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashGetSubscriptionValidationTrace(type: TraceType.Splash.GetSubscriptionValidation): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashFetchUserTrace(type: TraceType.Splash.FetchUser): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashNotificationRegistrationTrace(type: TraceType.Splash.NotificationRegistration): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashFetchNotificationTopicsTrace(type: TraceType.Splash.FetchNotificationTopics): WallaTrace {
            return getNewTrace(type.traceName)
        }

        /**
         * Overload picked for LoadSponsorship by its parameter type; it uses the argument's
         * traceName, so the trace is named splash_load_sponsorship.
         */
        private fun getSplashFetchNotificationTopicsTrace(type: TraceType.Splash.LoadSponsorship): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getSplashUpdateUserDeviceIdTrace(type: TraceType.Splash.UpdateUserDeviceId): WallaTrace {
            return getNewTrace(type.traceName)
        }

        private fun getWebTrace(type: TraceType.Web): WallaTrace {
            return when (type) {
                is TraceType.Web.PageLoad -> getWebPageLoadTrace(type)
            }
        }

        private fun getWebPageLoadTrace(type: TraceType.Web.PageLoad): WallaTrace {
            // The trace is created before parsing so a URL that cannot be parsed still yields a
            // named trace.
            val trace = getNewTrace(type.traceName)
            val webUrl = try {
                URL(type.webUrl?.replaceFirst("/?", "?"))
            } catch (e: MalformedURLException) {
                // On MalformedURLException the trace is returned with neither host nor path
                // attributes.
                return trace
            }

            trace.putAttribute(
                PerformanceConsts.TRACE_KEY_WEB_HOST, webUrl.host
            )

            // Paths longer than 100 characters are cut to their first 99 (substring end is
            // exclusive); a 150-character path stores 99 characters, while one of exactly 100 is
            // kept whole.
            trace.putAttribute(
                PerformanceConsts.TRACE_KEY_WEB_PATH,
                webUrl.path.let { if (webUrl.path.length > 100) webUrl.path.substring(0, 99) else it }
                    ?.run {
                        this.ifBlank { PerformanceConsts.TRACE_VALUE_NA }
                    })
            return trace
        }

        /**
         * Second-level dispatch for settings; Topics is itself sealed, so its two classes are
         * matched directly here.
         */
        private fun getSettingsTrace(type: TraceType.Settings): WallaTrace {
            return when (type) {
                is TraceType.Settings.Topics.Subscribe -> getSettingsTopicSubscribeTrace(type)
                is TraceType.Settings.Topics.UnsubscribeAll -> getSettingsTopicUnsubscribeAllTrace(
                    type
                )
            }
        }

        private fun getSettingsTopicSubscribeTrace(type: TraceType.Settings.Topics.Subscribe): WallaTrace {
            val trace = getNewTrace(type.traceName)
            // The topic id comes straight from the Subscribe instance and is stored under
            // "topic_id".
            trace.putAttribute(PerformanceConsts.TRACE_KEY_SETTINGS_TOPIC_ID, type.topicId)
            return trace
        }

        private fun getSettingsTopicUnsubscribeAllTrace(type: TraceType.Settings.Topics.UnsubscribeAll): WallaTrace {
            return getNewTrace(type.traceName)
        }

        /**
         * Only place a WallaTrace is constructed, so every trace from this helper goes through the
         * same constructor.
         */
        private fun getNewTrace(traceName: String): WallaTrace {
            return WallaTrace(traceName)
        }
    }
}
