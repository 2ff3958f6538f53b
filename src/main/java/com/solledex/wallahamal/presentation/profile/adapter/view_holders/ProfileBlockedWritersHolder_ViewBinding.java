/*
 * Looks up the title, description and progress bar of a settings row inside the source view and
 * assigns them to the holder's fields, then sets them back to null on unbind. Each lookup throws
 * at construction if its id is absent or the view has another type.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ProfileBlockedWritersHolder_ViewBinding implements Unbinder {
  private ProfileBlockedWritersHolder target;

  public ProfileBlockedWritersHolder_ViewBinding(ProfileBlockedWritersHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.double_line_description_upper_text, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.double_line_description_bottom_text, "field 'description'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileBlockedWritersHolder target = this.target;
    // Unbinding twice throws instead of doing nothing, because the first call drops the target
    // reference before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.progressBar = null;
  }
}
