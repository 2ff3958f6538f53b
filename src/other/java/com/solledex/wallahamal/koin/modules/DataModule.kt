/*
 * Declares the Koin module that wires the data layer: feed builders, data stores, query use cases,
 * the Room database, preferences, analytics, notification and REST clients, and the PikudAoref
 * feature module. All entries except one are singletons, built on first lookup and then reused.
 * Each get() resolves another definition by type, so that type must be registered in a loaded
 * module. NotificationCore and RetrofitCore take a string parameter at lookup time.
 */
package com.solledex.wallahamal.koin.modules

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
import com.solledex.wallahamal.api.rest.ApiService
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data_module.data_store.use_cases.MainFeedQueriesUseCase
import com.solledex.wallahamal.data_module.data_store.use_cases.VideoFeedQueriesUseCase
import com.solledex.wallahamal.managers.PrefManager
import com.solledex.wallahamal.persistence.AppDatabase
import com.solledex.wallahamal.utils.ApplicationUtil
import com.solledex.wallahamal.utils.NotificationUtils
import com.solledex.wallahamal.utils.feed_builders.MainFeedBuilder
import com.solledex.wallahamal.utils.feed_builders.VideoFeedBuilder
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

val dataModule = module {
    single { VideoFeedBuilder() }
    single { MainFeedBuilder() }

    // Data Stores
    single { FireBaseDataStore() }
    single { RoomDBDataStore() }
    // QueryHelpers
    single { VideoFeedQueriesUseCase() }
    single { MainFeedQueriesUseCase() }

    // The argument is resolved by the parameter type of AppDatabase.init.
    single { AppDatabase.init(get()) }

    single { AnalyticsTagManagerCore(androidContext()) }

    single { SharedPrefCore(androidContext(), SharedPrefCore.PrefsNames.HAMAL) }

    single { PrefManager(get()) }

    // The ID comes from the lookup's parameters; the device ID is read from the Android context.
    single { (ID: String) -> NotificationCore(ID, NotificationUtils.getApplicationType(), WallaUserUtils.getUniqueDeviceID(androidContext()), get()) }

    // The base URL is supplied at lookup; ApiService is the service interface class handed to
    // RetrofitCore.
    single { (BASE_URL: String) -> RetrofitCore(BASE_URL , ApiService::class.java, Pair(120 , TimeUnit.SECONDS) , true) }

    // Being a factory, every lookup runs init again with new dependencies before getInstance
    // returns the module instance.
    factory {
        PikudAorefModule.init(
            androidContext(), PikudAorefDependencies(
                HostingApplication.HAMAL.setDarkTheme(
                    ApplicationUtil.isDarkTheme(androidContext())
                ), R.xml.global_tracker, get(), get()
            )
        )
        PikudAorefModule.getInstance()
    }

    // Initialization runs before getInstance, so the returned manager is set up; as a single, this
    // happens once.
    single {
        com.solledex.pikudaoref.utils.PrefManager.checkInitializationAndInit(androidContext(), get())
        com.solledex.pikudaoref.utils.PrefManager.getInstance()
    }
}
