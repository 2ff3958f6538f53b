/*
 * Dagger factory that builds VideoFeedViewModel from three providers: the Application, the video
 * feed repository and the video feed builder. get() asks each provider for a value on every call
 * and passes them to newInstance, so each call makes a new view model. create wraps the providers
 * in a factory, and newInstance lets callers build the view model directly from values they
 * already hold.
 */
package com.solledex.wallahamal.presentation.feed.video.view_model;

import android.app.Application;

import com.solledex.wallahamal.data.repositories.feed.video_feed.VideoFeedRepository;
import com.solledex.wallahamal.app.utils.feed_builders.VideoFeedBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoFeedViewModel_Factory implements Factory<VideoFeedViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<VideoFeedRepository> feedRepositoryProvider;

  private final Provider<VideoFeedBuilder> feedBuilderProvider;

  public VideoFeedViewModel_Factory(Provider<Application> applicationProvider,
      Provider<VideoFeedRepository> feedRepositoryProvider,
      Provider<VideoFeedBuilder> feedBuilderProvider) {
    this.applicationProvider = applicationProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.feedBuilderProvider = feedBuilderProvider;
  }

  @Override
  public VideoFeedViewModel get() {
    // Providers are read in constructor-argument order, and no instance is cached between calls.
    return newInstance(applicationProvider.get(), feedRepositoryProvider.get(), feedBuilderProvider.get());
  }

  public static VideoFeedViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<VideoFeedRepository> feedRepositoryProvider,
      Provider<VideoFeedBuilder> feedBuilderProvider) {
    return new VideoFeedViewModel_Factory(applicationProvider, feedRepositoryProvider, feedBuilderProvider);
  }

  public static VideoFeedViewModel newInstance(Application application,
      VideoFeedRepository feedRepository, VideoFeedBuilder feedBuilder) {
    // Same argument order as the VideoFeedViewModel constructor; changing that constructor means
    // changing this signature and the call in get().
    return new VideoFeedViewModel(application, feedRepository, feedBuilder);
  }
}
