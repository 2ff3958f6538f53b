/*
 * Declares, through abstract methods marked @ContributesAndroidInjector, that NewMainFeedFragment
 * and VideoFeedFragment get member injection, each through its own subcomponent and injector
 * factory defined in a companion module.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.ui_new.feed_main_new.view.NewMainFeedFragment;
import com.solledex.wallahamal.ui_new.feed_video.view.VideoFeedFragment;

import dagger.Module;
import dagger.android.ContributesAndroidInjector;

@Module
public abstract class ContextModule {
    @ContributesAndroidInjector
    abstract NewMainFeedFragment contributeMainFeedFragment();

    @ContributesAndroidInjector
    abstract VideoFeedFragment contributeVideoFeedFragment();
}
