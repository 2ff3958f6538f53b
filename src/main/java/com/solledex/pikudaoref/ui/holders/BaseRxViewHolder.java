/*
 * Gives recycler rows one shared CompositeDisposable for their Rx subscriptions, which subclasses
 * fill while binding and end through dispose().
 */
package com.solledex.pikudaoref.ui.holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseRxViewHolder extends RecyclerView.ViewHolder {
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BaseRxViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Once disposed, the composite disposes anything added later at once, so a disposed holder
     * should not be bound again.
     */
    public void dispose() {
        if (!compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }
}
