/*
 * Declares the Koin module that wires the app's data layer: feed builders, data stores, query use
 * cases, the database, analytics, shared preferences, notifications, the REST client and the Pikud
 * Aoref module. Every binding but one is a singleton, built on first lookup. Several are assembled
 * from others through get(), so the HAMAL SharedPrefCore is shared by PrefManager, the Pikud Aoref
 * setup and its PrefManager.
 */
package com.solledex.wallahamal.app.koin.modules

import android.util.Pair
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.notifications.NotificationCore
import com.solledex.core.prefs.SharedPrefCore
import com.solledex.core.rest.RetrofitCore
import com.solledex.core.utils.WallaUserUtils
import com.solledex.pikudaoref.HostingApplication
import com.solledex.pikudaoref.PikudAorefModule
import com.solledex.pikudaoref.models.PikudAorefDependencies
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.utils.ApplicationUtil
import com.solledex.wallahamal.app.utils.NotificationUtils
import com.solledex.wallahamal.app.utils.feed_builders.MainFeedBuilder
import com.solledex.wallahamal.app.utils.feed_builders.VideoFeedBuilder
import com.solledex.wallahamal.data.api.rest.ApiService
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data.data_store.use_cases.MainFeedQueriesUseCase
import com.solledex.wallahamal.data.data_store.use_cases.VideoFeedQueriesUseCase
import com.solledex.wallahamal.data.persistence.AppDatabase
import com.solledex.wallahamal.managers.PrefManager
import java.util.concurrent.TimeUnit
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val dataModule = module {
    single { VideoFeedBuilder() }
    single { MainFeedBuilder() }
    single { FireBaseDataStore() }
    single { RoomDBDataStore() }
    single { VideoFeedQueriesUseCase() }
    single { MainFeedQueriesUseCase() }
    single {
        AppDatabase.init(get())
    }
    single {
        AnalyticsTagManagerCore(androidContext())
    }
    single {
        SharedPrefCore(
                androidContext(),
                SharedPrefCore.PrefsNames.HAMAL)
    }
    single {
        PrefManager(get())
    }
    // As a single with a parameter, only the token passed on the first lookup is used; later
    // lookups get the cached instance whatever token they pass.
    single { (apiPushToken: String) ->
        NotificationCore(
                apiPushToken,
                NotificationUtils.getApplicationType(),
                WallaUserUtils.getUniqueDeviceID(androidContext()),
                get()
        )
    }
    // The base URL is likewise fixed by the first lookup, and the Pair sets a 120-second duration
    // for the client.
    single { (baseUrl: String) ->
        RetrofitCore(baseUrl, ApiService::class.java, Pair(120, TimeUnit.SECONDS), true)
    }
    // As a factory, each lookup builds a new dependencies object and calls PikudAorefModule.init
    // again; the object only feeds init, and the binding yields PikudAorefModule.getInstance().
    factory {
        PikudAorefDependencies(
            HostingApplication.HAMAL
                    .setDarkTheme(ApplicationUtil.isDarkTheme(androidContext())),
            R.xml.global_tracker,
            get<AnalyticsTagManagerCore>(),
            get<SharedPrefCore>()
        ).apply {
            PikudAorefModule.init(androidContext(), this)
        }
        PikudAorefModule.getInstance()
    }

    // Runs the initialization check with the app context and shared prefs before getInstance, so
    // the instance is requested only after setup; as a single this runs once.
    single {
        com.solledex.pikudaoref.utils.PrefManager.checkInitializationAndInit(
                androidContext(),
                get<SharedPrefCore>())
        com.solledex.pikudaoref.utils.PrefManager.getInstance()
    }

}
