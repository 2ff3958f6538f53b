/*
 * Binds ViewModelProvider.Factory to DaggerViewModelFactory and fills the map that factory reads:
 * each @IntoMap method adds a ViewModel implementation under the class named in its ViewModelKey.
 * A new ViewModel needs one such method here, or DaggerViewModelFactory.create finds no entry for
 * it.
 */
package com.solledex.wallahamal.dagger.modules;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;
import com.solledex.wallahamal.ui_new.feed_main_new.view_model.NewMainFeedViewModel;
import com.solledex.wallahamal.ui_new.feed_video.view_model.VideoFeedViewModel;

import dagger.Binds;
import dagger.MapKey;
import dagger.Module;
import dagger.multibindings.IntoMap;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Module
public abstract class ViewModelModule {

    /**
     * Any request for ViewModelProvider.Factory receives DaggerViewModelFactory, whose constructor
     * takes the map built by the methods below.
     */
    @Binds abstract ViewModelProvider.Factory viewModelFactory(DaggerViewModelFactory daggerViewModelFactory);

    /**
     * The key must be the exact class that callers pass to create, since DaggerViewModelFactory
     * looks it up with Map.get on that class.
     */
    @Binds @IntoMap @ViewModelKey(NewMainFeedViewModel.class)
    abstract ViewModel bindMainFeedViewModel(NewMainFeedViewModel mainFeedViewModel);

    @Binds @IntoMap @ViewModelKey(VideoFeedViewModel.class)
    abstract ViewModel bindVideoFeedViewModel(VideoFeedViewModel videoFeedViewModel);

    /**
     * Custom map key whose single Class value becomes the map key; METHOD target and RUNTIME
     * retention let it annotate the binding methods above.
     */
    @Target(ElementType.METHOD) @MapKey @Retention(RetentionPolicy.RUNTIME)
    @interface ViewModelKey {
        Class<? extends ViewModel> value();
    }

}
