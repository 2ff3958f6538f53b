/*
 * Gives list view holders a CompositeDisposable for their Rx subscriptions and a dispose method
 * that cancels them.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseRxViewHolder extends RecyclerView.ViewHolder {
  protected CompositeDisposable compositeDisposable = new CompositeDisposable();

  public BaseRxViewHolder(View v) {
    super(v);
  }

  /**
   * clear cancels the held subscriptions but keeps the container usable, so a recycled holder can
   * add new ones.
   */
  public void dispose() {
    if (!compositeDisposable.isDisposed()) {
      compositeDisposable.clear();
    }
  }
}
