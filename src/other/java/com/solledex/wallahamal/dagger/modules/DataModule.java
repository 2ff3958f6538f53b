/*
 * Tells the injection graph how to build the feed data layer. Each repository is built from a
 * Room-backed data store, a Firebase-backed data store, a feed type number and a query use case,
 * while the data stores and feed builders are plain constructor calls. No method carries a scope
 * annotation, so each request makes a new object, including separate data stores for each
 * repository.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore;
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore;
import com.solledex.wallahamal.data_module.data_store.use_cases.MainFeedQueriesUseCase;
import com.solledex.wallahamal.data_module.data_store.use_cases.VideoFeedQueriesUseCase;
import com.solledex.wallahamal.data_module.entities.FeedTypes;
import com.solledex.wallahamal.data_module.repositories.feed.main.MainFeedRepository;
import com.solledex.wallahamal.data_module.repositories.feed.video_feed.VideoFeedRepository;
import com.solledex.wallahamal.utils.feed_builders.MainFeedBuilder;
import com.solledex.wallahamal.utils.feed_builders.VideoFeedBuilder;

import dagger.Module;
import dagger.Provides;

@Module
public class DataModule {

    /**
     * Passes FeedTypes.MAIN.ordinal() as the feed type, so the number depends on the declaration
     * order of the FeedTypes constants; reordering them changes the value the repository receives.
     */
    @Provides
    MainFeedRepository provideFeedRepository(RoomDBDataStore roomDBDataStore, FireBaseDataStore fireBaseDataStore){
        return new MainFeedRepository(roomDBDataStore,fireBaseDataStore,FeedTypes.MAIN.ordinal(),new MainFeedQueriesUseCase());
    }


    /**
     * Same pattern as the main feed, with FeedTypes.VIDEO.ordinal() and the video query use case;
     * the two repositories differ only in these arguments and their class.
     */
    @Provides
    VideoFeedRepository provideVideoFeedRepository(RoomDBDataStore roomDBDataStore, FireBaseDataStore fireBaseDataStore){
        return new VideoFeedRepository(roomDBDataStore,fireBaseDataStore,FeedTypes.VIDEO.ordinal(),new VideoFeedQueriesUseCase());
    }

    @Provides
    RoomDBDataStore provideRoomDBDataStore(){
        return new RoomDBDataStore();
    }


    @Provides
    FireBaseDataStore provideFireBaseDataStore(){
        return new FireBaseDataStore();
    }

    @Provides
    MainFeedBuilder provideMainFeedBuilder(){
        return new MainFeedBuilder();
    }

    @Provides
    VideoFeedBuilder provideVideoFeedBuilder(){
        return new VideoFeedBuilder();
    }



}
