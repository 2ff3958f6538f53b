/*
 * Builds VideoFeedBuilder objects by calling DataModule.provideVideoFeedBuilder on the held
 * module; get, the static create and the static provideVideoFeedBuilder all lead to that one
 * module method, with a null check on its result.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.utils.feed_builders.VideoFeedBuilder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideVideoFeedBuilderFactory implements Factory<VideoFeedBuilder> {
    private final DataModule module;

    public DataModule_ProvideVideoFeedBuilderFactory(DataModule module) {
        this.module = module;
    }

    @Override
    public VideoFeedBuilder get() {
        return provideVideoFeedBuilder(module);
    }

    public static DataModule_ProvideVideoFeedBuilderFactory create(DataModule module) {
        return new DataModule_ProvideVideoFeedBuilderFactory(module);
    }

    /**
     * A null from the module method makes Preconditions.checkNotNull throw NullPointerException
     * with the given message.
     */
    public static VideoFeedBuilder provideVideoFeedBuilder(DataModule instance) {
        return Preconditions.checkNotNull(
                instance.provideVideoFeedBuilder(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
