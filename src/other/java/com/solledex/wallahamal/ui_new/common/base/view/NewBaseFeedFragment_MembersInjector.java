/*
 * Fills the two injected fields of NewBaseFeedFragment for any view model type T. injectMembers
 * resolves each provider once per call and writes no field itself. The Android injector goes
 * through DaggerFragment's helper, and the view model factory through ViewModelFragment's helper,
 * because that field belongs to the ViewModelFragment superclass.
 */
package com.solledex.wallahamal.ui_new.common.base.view;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;
import com.solledex.wallahamal.ui_new.common.base.view.dagger.ViewModelFragment_MembersInjector;
import com.solledex.wallahamal.ui_new.common.base.view_model.NewBaseFeedViewModel;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class NewBaseFeedFragment_MembersInjector<T extends NewBaseFeedViewModel> implements MembersInjector<NewBaseFeedFragment<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider;

  public NewBaseFeedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daggerViewModelFactoryProvider = daggerViewModelFactoryProvider;
  }

  /**
   * T is carried only so the returned injector matches the fragment's generic type; the injection
   * steps do not depend on it.
   */
  public static <T extends NewBaseFeedViewModel> MembersInjector<NewBaseFeedFragment<T>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    return new NewBaseFeedFragment_MembersInjector<T>(androidInjectorProvider, daggerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(NewBaseFeedFragment<T> instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The factory has to be in place before ViewModelFragment.onCreate runs, because that method
    // passes it to ViewModelProviders to build the view model.
    ViewModelFragment_MembersInjector.injectDaggerViewModelFactory(instance, daggerViewModelFactoryProvider.get());
  }
}
