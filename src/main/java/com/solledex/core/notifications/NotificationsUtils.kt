package com.solledex.core.notifications

import android.app.NotificationManager
import android.content.Context
import android.os.Build

class NotificationsUtils {

    companion object {

        /**
         * False only when the channel exists and the user turned it off. Before API 26 there are
         * no channels, so it is true.
         */
        @JvmStatic
        fun isChannelEnable(context: Context, channelId: String?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && channelId != null) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                val channel = notificationManager.getNotificationChannel(channelId) ?: return true
                return channel.importance != NotificationManager.IMPORTANCE_NONE
            }
            return true
        }
    }
}
