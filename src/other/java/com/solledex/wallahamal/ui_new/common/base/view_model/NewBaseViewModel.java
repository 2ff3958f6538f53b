/*
 * AndroidViewModel base that exposes connectivity to the view as LiveData instead of through a
 * callback. The constructor seeds networkResultState with a connected state and subscribes to the
 * application's connectivity stream, so every subclass observes connectivity as soon as it is
 * built, and each emission replaces the LiveData value. Views bind the model to their Lifecycle
 * through attach and detach, and onCleared disposes the CompositeDisposable, which ends the
 * subscription together with the ViewModel.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.ui_new.common.base.view_state.NetworkResultState;

import io.reactivex.disposables.CompositeDisposable;

public abstract class NewBaseViewModel extends AndroidViewModel implements INewBaseViewModel, LifecycleObserver {

    /**
     * Starts connected (true) and is replaced on every connectivity emission; views observe it
     * rather than polling isNetworkConnected.
     */
    public MutableLiveData<NetworkResultState> networkResultState = new MutableLiveData<>();

    protected Lifecycle viewLifecycle;

    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public NewBaseViewModel(Application application) {
        super(application);
        // Runs during construction and calls LiveData.setValue, so the ViewModel must be created
        // on the main thread.
        subscribeToNetworkConnectivityChanges();
    }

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

    /**
     * Stores the Lifecycle and registers as observer; handlers for states already reached run
     * immediately.
     */
    @Override
    public void attachActivityLifecycle(Lifecycle viewLifecycle) {
        log(getClass().getSimpleName() + " -> LifeCycle attached");
        this.viewLifecycle = viewLifecycle;
        this.viewLifecycle.addObserver(this);
    }

    @Override
    public void detachActivityLifecycle(Lifecycle viewLifecycle) {
        log(getClass().getSimpleName() + " -> LifeCycle detached");
        // Uses the argument rather than the stored field, so the caller must pass the Lifecycle it
        // attached.
        viewLifecycle.removeObserver(this);
    }

    @Override
    public void attachFragmentLifecycle(LifecycleOwner viewLifecycleOwner) {
        attachActivityLifecycle(viewLifecycleOwner.getLifecycle());
    }

    @Override
    public void detachFragmentLifecycle(LifecycleOwner viewLifecycleOwner) {
        detachActivityLifecycle(viewLifecycleOwner.getLifecycle());
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        log(getClass().getSimpleName() + " -> onCleared");
        // Disposing here ends the connectivity subscription made in the constructor.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    private void subscribeToNetworkConnectivityChanges() {
        // Seeding true before subscribing gives observers a value even before the stream emits.
        networkResultState.setValue(new NetworkResultState(true));
        // The emitted Boolean is not used; the lambda re-reads the stream's current value through
        // isNetworkConnected, and stream errors are ignored.
        compositeDisposable.add(ModuleExtentionsKt.getWallaHamalApplication().isConnectedToInternet
                .subscribe(aBoolean -> networkResultState.setValue(new NetworkResultState(isNetworkConnected())), throwable -> {}));
    }

    public boolean isNetworkConnected() {
        return ModuleExtentionsKt.getWallaHamalApplication().isConnectedToInternet.getValue();
    }

    /**
     * Empty body: lifecycle messages are dropped unless a subclass overrides this.
     */
    protected void log(String msg) {
    }
}
