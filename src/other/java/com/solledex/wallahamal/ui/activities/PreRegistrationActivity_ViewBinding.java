/*
 * Binds a PreRegistrationActivity's toolbar and two image buttons from a view tree into its
 * fields, and clears them again. The one-argument constructor uses the activity window's decor
 * view as the root. The two-argument one looks up each id with its expected type. unbind nulls
 * those fields.
 */
package com.solledex.wallahamal.ui.activities;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar;

public class PreRegistrationActivity_ViewBinding implements Unbinder {
  private PreRegistrationActivity target;

  public PreRegistrationActivity_ViewBinding(PreRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreRegistrationActivity_ViewBinding(PreRegistrationActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is absent or the view has
    // another type, so a layout missing any of the three views stops the binding here.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.hamalToolbar, "field 'toolbar'", HamalToolbar.class);
    target.facebookBtn = Utils.findRequiredViewAsType(source, R.id.facebookBtn, "field 'facebookBtn'", ImageButton.class);
    target.googleBtn = Utils.findRequiredViewAsType(source, R.id.googleBtn, "field 'googleBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PreRegistrationActivity target = this.target;
    // A second unbind throws because the first one set target to null; the local copy still
    // reaches the activity for the clearing below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.facebookBtn = null;
    target.googleBtn = null;
  }
}
