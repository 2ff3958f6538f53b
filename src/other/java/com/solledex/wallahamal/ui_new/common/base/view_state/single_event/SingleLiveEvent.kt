package com.solledex.wallahamal.ui_new.common.base.view_state.single_event

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.solledex.core.utils.kotlin_extensions.logE
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lifecycle-aware observable that sends only new updates after subscription.
 *
 * This LiveData only calls the observer if there's an explicit call to setValue() or call()
 * since the last delivered update.
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    companion object {
        private const val TAG = "SingleLiveEvent"
    }

    private val mPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T?>) {

        if (hasActiveObservers()) {
            logE(this, "Multiple observers registered but only one will be notified of changes.")
        }

        // Observe the internal MutableLiveData
        super.observe(owner, Observer { value ->
            if (mPending.compareAndSet(true, false)) {
                // compareAndSet clears the flag on first delivery, so one observer gets each value
                // and a re-attached observer gets no replay.
                observer.onChanged(value)
            }
        })
    }

    override fun setValue(t: T?) {
        // Must precede super.setValue, which dispatches at once; otherwise the wrapping observer
        // finds no pending flag and drops the value.
        mPending.set(true)
        super.setValue(t)
    }

    /**
     * Emits an event with a null value.
     */
    fun call() {
        value = null
    }
}
