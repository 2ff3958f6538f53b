package com.solledex.core.notifications.entities

import com.google.gson.annotations.SerializedName

/**
 * Reply of the push-registration server; topics is set only by the topics request.
 */
class NetworkResponse(
        @SerializedName("success")
        val isSuccessful: Boolean,

        @SerializedName("message")
        val message: String?,

        @SerializedName("topics")
        val topics: List<RemoteNotificationTopic>?
)
