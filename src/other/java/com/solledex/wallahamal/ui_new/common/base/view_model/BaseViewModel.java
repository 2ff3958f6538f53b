/*
 * Base for ViewModels that follow a view's Lifecycle and hold RxJava subscriptions. A view hands
 * over its Activity Lifecycle or Fragment LifecycleOwner, and the model registers itself as an
 * observer so the annotated handlers run on each view event. Detaching removes the observer again.
 * Subscriptions, including connectivity listeners from subscribeToNetworkConnectivityChanges, go
 * into one CompositeDisposable that onCleared disposes, so they end with the ViewModel rather than
 * with the view.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel implements IBaseViewModel, LifecycleObserver {

    /**
     * Holds the Lifecycle last passed to attachActivityLifecycle and stays null until then;
     * detaching does not clear it.
     */
    protected Lifecycle viewLifecycle;

    /**
     * Collects every subscription made by this class and its subclasses so that onCleared can end
     * all of them with a single dispose call.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public abstract void viewReady(IBaseView view);

    public BaseViewModel() {
    }

    /**
     * Each lifecycle handler below only logs the event with the runtime subclass name; subclasses
     * can override them to react to view events.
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

    /**
     * An observer added to a Lifecycle that is already past CREATED or STARTED is brought up to
     * the current state, so the matching handlers above run right away.
     */
    @Override
    public void attachActivityLifecycle(Lifecycle viewLifecycle) {
        log(getClass().getSimpleName() + " -> LifeCycle attached");
        this.viewLifecycle = viewLifecycle;
        this.viewLifecycle.addObserver(this);
    }

    /**
     * Removes the observer from the Lifecycle passed in, not from the stored field, so the caller
     * must pass the same Lifecycle it attached.
     */
    @Override
    public void detachActivityLifecycle(Lifecycle viewLifecycle) {
        log(getClass().getSimpleName() + " -> LifeCycle detached");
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

    /**
     * Once disposed, a CompositeDisposable also disposes anything added to it later, so
     * subscriptions made after this point end at once.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        log(getClass().getSimpleName() + " -> onCleared");
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Every emission from the application's connectivity stream is handed to the callback; errors
     * from the stream are ignored.
     */
    protected void subscribeToNetworkConnectivityChanges(NetworkConnectivityChangesRunnable networkConnectivityChangesRunnable) {
        compositeDisposable.add(ModuleExtentionsKt.getWallaHamalApplication().isConnectedToInternet
                .subscribe(isConnected -> {
                    // A null callback is accepted: the subscription is still kept, but emissions
                    // do nothing.
                    if (networkConnectivityChangesRunnable != null) {
                        log("subscribeToNetworkConnectivityChanges: isConnected = " + isConnected);
                        // The flag is written before run so the callback reads the value of this
                        // emission.
                        networkConnectivityChangesRunnable.isConnected = isConnected;
                        networkConnectivityChangesRunnable.run();
                    }
                }, throwable -> {}));
    }

    protected boolean isNetworkConnected() {
        return ModuleExtentionsKt.getWallaHamalApplication().isConnectedToInternet.getValue();
    }

    /**
     * Has an empty body, so all lifecycle messages produce no output unless a subclass overrides
     * it.
     */
    protected void log(String msg) {
    }

    /**
     * Inner (non-static) class, so each instance is bound to a BaseViewModel; isConnected starts
     * true until the first emission overwrites it.
     */
    public abstract class NetworkConnectivityChangesRunnable implements Runnable {
        public boolean isConnected = true;
    }
}
