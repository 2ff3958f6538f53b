/*
 * Declares the Koin module that wires both feeds: the application instance, one repository per
 * feed type, and a named view model for each feed. Each repository takes the Room and Firebase
 * data stores, a feed-type ordinal and a query use case. Each view model takes the application,
 * its repository and a feed builder. Data stores, use cases and builders come from get(), so a
 * loaded module must provide them.
 */
package com.solledex.wallahamal.app.koin.modules

import com.solledex.wallahamal.WallaHamal
import com.solledex.wallahamal.app.utils.feed_builders.MainFeedBuilder
import com.solledex.wallahamal.app.utils.feed_builders.VideoFeedBuilder
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data.data_store.use_cases.MainFeedQueriesUseCase
import com.solledex.wallahamal.data.data_store.use_cases.VideoFeedQueriesUseCase
import com.solledex.wallahamal.data.entities.FeedTypes
import com.solledex.wallahamal.data.repositories.feed.main.MainFeedRepository
import com.solledex.wallahamal.data.repositories.feed.video_feed.VideoFeedRepository
import com.solledex.wallahamal.presentation.feed.main.view_model.NewMainFeedViewModel
import com.solledex.wallahamal.presentation.feed.video.view_model.VideoFeedViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module

val appModule = module {

    //------Injectable CONTEXT-----
    single {
        // The cast throws ClassCastException if the running Application is not WallaHamal.
        androidApplication() as WallaHamal
    }

    //------Repositories-------------
    single<MainFeedRepository> {
        // The feed type is passed as an ordinal, so reordering FeedTypes entries changes this
        // value.
        MainFeedRepository(
            get<RoomDBDataStore>(),
            get<FireBaseDataStore>(),
            FeedTypes.MAIN.ordinal,
            get<MainFeedQueriesUseCase>()
        )
    }

    single<VideoFeedRepository> {
        VideoFeedRepository(
            get<RoomDBDataStore>(),
            get<FireBaseDataStore>(),
            FeedTypes.VIDEO.ordinal,
            get<VideoFeedQueriesUseCase>()
        )
    }

    //----View Models-------------
    viewModel<NewMainFeedViewModel>(named("main_feed_vm")) {
        // Injection sites must request the "main_feed_vm" qualifier to resolve this definition.
        NewMainFeedViewModel(
            androidApplication(),
            get<MainFeedRepository>(),
            get<MainFeedBuilder>()
        )
    }

    viewModel<VideoFeedViewModel>(named("video_feed_vm")) {
        VideoFeedViewModel(
            androidApplication(),
            get<VideoFeedRepository>(),
            get<VideoFeedBuilder>()
        )
    }

}
