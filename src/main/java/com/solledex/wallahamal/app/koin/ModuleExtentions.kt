/*
 * Top-level accessors that pull shared objects out of the global Koin container through
 * KoinJavaComponent.get, for code that Koin does not wire itself. Each call resolves on demand, so
 * Koin must already be started with these types declared before any accessor runs, or get throws.
 * NotificationCore and RetrofitCore need construction parameters, which come from saved settings
 * and a constant base URL.
 */
package com.solledex.wallahamal.app.koin

import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.notifications.NotificationCore
import com.solledex.core.rest.RetrofitCore
import com.solledex.pikudaoref.PikudAorefModule
import com.solledex.wallahamal.WallaHamal
import com.solledex.wallahamal.data.api.rest.ApiService
import com.solledex.wallahamal.data.persistence.AppDatabase
import com.solledex.wallahamal.managers.PrefManager
import com.solledex.wallahamal.objects.Settings
import org.koin.core.parameter.parametersOf
import org.koin.java.KoinJavaComponent.get
import com.solledex.pikudaoref.utils.PrefManager as PikudPrefManager

fun getWallaHamalApplication() = get(WallaHamal::class.java)

fun getAnalyticsTagManagerCore() = get(AnalyticsTagManagerCore::class.java)

fun getPrefManager() = get(PrefManager::class.java)

fun getNotificationCore(): NotificationCore? {
    // Returns null without resolving NotificationCore when no settings are saved or they hold no
    // push token, so callers must handle null.
    val settings = getPrefManager().settings ?: return null
    val apiKey = settings.apiPushToken ?: return null
    return get(NotificationCore::class.java) { parametersOf(apiKey) }
}

/**
 * The cast is unchecked because the class literal carries no type argument; at runtime only
 * RetrofitCore itself is checked, not ApiService.
 */
@Suppress("UNCHECKED_CAST")
fun getRetrofitCore() = get(RetrofitCore::class.java) {
    parametersOf(Settings.SETTINGS_BASE_URL)
} as RetrofitCore<ApiService>

fun getPikudAorefModule() = get(PikudAorefModule::class.java)

fun getPikudPrefManager() = get(PikudPrefManager::class.java)

fun getAppDatabase() = get(AppDatabase::class.java)

/**
 * Property forms for Kotlin callers; their JVM getters are renamed so they don't clash with the
 * functions above, which Java callers use.
 */
val wallaHamalApplication: WallaHamal
    @JvmName("wallaHamalApplication") get() = getWallaHamalApplication()

val analyticsTagManagerCore: AnalyticsTagManagerCore
    @JvmName("analyticsTagManagerCore") get() = getAnalyticsTagManagerCore()

val prefManager: PrefManager
    @JvmName("prefManager") get() = getPrefManager()

val appDatabase: AppDatabase
    @JvmName("appDatabase") get() = getAppDatabase()
