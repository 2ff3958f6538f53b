/*
 * Builds MainFeedBuilder objects by calling DataModule.provideMainFeedBuilder on the held module;
 * get, the static create and the static provideMainFeedBuilder all lead to that one module method,
 * with a null check on its result.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.utils.feed_builders.MainFeedBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideMainFeedBuilderFactory implements Factory<MainFeedBuilder> {
    private final DataModule module;

    public DataModule_ProvideMainFeedBuilderFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public MainFeedBuilder get() {
        return provideMainFeedBuilder(module);
    }

    public static DataModule_ProvideMainFeedBuilderFactory create(DataModule module) {
        return new DataModule_ProvideMainFeedBuilderFactory(module);
    }

    /**
     * A null from the module method makes Preconditions.checkNotNull throw NullPointerException
     * with the given message.
     */
    public static MainFeedBuilder provideMainFeedBuilder(DataModule instance) {
        return Preconditions.checkNotNull(
                instance.provideMainFeedBuilder(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
