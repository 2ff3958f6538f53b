/*
 * Reports whether the device has an active network that is connected.
 */
package com.solledex.core.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtil {

    companion object {

        fun isNetworkAvailable(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
            val networkInfo = connectivityManager?.activeNetworkInfo
            // A missing service, no active network, or a network still connecting all give false.
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
