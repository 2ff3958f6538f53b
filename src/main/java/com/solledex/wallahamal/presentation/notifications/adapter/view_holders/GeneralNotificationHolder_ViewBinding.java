/*
 * Binds the general-notification holder's description text, radio button and progress bar from the
 * item view by id, and clears them on unbind. The constructor fills all three fields before the
 * holder can use them, and unbind() may run only once.
 */
package com.solledex.wallahamal.presentation.notifications.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class GeneralNotificationHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind() to mark the bindings as cleared.
   */
  private GeneralNotificationHolder target;

  /**
   * Each lookup fails at once with the quoted field name if the id is missing from the layout or
   * the view has another type.
   */
  public GeneralNotificationHolder_ViewBinding(GeneralNotificationHolder target, View source) {
    this.target = target;

    target.description = Utils.findRequiredViewAsType(source, R.id.single_line_description, "field 'description'", TextView.class);
    target.radioButton = Utils.findRequiredViewAsType(source, R.id.radio_button, "field 'radioButton'", RadioButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    GeneralNotificationHolder target = this.target;
    // A second unbind() finds the target already null and throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.description = null;
    target.radioButton = null;
    target.progressBar = null;
  }
}
