/*
 * Builds FireBaseDataStore objects by calling DataModule.provideFireBaseDataStore on the held
 * module; get and the static create and provideFireBaseDataStore all route to that one module
 * method, with a null check on its result.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideFireBaseDataStoreFactory implements Factory<FireBaseDataStore> {
    private final DataModule module;

    public DataModule_ProvideFireBaseDataStoreFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public FireBaseDataStore get() {
        return provideFireBaseDataStore(module);
    }

    public static DataModule_ProvideFireBaseDataStoreFactory create(DataModule module) {
        return new DataModule_ProvideFireBaseDataStoreFactory(module);
    }

    /**
     * A null from the module method makes Preconditions.checkNotNull throw NullPointerException
     * with the given message instead of returning.
     */
    public static FireBaseDataStore provideFireBaseDataStore(DataModule instance) {
        return Preconditions.checkNotNull(
                instance.provideFireBaseDataStore(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
