/*
 * Base for the app's view models: owns one CompositeDisposable for subclasses' Rx subscriptions,
 * disposed when the model is cleared. Once a Lifecycle is attached the model observes it, and each
 * lifecycle event calls a protected hook that subclasses extend by calling super. Network state is
 * offered both as a one-off check and as a stream tied to the same disposable.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.solledex.core.utils.NetworkUtil;
import com.solledex.wallahamal.WallaHamal;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseViewModel extends ViewModel implements IBaseViewModel, LifecycleObserver
{
    /**
     * Created once per model; after dispose in onCleared, RxJava disposes anything later added to
     * it at once.
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * The last lifecycle attached; detaching uses its argument instead of this field.
     */
    protected Lifecycle viewLifecycle;


    public BaseViewModel ()
    {
        compositeDisposable = new CompositeDisposable();
    }

    public abstract void viewReady(IBaseView baseView);


    /* ---------------------------------Lifecycle Subscribers----------------------------------*/

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    protected void onCreateView()
    {
        // log has an empty body, so these hooks do nothing unless a subclass overrides them or
        // log.
        log(getClass().getSimpleName() + " -> onCreateView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    protected void onResumeView()
    {
        log(getClass().getSimpleName() + " -> onResumeView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    protected void onPauseView()
    {
        log(getClass().getSimpleName() + " -> onPauseView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroyView()
    {
        log(getClass().getSimpleName() + " -> onDestroyView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    protected void onStartView()
    {
        log(getClass().getSimpleName() + " -> onStartView");
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    protected void onStopView()
    {
        log(getClass().getSimpleName() + " -> onStopView");
    }


    /*---------------------------------LifeCycles Control----------------------------------*/

    @Override
    public void attachActivityLifecycle(Lifecycle lifecycle)
    {
        log(getClass().getSimpleName() + " -> LifeCycle attached");

        // Adding the observer replays events up to the lifecycle's current state, so attaching
        // after the view has started still runs onCreateView and onStartView.
        viewLifecycle = lifecycle;
        viewLifecycle.addObserver(this);
    }

    @Override
    public void detachActivityLifecycle(Lifecycle lifecycle)
    {
        log(getClass().getSimpleName() + " -> LifeCycle detached");

        lifecycle.removeObserver(this);
    }

    @Override
    public void attachFragmentLifecycle(LifecycleOwner fragment)
    {
        attachActivityLifecycle(fragment.getLifecycle());
    }

    @Override
    public void detachFragmentLifecycle(LifecycleOwner fragment)
    {
        detachActivityLifecycle(fragment.getLifecycle());
    }


    /*---------------------------------Lifecycle Default Methods----------------------------------*/

    @Override
    protected void onCleared()
    {
        super.onCleared();

        log(getClass().getSimpleName() + " -> onCleared");

        if (compositeDisposable != null)
        {
            if (!compositeDisposable.isDisposed())
            {
                compositeDisposable.dispose();
            }
        }
    }


    /*---------------------------------Networking----------------------------------*/

    protected void subscribeToNetworkConnectivityChanges(NetworkConnectivityChangesRunnable runnable)
    {
        // Each emission stores the state on the runnable before running it, so run() reads the
        // newest value; stream errors are swallowed and a null runnable is ignored.
        compositeDisposable.add(ModuleExtentionsKt.getWallaHamalApplication().isConnectedToInternet.subscribe(isConnected ->
        {
            if (runnable!=null)
            {
                log("subscribeToNetworkConnectivityChanges: isConnected = " + isConnected);

                runnable.isConnected = isConnected;
                runnable.run();
            }
        }, throwable -> {}));
    }

    /**
     * A one-off check at call time, unlike the stream above.
     */
    protected boolean isNetworkConnected()
    {
        WallaHamal app = ModuleExtentionsKt.getWallaHamalApplication();
        return NetworkUtil.Companion.isNetworkAvailable(app);
    }


    /*---------------------------------Debugging----------------------------------*/

    protected void log(String msg)
    {
    }

    /**
     * A non-static inner class, so each instance is bound to an enclosing model; isConnected stays
     * true until the first emission arrives.
     */
    public abstract class NetworkConnectivityChangesRunnable implements Runnable
    {
        public boolean isConnected = true;
    }
}
