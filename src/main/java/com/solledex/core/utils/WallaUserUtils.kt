package com.solledex.core.utils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import java.util.UUID

class WallaUserUtils {

    companion object {

        private const val PREFS_NAME = "walla_user_utils"
        private const val KEY_DEVICE_ID = "unique_device_id"

        /**
         * The ANDROID_ID of the device; where it is not available, a random id made once and kept
         * in the preferences.
         */
        @SuppressLint("HardwareIds")
        @JvmStatic
        fun getUniqueDeviceID(context: Context): String {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            if (!androidId.isNullOrEmpty()) {
                return androidId
            }
            val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            return prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
                prefs.edit().putString(KEY_DEVICE_ID, it).apply()
            }
        }

        /**
         * The version name of the app, or an empty string when it cannot be read.
         */
        @JvmStatic
        fun getAppVersion(context: Context): String {
            return ApplicationUtil.getAppVersionName(context)
        }
    }
}
