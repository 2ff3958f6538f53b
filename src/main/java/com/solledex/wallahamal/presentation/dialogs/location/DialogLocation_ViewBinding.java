/*
 * Ties DialogLocation's annotated fields and its close handler to views in the inflated layout,
 * and removes those ties on unbind. The constructor finds the title and map views by id and fails
 * if one is missing or has the wrong type. It then sets a click listener on the close button that
 * calls onCloseBtnClicked. unbind clears the fields and the listener, and it may be called only
 * once.
 */
package com.solledex.wallahamal.presentation.dialogs.location;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.solledex.wallahamal.R;

public class DialogLocation_ViewBinding implements Unbinder {
  private DialogLocation target;

  private View closeBtnView;

  @UiThread
  public DialogLocation_ViewBinding(final DialogLocation target, View source) {
    this.target = target;

    target.mTitleView = Utils.findRequiredViewAsType(source, R.id.dialog_location_title, "field 'mTitleView'", AppCompatTextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.dialog_location_map_view, "field 'mMapView'", MapView.class);
    View view;
    // The button view is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.dialog_location_close_btn, "method 'onCloseBtnClicked'");
    closeBtnView = view;
    // The debouncing listener drops extra clicks that arrive before the first click is handled, so
    // dismiss is not run twice from quick taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseBtnClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogLocation target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleView = null;
    target.mMapView = null;

    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
