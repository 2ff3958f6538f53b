package com.solledex.core.notifications.entities

import com.google.gson.annotations.SerializedName

/**
 * A topic of the push-registration server. The topic id is also the id of its notification
 * channel.
 */
class RemoteNotificationTopic(
        @SerializedName("topic_id")
        val topicId: String,

        @SerializedName("title")
        val title: String
)
