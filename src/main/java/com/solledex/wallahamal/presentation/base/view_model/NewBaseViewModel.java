/*
 * Base view model for screens that hand it their lifecycle. Attaching registers it as an observer,
 * so the lifecycle calls the annotated hooks on create, start, resume, pause, stop and destroy,
 * and subclasses override these hooks to react. The fragment attach and detach methods unwrap the
 * owner and reuse the activity path. Subclasses add Rx subscriptions to the shared composite,
 * which is disposed when the view model is cleared, and network status is exposed through the
 * networkResultState LiveData.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.base.view_state.NetworkResultState;

import io.reactivex.disposables.CompositeDisposable;

public abstract class NewBaseViewModel extends AndroidViewModel implements INewBaseViewModel, LifecycleObserver {

    /**
     * Observed by views and written with setValue, so writes must come from the main thread.
     */
    public MutableLiveData<NetworkResultState> networkResultState = new MutableLiveData<>();
    /**
     * Holds every subscription tied to this view model's life and is disposed in onCleared.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * Last lifecycle passed to attach; detach removes the observer but leaves this reference set.
     */
    protected Lifecycle viewLifecycle;

    public NewBaseViewModel(Application application) {
        super(application);

    }

    protected void log(String log) {
    }

    /**
     * These hooks run only after attach, because the annotations are read by the lifecycle this
     * object observes.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreateView() {
        log(getClass().getSimpleName() + " -> onCreateView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResumeView() {
        log(getClass().getSimpleName() + " -> onResumeView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPauseView() {
        log(getClass().getSimpleName() + " -> onPauseView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroyView() {
        log(getClass().getSimpleName() + " -> onDestroyView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStartView() {
        log(getClass().getSimpleName() + " -> onStartView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStopView() {
        log(getClass().getSimpleName() + " -> onStopView");
    }

    @Override
    public void attachActivityLifecycle(Lifecycle lifecycle) {
        log(getClass().getSimpleName() + " -> LifeCycle attached");
        this.viewLifecycle = lifecycle;
        // addObserver replays events up to the lifecycle's current state, so attaching a resumed
        // owner calls the create, start and resume hooks at once.
        viewLifecycle.addObserver(this);
    }

    @Override
    public void detachActivityLifecycle(Lifecycle lifecycle) {
        log(getClass().getSimpleName() + " -> LifeCycle detached");
        lifecycle.removeObserver(this);
    }

    @Override
    public void attachFragmentLifecycle(LifecycleOwner lifecycle) {
        attachActivityLifecycle(lifecycle.getLifecycle());
    }

    @Override
    public void detachFragmentLifecycle(LifecycleOwner lifecycle) {
        detachActivityLifecycle(lifecycle.getLifecycle());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        log(getClass().getSimpleName() + " -> onCleared");
        // After dispose, any disposable added to the composite is disposed immediately, so
        // subclasses must not subscribe after clearing.
        if (compositeDisposable != null && !compositeDisposable.isDisposed())
            compositeDisposable.dispose();
    }

    private void subscribeToNetworkConnectivityChanges() {
        networkResultState.setValue(new NetworkResultState(true));
        compositeDisposable.add(ModuleExtentionsKt.getWallaHamalApplication().isConnectedToInternet
                .subscribe(isConnected -> {
                    networkResultState.setValue(new NetworkResultState(isNetworkConnected()));
                }, error -> {

                }));
    }


    public boolean isNetworkConnected() {
        return true;
    }


}
