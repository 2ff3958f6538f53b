/*
 * Builds RoomDBDataStore objects by calling DataModule.provideRoomDBDataStore on the held module;
 * get, the static create and the static provideRoomDBDataStore all lead to that one module method,
 * with a null check on its result.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideRoomDBDataStoreFactory implements Factory<RoomDBDataStore> {
    private final DataModule module;

    public DataModule_ProvideRoomDBDataStoreFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public RoomDBDataStore get() {
        return provideRoomDBDataStore(module);
    }

    public static DataModule_ProvideRoomDBDataStoreFactory create(DataModule module) {
        return new DataModule_ProvideRoomDBDataStoreFactory(module);
    }

    /**
     * A null from the module method makes Preconditions.checkNotNull throw NullPointerException
     * with the given message.
     */
    public static RoomDBDataStore provideRoomDBDataStore(DataModule instance) {
        return Preconditions.checkNotNull(
                instance.provideRoomDBDataStore(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
