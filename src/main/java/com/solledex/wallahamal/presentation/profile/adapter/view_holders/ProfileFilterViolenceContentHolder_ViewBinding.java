/*
 * Assigns the title text and the colour switch of a content-filter settings row from the source
 * view to the holder, and sets them back to null on unbind. A missing or wrongly typed view makes
 * the lookup throw at construction time.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.custom_color_switch.CustomColorSwitch;

public class ProfileFilterViolenceContentHolder_ViewBinding implements Unbinder {
  private ProfileFilterViolenceContentHolder target;

  public ProfileFilterViolenceContentHolder_ViewBinding(ProfileFilterViolenceContentHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.colorSwitch = Utils.findRequiredViewAsType(source, R.id.action_title_switch, "field 'colorSwitch'", CustomColorSwitch.class);
  }

  @Override
  public void unbind() {
    ProfileFilterViolenceContentHolder target = this.target;
    // A second unbind throws, since the first call has already dropped the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.colorSwitch = null;
  }
}
