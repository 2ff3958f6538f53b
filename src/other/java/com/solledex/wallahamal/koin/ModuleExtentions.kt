package com.solledex.wallahamal.koin

import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.notifications.NotificationCore
import com.solledex.core.rest.RetrofitCore
import com.solledex.pikudaoref.PikudAorefModule
import com.solledex.wallahamal.WallaHamal
import com.solledex.wallahamal.api.rest.ApiService
import com.solledex.wallahamal.managers.PrefManager
import com.solledex.wallahamal.persistence.AppDatabase
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import com.solledex.pikudaoref.utils.PrefManager as PikudPrefManager

/**
 * Resolved from Koin's global context.
 */
fun getWallaHamalApplication() = get(WallaHamal::class.java)

fun getAnalyticsTagManagerCore() = get(AnalyticsTagManagerCore::class.java)

fun getPrefManager() = get(PrefManager::class.java)

/**
 * Null when settings or push token are missing; the token becomes the definition parameter.
 */
fun getNotificationCore(): NotificationCore? {
    val settings = getPrefManager().settings ?: return null
    val apiKey = settings.apiPushToken ?: return null
    return get(NotificationCore::class.java) { parametersOf(apiKey) }
}

/**
 * The base URL goes in as a definition parameter; the generic cast is unchecked due to erasure.
 */
fun getRetrofitCore() = get(RetrofitCore::class.java) {
    parametersOf("https://mobileapps.example/appdata/public/Android/NewsApp/")
} as RetrofitCore<ApiService>

fun getPikudAorefModule() = get(PikudAorefModule::class.java)

fun getPikudPrefManager() = get(PikudPrefManager::class.java)

fun getAppDatabase() = get(AppDatabase::class.java)
