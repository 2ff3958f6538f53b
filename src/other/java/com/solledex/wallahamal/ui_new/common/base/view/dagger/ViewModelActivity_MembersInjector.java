/*
 * Sets the two injected fields of ViewModelActivity. injectMembers resolves each provider once,
 * writing the Android injector first through DaggerAppCompatActivity's helper and then the view
 * model factory through this class's own static helper.
 */
package com.solledex.wallahamal.ui_new.common.base.view.dagger;

import androidx.lifecycle.ViewModel;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerAppCompatActivity_MembersInjector;

import javax.inject.Provider;

public final class ViewModelActivity_MembersInjector<T extends ViewModel> implements MembersInjector<ViewModelActivity<T>> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider;

  public ViewModelActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daggerViewModelFactoryProvider = daggerViewModelFactoryProvider;
  }

  public static <T extends ViewModel> MembersInjector<ViewModelActivity<T>> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    return new ViewModelActivity_MembersInjector<T>(androidInjectorProvider, daggerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ViewModelActivity<T> instance) {
    DaggerAppCompatActivity_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The factory must be set before the activity's onCreate hands it to ViewModelProviders.
    injectDaggerViewModelFactory(instance, daggerViewModelFactoryProvider.get());
  }

  /**
   * Public and static so that injectors of subclasses can reuse it. It assigns the package-private
   * field directly, which works only because this class shares a package with ViewModelActivity.
   */
  public static <T extends ViewModel> void injectDaggerViewModelFactory(
      ViewModelActivity<T> instance, DaggerViewModelFactory daggerViewModelFactory) {
    instance.daggerViewModelFactory = daggerViewModelFactory;
  }
}
