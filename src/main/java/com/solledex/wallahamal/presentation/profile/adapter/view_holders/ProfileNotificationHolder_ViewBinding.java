/*
 * Connects a ProfileNotificationHolder to the views in its item layout and later detaches it. The
 * constructor looks up the title, description and progress bar by id and fails if one is missing
 * or has the wrong type. unbind clears those fields and the stored target, so it can run only
 * once.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ProfileNotificationHolder_ViewBinding implements Unbinder {
  private ProfileNotificationHolder target;

  public ProfileNotificationHolder_ViewBinding(ProfileNotificationHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.double_line_description_upper_text, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.double_line_description_bottom_text, "field 'description'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileNotificationHolder target = this.target;
    // The target is read into a local before the field is nulled, so a second unbind call finds
    // null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.progressBar = null;
  }
}
