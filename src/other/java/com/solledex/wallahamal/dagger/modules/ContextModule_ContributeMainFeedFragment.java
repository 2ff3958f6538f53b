/*
 * Registers an injector for NewMainFeedFragment: a subcomponent interface extending
 * AndroidInjector, with a nested Factory, is bound into a map keyed by the fragment class, so a
 * lookup by that class finds the factory that builds the subcomponent and injects the fragment.
 */
package com.solledex.wallahamal.dagger.modules;

import com.solledex.wallahamal.ui_new.feed_main_new.view.NewMainFeedFragment;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent.class)
public abstract class ContextModule_ContributeMainFeedFragment {
  /**
   * The class only carries binding declarations, so it is never instantiated.
   */
  private ContextModule_ContributeMainFeedFragment() {}

  @Subcomponent
  public interface NewMainFeedFragmentSubcomponent extends AndroidInjector<NewMainFeedFragment> {
    @Subcomponent.Factory
    interface Factory extends AndroidInjector.Factory<NewMainFeedFragment> {}
  }

  @Binds
  @ClassKey(NewMainFeedFragment.class)
  @IntoMap
  abstract AndroidInjector.Factory<?> bindAndroidInjectorFactory(
      NewMainFeedFragmentSubcomponent.Factory builder);
}
