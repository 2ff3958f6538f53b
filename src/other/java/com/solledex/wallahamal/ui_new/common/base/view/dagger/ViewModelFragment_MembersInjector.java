/*
 * Sets the two injected fields of ViewModelFragment. injectMembers resolves each provider once,
 * writing the Android injector through DaggerFragment's helper and then the view model factory
 * through this class's static helper.
 */
package com.solledex.wallahamal.ui_new.common.base.view.dagger;

import androidx.lifecycle.ViewModel;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class ViewModelFragment_MembersInjector<T extends ViewModel> implements MembersInjector<ViewModelFragment<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider;

  public ViewModelFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daggerViewModelFactoryProvider = daggerViewModelFactoryProvider;
  }

  public static <T extends ViewModel> MembersInjector<ViewModelFragment<T>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    return new ViewModelFragment_MembersInjector<T>(androidInjectorProvider, daggerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ViewModelFragment<T> instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The factory must be set before the fragment's onCreate passes it to ViewModelProviders.
    injectDaggerViewModelFactory(instance, daggerViewModelFactoryProvider.get());
  }

  /**
   * Shared entry point for this field: the NewBaseFeedFragment, NewMainFeedFragment and
   * VideoFeedFragment injectors call it too. It can write the package-private field only because
   * this class sits in ViewModelFragment's package.
   */
  public static <T extends ViewModel> void injectDaggerViewModelFactory(
      ViewModelFragment<T> instance, DaggerViewModelFactory daggerViewModelFactory) {
    instance.daggerViewModelFactory = daggerViewModelFactory;
  }
}
