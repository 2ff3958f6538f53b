/*
 * Builds VideoFeedRepository objects by delegating to DataModule.provideVideoFeedRepository. An
 * instance holds the module and providers for the two data stores; get pulls one object from each
 * provider and hands them, with the module, to the static provideVideoFeedRepository, which calls
 * the module method and rejects a null result. The static create does the same wiring as the
 * constructor, and the static method can be called directly with ready-made stores.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore;
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore;
import com.solledex.wallahamal.data_module.repositories.feed.video_feed.VideoFeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideVideoFeedRepositoryFactory implements Factory<VideoFeedRepository> {
    private final DataModule module;

    private final Provider<RoomDBDataStore> roomDBDataStoreProvider;

    private final Provider<FireBaseDataStore> fireBaseDataStoreProvider;

    public DataModule_ProvideVideoFeedRepositoryFactory(DataModule module,
                                                        Provider<RoomDBDataStore> roomDBDataStoreProvider,
                                                        Provider<FireBaseDataStore> fireBaseDataStoreProvider) {
        this.module = module;
        this.roomDBDataStoreProvider = roomDBDataStoreProvider;
        this.fireBaseDataStoreProvider = fireBaseDataStoreProvider;
    }

    @Override
    public VideoFeedRepository get() {
        // Both providers are asked anew on every call, so whether this repository shares data
        // stores with others depends entirely on what those providers return.
        return provideVideoFeedRepository(module, roomDBDataStoreProvider.get(), fireBaseDataStoreProvider.get());
    }

    /**
     * Static entry point that wires the module and the two store providers into a new factory.
     */
    public static DataModule_ProvideVideoFeedRepositoryFactory create(DataModule module,
                                                                      Provider<RoomDBDataStore> roomDBDataStoreProvider,
                                                                      Provider<FireBaseDataStore> fireBaseDataStoreProvider) {
        return new DataModule_ProvideVideoFeedRepositoryFactory(
                module, roomDBDataStoreProvider, fireBaseDataStoreProvider);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message if the module
     * method returns null, so a null repository never leaves this method.
     */
    public static VideoFeedRepository provideVideoFeedRepository(DataModule instance, RoomDBDataStore roomDBDataStore, FireBaseDataStore fireBaseDataStore) {
        return Preconditions.checkNotNull(
                instance.provideVideoFeedRepository(roomDBDataStore, fireBaseDataStore),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
