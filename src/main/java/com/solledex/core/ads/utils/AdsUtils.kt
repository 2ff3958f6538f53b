package com.solledex.core.ads.utils

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.Single

class AdsUtils {

    companion object {

        /**
         * The advertising id, or an error when the user opted out of ad personalization. The
         * lookup blocks, so subscribe off the main thread.
         */
        fun getUserAdvertisingId(context: Context): Single<String> {
            return Single.fromCallable {
                val info = AdvertisingIdClient.getAdvertisingIdInfo(context)
                if (info.isLimitAdTrackingEnabled) {
                    throw Exception("user opted out of ad personalization")
                }
                info.id ?: throw Exception("advertising id is null")
            }
        }

        /**
         * The advertising id whether or not the user opted out.
         */
        fun getUserAdvertisingIdAlthoughOptout(context: Context): Single<String> {
            return Single.fromCallable {
                AdvertisingIdClient.getAdvertisingIdInfo(context).id ?: throw Exception("advertising id is null")
            }
        }
    }
}
