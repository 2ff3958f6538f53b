/*
 * Registers an injector for VideoFeedFragment: a subcomponent interface extending AndroidInjector,
 * with a nested Factory, is bound into a map keyed by the fragment class, so a lookup by that
 * class finds the factory that builds the subcomponent and injects the fragment.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.ui_new.feed_video.view.VideoFeedFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent.class)
public abstract class ContextModule_ContributeVideoFeedFragment {
  private ContextModule_ContributeVideoFeedFragment() {}

  @Subcomponent
  public interface VideoFeedFragmentSubcomponent extends AndroidInjector<VideoFeedFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<VideoFeedFragment> {}
  }

  /**
   * The subcomponent factory becomes the map value under VideoFeedFragment.class, widened to
   * AndroidInjector.Factory<?>.
   */
  @Binds
  @ClassKey(VideoFeedFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      VideoFeedFragmentSubcomponent.Factory builder);
}
