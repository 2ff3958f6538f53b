/*
 * Implements AppComponent by wiring providers by hand: builder() collects the Application, build()
 * adds a new DataModule, and initialize() chains the data-store, repository and feed-builder
 * providers. Injecting WallaHamal gives it a DispatchingAndroidInjector whose map sends
 * NewMainFeedFragment and VideoFeedFragment to per-fragment subcomponent factories. Each
 * subcomponent is created per fragment and builds view-model providers from the outer component's
 * providers. It then injects the fragment with that dispatcher and with a DaggerViewModelFactory
 * keyed by view-model class. The inner classes only read the outer fields, and they do so after
 * the outer initialize has assigned them.
 */
package com.solledex.wallahamal.dagger;

import android.app.Application;

import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.solledex.wallahamal.WallaHamal;
import com.solledex.wallahamal.dagger.factory.DaggerViewModelFactory;
import com.solledex.wallahamal.dagger.modules.ContextModule_ContributeMainFeedFragment;
import com.solledex.wallahamal.dagger.modules.ContextModule_ContributeVideoFeedFragment;
import com.solledex.wallahamal.dagger.modules.DataModule;
import com.solledex.wallahamal.dagger.modules.DataModule_ProvideFeedRepositoryFactory;
import com.solledex.wallahamal.dagger.modules.DataModule_ProvideFireBaseDataStoreFactory;
import com.solledex.wallahamal.dagger.modules.DataModule_ProvideMainFeedBuilderFactory;
import com.solledex.wallahamal.dagger.modules.DataModule_ProvideRoomDBDataStoreFactory;
import com.solledex.wallahamal.dagger.modules.DataModule_ProvideVideoFeedBuilderFactory;
import com.solledex.wallahamal.dagger.modules.DataModule_ProvideVideoFeedRepositoryFactory;
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore;
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore;
import com.solledex.wallahamal.data_module.repositories.feed.main.MainFeedRepository;
import com.solledex.wallahamal.data_module.repositories.feed.video_feed.VideoFeedRepository;
import com.solledex.wallahamal.ui_new.common.base.view.dagger.ViewModelFragment_MembersInjector;
import com.solledex.wallahamal.ui_new.feed_main_new.view.NewMainFeedFragment;
import com.solledex.wallahamal.ui_new.feed_main_new.view_model.NewMainFeedViewModel;
import com.solledex.wallahamal.ui_new.feed_main_new.view_model.NewMainFeedViewModel_Factory;
import com.solledex.wallahamal.ui_new.feed_video.view.VideoFeedFragment;
import com.solledex.wallahamal.ui_new.feed_video.view_model.VideoFeedViewModel;
import com.solledex.wallahamal.ui_new.feed_video.view_model.VideoFeedViewModel_Factory;
import com.solledex.wallahamal.utils.feed_builders.MainFeedBuilder;
import com.solledex.wallahamal.utils.feed_builders.VideoFeedBuilder;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.android.support.DaggerFragment_MembersInjector;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Map;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class DaggerAppComponent implements AppComponent {
  /**
   * Wraps the builder's Application, so the view-model factories get that same instance on every
   * get().
   */
  private Provider<Application> applicationProvider;

  /**
   * The repository providers depend on both data-store providers below. None of the providers in
   * this class is wrapped in a caching provider, so whether get() reuses objects rests on the
   * module factories.
   */
  private Provider<MainFeedRepository> provideFeedRepositoryProvider;

  private Provider<VideoFeedRepository> provideVideoFeedRepositoryProvider;

  private Provider<RoomDBDataStore> provideRoomDBDataStoreProvider;

  private Provider<FireBaseDataStore> provideFireBaseDataStoreProvider;

  private Provider<MainFeedBuilder> provideMainFeedBuilderProvider;

  private Provider<VideoFeedBuilder> provideVideoFeedBuilderProvider;

  /**
   * Each get() on these subcomponent-factory providers returns a new factory object; these
   * providers are the values placed in the dispatching map.
   */
  private Provider<ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent.Factory>
      newMainFeedFragmentSubcomponentFactoryProvider;

  private Provider<ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent.Factory>
      videoFeedFragmentSubcomponentFactoryProvider;

  /**
   * Private, so construction goes through the builder, which has already checked that the
   * Application is non-null.
   */
  private DaggerAppComponent(DataModule dataModuleParam, Application applicationParam) {
    initialize(dataModuleParam, applicationParam);
  }

  public static AppComponent.Builder builder() {
    return new DaggerAppComponent.Builder();
  }

  /**
   * Keys are fragment classes. The raw Provider casts are needed because a provider of a specific
   * subcomponent factory type is not a subtype of Provider<AndroidInjector.Factory<?>> under Java
   * generics. A fragment of any other class has no entry here.
   */
  private Map<Class<?>, Provider<AndroidInjector.Factory<?>>>
      getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf() {
    return ImmutableMap.<Class<?>, Provider<AndroidInjector.Factory<?>>>of(
        NewMainFeedFragment.class, (Provider) newMainFeedFragmentSubcomponentFactoryProvider,
        VideoFeedFragment.class, (Provider) videoFeedFragmentSubcomponentFactoryProvider);
  }

  /**
   * Builds a new map and a new dispatcher on every call, so each injection gets its own
   * DispatchingAndroidInjector. The second, empty map is the string-keyed lookup and has no
   * entries.
   */
  private DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
    return DispatchingAndroidInjector_Factory.newInstance(
        getMapOfClassOfAndProviderOfAndroidInjectorFactoryOf(),
        ImmutableMap.<String, Provider<AndroidInjector.Factory<?>>>of());
  }

  @SuppressWarnings("unchecked")
  private void initialize(final DataModule dataModuleParam, final Application applicationParam) {
    this.newMainFeedFragmentSubcomponentFactoryProvider =
        new Provider<ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent.Factory>() {
          @Override
          public ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent.Factory get() {
            return new NewMainFeedFragmentSubcomponentFactory();
          }
        };
    this.videoFeedFragmentSubcomponentFactoryProvider =
        new Provider<ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent.Factory>() {
          @Override
          public ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent.Factory get() {
            return new VideoFeedFragmentSubcomponentFactory();
          }
        };
    this.applicationProvider = InstanceFactory.create(applicationParam);
    this.provideRoomDBDataStoreProvider =
        DataModule_ProvideRoomDBDataStoreFactory.create(dataModuleParam);
    this.provideFireBaseDataStoreProvider =
        DataModule_ProvideFireBaseDataStoreFactory.create(dataModuleParam);
    this.provideFeedRepositoryProvider =
        DataModule_ProvideFeedRepositoryFactory.create(
            dataModuleParam, provideRoomDBDataStoreProvider, provideFireBaseDataStoreProvider);
    this.provideMainFeedBuilderProvider =
        DataModule_ProvideMainFeedBuilderFactory.create(dataModuleParam);
    this.provideVideoFeedRepositoryProvider =
        DataModule_ProvideVideoFeedRepositoryFactory.create(
            dataModuleParam, provideRoomDBDataStoreProvider, provideFireBaseDataStoreProvider);
    this.provideVideoFeedBuilderProvider =
        DataModule_ProvideVideoFeedBuilderFactory.create(dataModuleParam);
  }

  @Override
  public void inject(WallaHamal wallaHamal) {
    injectWallaHamal(wallaHamal);
  }

  /**
   * Sets the application's android injector so that fragments can later be matched to their
   * subcomponent factory by class; returns the same instance.
   */
  private WallaHamal injectWallaHamal(WallaHamal instance) {
    DaggerApplication_MembersInjector.injectAndroidInjector(
        instance, getDispatchingAndroidInjectorOfObject());
    return instance;
  }

  /**
   * One-shot builder: application() must be called with a non-null value before build().
   * checkNotNull throws at once on null, and checkBuilderRequirement throws IllegalStateException
   * if build() runs without the Application ever being set.
   */
  private static final class Builder implements AppComponent.Builder {
    private Application application;

    @Override
    public DaggerAppComponent.Builder application(Application application) {
      this.application = Preconditions.checkNotNull(application);
      return this;
    }

    @Override
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(application, Application.class);
      // A new DataModule is made on each build, so each component owns its own module instance.
      return new DaggerAppComponent(new DataModule(), application);
    }
  }

  /**
   * Links the dispatching map to a per-fragment subcomponent: each create call rejects a null
   * fragment and otherwise returns a new subcomponent for that fragment.
   */
  private final class NewMainFeedFragmentSubcomponentFactory
      implements ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent.Factory {
    @Override
    public ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent create(NewMainFeedFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new NewMainFeedFragmentSubcomponentImpl(fragment);
    }
  }

  private final class VideoFeedFragmentSubcomponentFactory
      implements ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent.Factory {
    @Override
    public ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent create(VideoFeedFragment fragment) {
      Preconditions.checkNotNull(fragment);
      return new VideoFeedFragmentSubcomponentImpl(fragment);
    }
  }

  /**
   * Per-fragment graph for NewMainFeedFragment, built from the outer component's providers, which
   * the outer initialize has already assigned by the time any factory can create it.
   */
  private final class NewMainFeedFragmentSubcomponentImpl
      implements ContextModule_ContributeMainFeedFragment.NewMainFeedFragmentSubcomponent {
    /**
     * Both view models are registered even for the main-feed fragment, so this fragment's factory
     * can create either one.
     */
    private Provider<NewMainFeedViewModel> newMainFeedViewModelProvider;

    private Provider<VideoFeedViewModel> videoFeedViewModelProvider;

    private NewMainFeedFragmentSubcomponentImpl(NewMainFeedFragment fragment) {
      initialize(fragment);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      // Keys are the view-model classes that DaggerViewModelFactory looks up; the raw casts serve
      // the same generic-typing purpose as in the outer map.
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
          NewMainFeedViewModel.class,
          (Provider) newMainFeedViewModelProvider,
          VideoFeedViewModel.class,
          (Provider) videoFeedViewModelProvider);
    }

    /**
     * Returns a new factory on each call, but its providers are this subcomponent's fields, so
     * only the map and the wrapper are new.
     */
    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final NewMainFeedFragment fragment) {
      // NewMainFeedViewModel gets the Application, the main-feed repository and the main-feed
      // builder; VideoFeedViewModel gets the Application, the video repository and the video
      // builder.
      this.newMainFeedViewModelProvider =
          NewMainFeedViewModel_Factory.create(
              DaggerAppComponent.this.applicationProvider,
              DaggerAppComponent.this.provideFeedRepositoryProvider,
              DaggerAppComponent.this.provideMainFeedBuilderProvider);
      this.videoFeedViewModelProvider =
          VideoFeedViewModel_Factory.create(
              DaggerAppComponent.this.applicationProvider,
              DaggerAppComponent.this.provideVideoFeedRepositoryProvider,
              DaggerAppComponent.this.provideVideoFeedBuilderProvider);
    }

    @Override
    public void inject(NewMainFeedFragment fragment) {
      injectNewMainFeedFragment(fragment);
    }

    /**
     * Sets the Android injector first, then the view-model factory; each step builds a new object
     * through the getters above.
     */
    private NewMainFeedFragment injectNewMainFeedFragment(NewMainFeedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      ViewModelFragment_MembersInjector.injectDaggerViewModelFactory(
          instance, getDaggerViewModelFactory());
      return instance;
    }
  }

  /**
   * Same wiring as the main-feed subcomponent, with the same two view-model entries; only the
   * fragment type and the inject target differ.
   */
  private final class VideoFeedFragmentSubcomponentImpl
      implements ContextModule_ContributeVideoFeedFragment.VideoFeedFragmentSubcomponent {
    private Provider<NewMainFeedViewModel> newMainFeedViewModelProvider;

    private Provider<VideoFeedViewModel> videoFeedViewModelProvider;

    private VideoFeedFragmentSubcomponentImpl(VideoFeedFragment fragment) {
      initialize(fragment);
    }

    private Map<Class<? extends ViewModel>, Provider<ViewModel>>
        getMapOfClassOfAndProviderOfViewModel() {
      return ImmutableMap.<Class<? extends ViewModel>, Provider<ViewModel>>of(
          NewMainFeedViewModel.class,
          (Provider) newMainFeedViewModelProvider,
          VideoFeedViewModel.class,
          (Provider) videoFeedViewModelProvider);
    }

    private DaggerViewModelFactory getDaggerViewModelFactory() {
      return new DaggerViewModelFactory(getMapOfClassOfAndProviderOfViewModel());
    }

    @SuppressWarnings("unchecked")
    private void initialize(final VideoFeedFragment fragment) {
      this.newMainFeedViewModelProvider =
          NewMainFeedViewModel_Factory.create(
              DaggerAppComponent.this.applicationProvider,
              DaggerAppComponent.this.provideFeedRepositoryProvider,
              DaggerAppComponent.this.provideMainFeedBuilderProvider);
      this.videoFeedViewModelProvider =
          VideoFeedViewModel_Factory.create(
              DaggerAppComponent.this.applicationProvider,
              DaggerAppComponent.this.provideVideoFeedRepositoryProvider,
              DaggerAppComponent.this.provideVideoFeedBuilderProvider);
    }

    @Override
    public void inject(VideoFeedFragment fragment) {
      injectVideoFeedFragment(fragment);
    }

    /**
     * Mirrors injectNewMainFeedFragment: a new dispatcher from the outer component and a new
     * view-model factory from this subcomponent are set on the fragment.
     */
    private VideoFeedFragment injectVideoFeedFragment(VideoFeedFragment instance) {
      DaggerFragment_MembersInjector.injectAndroidInjector(
          instance, DaggerAppComponent.this.getDispatchingAndroidInjectorOfObject());
      ViewModelFragment_MembersInjector.injectDaggerViewModelFactory(
          instance, getDaggerViewModelFactory());
      return instance;
    }
  }
}
