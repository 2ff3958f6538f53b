/*
 * Binds the toolbar and the two sign-in buttons of PreRegistrationActivity by id, and clears them
 * on unbind. The one-argument constructor searches the activity window's decor view, so the
 * content view must already be set. Each lookup fails if the id is missing or the view has the
 * wrong type.
 */
package com.solledex.wallahamal.presentation.registration;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;

public class PreRegistrationActivity_ViewBinding implements Unbinder {
  private PreRegistrationActivity target;

  public PreRegistrationActivity_ViewBinding(PreRegistrationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PreRegistrationActivity_ViewBinding(PreRegistrationActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.hamalToolbar, "field 'toolbar'", HamalToolbar.class);
    target.facebookBtn = Utils.findRequiredViewAsType(source, R.id.facebookBtn, "field 'facebookBtn'", ImageButton.class);
    target.googleBtn = Utils.findRequiredViewAsType(source, R.id.googleBtn, "field 'googleBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    PreRegistrationActivity target = this.target;
    // A second unbind throws, because the target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.facebookBtn = null;
    target.googleBtn = null;
  }
}
