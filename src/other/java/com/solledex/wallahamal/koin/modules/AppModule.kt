/*
 * Koin module that binds the application object, the two feed repositories and their view models.
 * Each repository is one shared instance built over the Room and Firebase data stores and a feed
 * type index. Each view model gets the application, its repository and a feed builder. The data
 * stores, the builders and the last repository argument come from declarations outside this
 * module.
 */
package com.solledex.wallahamal.koin.modules

import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data_module.entities.FeedTypes
import com.solledex.wallahamal.data_module.repositories.feed.main.MainFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.video_feed.VideoFeedRepository
import com.solledex.wallahamal.koin.KoinConsts
import com.solledex.wallahamal.ui_new.feed_main_new.view_model.NewMainFeedViewModel
import com.solledex.wallahamal.ui_new.feed_video.view_model.VideoFeedViewModel
import com.solledex.wallahamal.utils.feed_builders.MainFeedBuilder
import com.solledex.wallahamal.utils.feed_builders.VideoFeedBuilder
import com.solledex.wallahamal.WallaHamal
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {
    single {
        // Throws ClassCastException if the running Application is not a WallaHamal.
        androidApplication() as WallaHamal
    }

    //Repositories:
    single {
        // The feed type is passed as its enum ordinal, so reordering FeedTypes changes the number
        // this repository receives.
        MainFeedRepository(get<RoomDBDataStore>(), get<FireBaseDataStore>(), FeedTypes.MAIN.ordinal, get())
    }
    single {
        VideoFeedRepository(get<RoomDBDataStore>(), get<FireBaseDataStore>(), FeedTypes.VIDEO.ordinal, get())
    }

    //ViewModels:
    viewModel(named(KoinConsts.MAIN_FEED_VIEW_MODEL)) {
        // Registered under a name, so it is found only when requested with the same KoinConsts
        // qualifier.
        NewMainFeedViewModel(
            androidApplication(),
            get<MainFeedRepository>(),
            get<MainFeedBuilder>()
        )
    }
    viewModel(named(KoinConsts.VIDEO_FEED_VIEW_MODEL)) {
        VideoFeedViewModel(
            androidApplication(),
            get<VideoFeedRepository>(),
            get<VideoFeedBuilder>()
        )
    }
}
