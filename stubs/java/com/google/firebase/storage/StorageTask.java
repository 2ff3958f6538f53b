// Stand-in for Firebase Storage's StorageTask (firebase-storage, not served): a cancellable task
// with progress listeners; success and failure listeners run on the main thread as gms Tasks do.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StorageTask<ResultT> {

    final TaskCompletionSource<ResultT> mSource = new TaskCompletionSource<>();
    final List<OnProgressListener<? super ResultT>> mProgressListeners = new CopyOnWriteArrayList<>();

    public StorageTask<ResultT> addOnSuccessListener(OnSuccessListener<? super ResultT> listener) {
        mSource.getTask().addOnSuccessListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnSuccessListener(Activity activity, OnSuccessListener<? super ResultT> listener) {
        mSource.getTask().addOnSuccessListener(activity, listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(OnFailureListener listener) {
        mSource.getTask().addOnFailureListener(listener);
        return this;
    }

    public StorageTask<ResultT> addOnFailureListener(Activity activity, OnFailureListener listener) {
        mSource.getTask().addOnFailureListener(activity, listener);
        return this;
    }

    public StorageTask<ResultT> addOnProgressListener(OnProgressListener<? super ResultT> listener) {
        mProgressListeners.add(listener);
        return this;
    }

    public boolean isComplete() {
        return mSource.getTask().isComplete();
    }

    /** A running task stops and fails with a cancellation; a completed one can't be cancelled. */
    public boolean cancel() {
        return mSource.trySetException(new java.util.concurrent.CancellationException("The operation was cancelled."));
    }
}
