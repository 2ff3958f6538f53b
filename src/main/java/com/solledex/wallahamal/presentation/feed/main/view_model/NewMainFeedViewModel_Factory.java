/*
 * Supplies NewMainFeedViewModel instances to Dagger from three providers. Each get() call resolves
 * the Application, MainFeedRepository and MainFeedBuilder providers and hands the results to the
 * view model constructor in that order. create only wraps the providers into a factory.
 * newInstance skips providers and builds from values the caller already holds.
 */
package com.solledex.wallahamal.presentation.feed.main.view_model;

import android.app.Application;

import com.solledex.wallahamal.data.repositories.feed.main.MainFeedRepository;
import com.solledex.wallahamal.app.utils.feed_builders.MainFeedBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewMainFeedViewModel_Factory implements Factory<NewMainFeedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<MainFeedRepository> feedRepositoryProvider;

  private final Provider<MainFeedBuilder> feedBuilderProvider;

  public NewMainFeedViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<MainFeedRepository> feedRepositoryProvider,
      Provider<MainFeedBuilder> feedBuilderProvider) {
    this.applicationProvider = applicationProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.feedBuilderProvider = feedBuilderProvider;
  }

  @Override
  public NewMainFeedViewModel get() {
    // A new view model is built on every call. Whether its three dependencies are shared between
    // calls depends on the providers passed in.
    return new NewMainFeedViewModel(applicationProvider.get(), feedRepositoryProvider.get(), feedBuilderProvider.get());
  }

  public static NewMainFeedViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<MainFeedRepository> feedRepositoryProvider,
      Provider<MainFeedBuilder> feedBuilderProvider) {
    return new NewMainFeedViewModel_Factory(applicationProvider, feedRepositoryProvider, feedBuilderProvider);
  }

  /**
   * Used when the dependencies are already resolved, so no provider is touched.
   */
  public static NewMainFeedViewModel newInstance(Application application,
      MainFeedRepository feedRepository, MainFeedBuilder feedBuilder) {
    return new NewMainFeedViewModel(application, feedRepository, feedBuilder);
  }
}
