/*
 * Fills the actionTitle field of a SettingsTextHolder from the view with id title and fails if
 * that view is missing or is not a TextView. unbind nulls the field, and a second call throws.
 */
package com.solledex.wallahamal.ui.view_holders.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SettingsTextHolder_ViewBinding implements Unbinder {
  private SettingsTextHolder target;

  public SettingsTextHolder_ViewBinding(SettingsTextHolder target, View source) {
    this.target = target;

    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SettingsTextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitle = null;
  }
}
