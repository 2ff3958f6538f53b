/*
 * Injects VideoFeedFragment without writing any field itself. injectMembers pulls one value from
 * each provider and passes the Android injector to DaggerFragment's helper and the view model
 * factory to ViewModelFragment's helper, in that order.
 */
package com.solledex.wallahamal.ui_new.feed_video.view;

import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;
import com.solledex.wallahamal.ui_new.common.base.view.dagger.ViewModelFragment_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.support.DaggerFragment_MembersInjector;

import javax.inject.Provider;

public final class VideoFeedFragment_MembersInjector implements MembersInjector<VideoFeedFragment> {
  private final Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider;

  private final Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider;

  public VideoFeedFragment_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    this.androidInjectorProvider = androidInjectorProvider;
    this.daggerViewModelFactoryProvider = daggerViewModelFactoryProvider;
  }

  /**
   * Returns a new injector that keeps only the two providers. Values are resolved later, once for
   * each fragment injected.
   */
  public static MembersInjector<VideoFeedFragment> create(
      Provider<DispatchingAndroidInjector<Object>> androidInjectorProvider,
      Provider<DaggerViewModelFactory> daggerViewModelFactoryProvider) {
    return new VideoFeedFragment_MembersInjector(androidInjectorProvider, daggerViewModelFactoryProvider);
  }

  @Override
  public void injectMembers(VideoFeedFragment instance) {
    DaggerFragment_MembersInjector.injectAndroidInjector(instance, androidInjectorProvider.get());
    // The factory must be present before ViewModelFragment.onCreate uses it to obtain the
    // fragment's view model.
    ViewModelFragment_MembersInjector.injectDaggerViewModelFactory(instance, daggerViewModelFactoryProvider.get());
  }
}
