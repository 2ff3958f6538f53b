/*
 * Looks up the header row's text view by id and stores it in the holder's field, then clears that
 * field again on unbind.
 */
package com.solledex.wallahamal.presentation.notifications.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class NotificationHeaderHolder_ViewBinding implements Unbinder {
  private NotificationHeaderHolder target;

  @UiThread
  public NotificationHeaderHolder_ViewBinding(NotificationHeaderHolder target, View source) {
    this.target = target;

    // ButterKnife's required lookup fails if the view lacks this id or holds a view of another
    // type, so construction needs the header layout.
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.notification_header_text, "field 'headerTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationHeaderHolder target = this.target;
    // The first unbind nulls target, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
