/*
 * Connects a ProfileThemeHolder to its row views: the constructor fills title, description and
 * progressBar from the source view by id, and fails if one is absent or of another type. unbind
 * drops the target and nulls those three fields, and calling it again throws.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ProfileThemeHolder_ViewBinding implements Unbinder {
  private ProfileThemeHolder target;

  public ProfileThemeHolder_ViewBinding(ProfileThemeHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.double_line_description_upper_text, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.double_line_description_bottom_text, "field 'description'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileThemeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.progressBar = null;
  }
}
