/*
 * Looks up the header holder's text view by id when constructed and nulls it on unbind(). unbind()
 * throws if it is called a second time.
 */
package com.solledex.wallahamal.ui.view_holders.notifications;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class NotificationHeaderHolder_ViewBinding implements Unbinder {
  private NotificationHeaderHolder target;

  public NotificationHeaderHolder_ViewBinding(NotificationHeaderHolder target, View source) {
    this.target = target;

    // Fails immediately, naming the field, if the layout lacks this id or it is not a TextView.
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.notification_header_text, "field 'headerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NotificationHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerTextView = null;
  }
}
