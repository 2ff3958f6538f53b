/*
 * Builds MainFeedRepository objects by delegating to DataModule.provideFeedRepository. An instance
 * holds the module and providers for the two data stores; get pulls one object from each provider
 * and hands them, with the module, to the static provideFeedRepository, which calls the module
 * method and rejects a null result. The static create does the same wiring as the constructor, and
 * the static method can be called directly with ready-made stores.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore;
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore;
import com.solledex.wallahamal.data_module.repositories.feed.main.MainFeedRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideFeedRepositoryFactory implements Factory<MainFeedRepository> {
    private final DataModule module;

    private final Provider<RoomDBDataStore> roomDBDataStoreProvider;

    private final Provider<FireBaseDataStore> fireBaseDataStoreProvider;

    public DataModule_ProvideFeedRepositoryFactory(DataModule module,
                                                   Provider<RoomDBDataStore> roomDBDataStoreProvider,
                                                   Provider<FireBaseDataStore> fireBaseDataStoreProvider) {
        this.module = module;
        this.roomDBDataStoreProvider = roomDBDataStoreProvider;
        this.fireBaseDataStoreProvider = fireBaseDataStoreProvider;
    }

    @Override
    public MainFeedRepository get() {
        // Both providers are asked anew on every call, so whether repositories share data stores
        // depends entirely on what those providers return.
        return provideFeedRepository(module, roomDBDataStoreProvider.get(), fireBaseDataStoreProvider.get());
    }

    /**
     * Static entry point that wires the module and the two store providers into a new factory.
     */
    public static DataModule_ProvideFeedRepositoryFactory create(DataModule module,
                                                                 Provider<RoomDBDataStore> roomDBDataStoreProvider,
                                                                 Provider<FireBaseDataStore> fireBaseDataStoreProvider) {
        return new DataModule_ProvideFeedRepositoryFactory(
                module, roomDBDataStoreProvider, fireBaseDataStoreProvider);
    }

    /**
     * Preconditions.checkNotNull throws NullPointerException with the given message if the module
     * method returns null, so a null repository never leaves this method.
     */
    public static MainFeedRepository provideFeedRepository(DataModule instance, RoomDBDataStore roomDBDataStore, FireBaseDataStore fireBaseDataStore) {
        return Preconditions.checkNotNull(
                instance.provideFeedRepository(roomDBDataStore, fireBaseDataStore),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
