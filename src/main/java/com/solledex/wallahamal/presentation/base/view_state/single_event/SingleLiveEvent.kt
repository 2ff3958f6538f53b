package com.solledex.wallahamal.presentation.base.view_state.single_event

import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solledex.core.utils.kotlin_extensions.logE
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription, used for events like
 * navigation and Snackbar messages.
 * <p>
 * only one observer will be notified of changes and only if the setValue() or call() method is called.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    /**
     * Raised by each setValue and cleared by the first wrapped observer that delivers the value.
     */
    private val mPending = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {

        if (hasActiveObservers()) {
            logE("Multiple observers registered but only one will be notified of changes.")
        }

        // Only the observer that flips the flag from true to false is called, so other observers
        // and ones attaching later receive nothing.
        super.observe(owner, Observer<T> { t ->
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(t)
            }
        })
    }

    @MainThread
    override fun setValue(t: T?) {
        // Raised before dispatch so the wrapped observers see the value as pending.
        mPending.set(true)
        super.setValue(t)
    }

    fun call() {
        // Observers receive null, so their handling must accept it.
        setValue(null)
    }
}
