/*
 * Fills the holder's title field from the given view at construction and clears it on unbind; the
 * stored holder reference marks whether the binding is still live.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

/**
 * Binds the title view of ProfileDisconnectHolder.
 */
public class ProfileDisconnectHolder_ViewBinding implements Unbinder {
  private ProfileDisconnectHolder target;

  public ProfileDisconnectHolder_ViewBinding(ProfileDisconnectHolder target, View source) {
    this.target = target;

    // Throws if source lacks R.id.title or that view is not a TextView.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ProfileDisconnectHolder target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling this first makes any later unbind throw.
    this.target = null;

    target.title = null;
  }
}
