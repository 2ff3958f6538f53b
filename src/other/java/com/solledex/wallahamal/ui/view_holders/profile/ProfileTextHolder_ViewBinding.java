/*
 * Fills the actionTitle field of a ProfileTextHolder from the view with id title and fails if that
 * view is missing or not a TextView. unbind nulls the field and may be called only once.
 */
package com.solledex.wallahamal.ui.view_holders.profile;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ProfileTextHolder_ViewBinding implements Unbinder {
  private ProfileTextHolder target;

  public ProfileTextHolder_ViewBinding(ProfileTextHolder target, View source) {
    this.target = target;

    target.actionTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'actionTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileTextHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actionTitle = null;
  }
}
