/*
 * RecyclerView holder base that gives each holder its own CompositeDisposable for Rx subscriptions
 * made while binding.
 */
package com.solledex.wallahamal.presentation.base.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseRxViewHolder extends RecyclerView.ViewHolder {

    protected CompositeDisposable compositeDisposable;

    public BaseRxViewHolder(View itemView) {
        super(itemView);

        compositeDisposable = new CompositeDisposable();
    }

    /**
     * Uses clear rather than dispose, so the container stays usable and the holder can subscribe
     * again after being recycled.
     */
    public void dispose(){
        if(!compositeDisposable.isDisposed()){
            compositeDisposable.clear();
        }
    }
}
