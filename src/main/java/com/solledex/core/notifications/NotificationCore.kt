package com.solledex.core.notifications

import android.content.Context
import android.util.Pair
import androidx.core.app.NotificationManagerCompat
import com.solledex.core.notifications.entities.NetworkResponse
import com.solledex.core.notifications.entities.RemoteNotificationTopic
import com.solledex.core.prefs.SharedPrefCore
import com.solledex.core.rest.RetrofitCore
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.WallaUserUtils
import io.reactivex.Single
import java.util.concurrent.TimeUnit

/**
 * Client of the push-registration server at apiPushToken: registers this device with its FCM
 * token and manages its topic subscriptions. The topic list and the registration state are kept
 * in the preferences, so the last fetched topics are known before the next fetch. Requests run on
 * the IO scheduler and deliver on the main thread.
 */
class NotificationCore(
        apiPushToken: String,
        private val applicationType: ApplicationType,
        private val deviceId: String,
        private val sharedPrefCore: SharedPrefCore
) {

    enum class ApplicationType(val appId: String) {
        HAMAL("hamal")
    }

    private val apiService: PushApiService =
            RetrofitCore(apiPushToken, PushApiService::class.java, Pair(30, TimeUnit.SECONDS), true).apiService

    private var topicList: List<RemoteNotificationTopic> =
            sharedPrefCore.getObjectByClass(KEY_TOPICS, Array<RemoteNotificationTopic>::class.java, null)?.toList()
                    ?: emptyList()

    /**
     * The topics in the server's order; empty until they have been fetched once.
     */
    fun getTopicList(): List<RemoteNotificationTopic> = topicList

    /**
     * Registers the device, or renews its token when it is registered already. Only a first
     * registration asks the server to subscribe the device to its default topic, and only when
     * subscribeToDefault is set.
     */
    fun registerOrRenewDevice(context: Context, token: String, subscribeToDefault: Boolean): Single<NetworkResponse> {
        val isRegistered = sharedPrefCore.getBoolean(KEY_REGISTERED, false)
        val body = mapOf<String, Any>(
                "app_id" to applicationType.appId,
                "device_id" to deviceId,
                "token" to token,
                "platform" to "android",
                "app_version" to WallaUserUtils.getAppVersion(context),
                "os_notifications_enabled" to isOsNotificationEnabled(context),
                "subscribe_default" to (subscribeToDefault && !isRegistered)
        )
        return apiService.registerDevice(body)
                .doOnSuccess { response ->
                    if (response.isSuccessful) {
                        sharedPrefCore.setBoolean(KEY_REGISTERED, true)
                    }
                }
                .compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * Replaces the kept topic list when the server answers successfully.
     */
    fun fetchNotificationTopics(): Single<NetworkResponse> {
        return apiService.getTopics(applicationType.appId)
                .doOnSuccess { response ->
                    val topics = response.topics
                    if (response.isSuccessful && topics != null) {
                        topicList = topics
                        sharedPrefCore.setT(KEY_TOPICS, topics)
                    }
                }
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun subscribeToTopic(topicId: String): Single<NetworkResponse> {
        return apiService.subscribeToTopic(mapOf(
                "app_id" to applicationType.appId,
                "device_id" to deviceId,
                "topic_id" to topicId))
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun unsubscribeAll(): Single<NetworkResponse> {
        return apiService.unsubscribeAll(mapOf(
                "app_id" to applicationType.appId,
                "device_id" to deviceId))
                .compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * Forgets the registration, so the next registerOrRenewDevice is a first registration again.
     */
    fun resetRegisterToDefault() {
        sharedPrefCore.remove(KEY_REGISTERED)
    }

    fun isOsNotificationEnabled(context: Context): Boolean {
        return NotificationManagerCompat.from(context).areNotificationsEnabled()
    }

    companion object {
        private const val KEY_REGISTERED = "notification_core_registered"
        private const val KEY_TOPICS = "notification_core_topics"
    }
}
