/*
 * Binds the upper and lower description texts and the progress bar of a font-size settings row to
 * the holder's fields, using the same ids as the blocked-writers row, and releases them on unbind.
 */
package com.solledex.wallahamal.presentation.profile.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class ProfileFontSizeHolder_ViewBinding implements Unbinder {
  private ProfileFontSizeHolder target;

  public ProfileFontSizeHolder_ViewBinding(ProfileFontSizeHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView, and names
    // the field in the message.
    target.title = Utils.findRequiredViewAsType(source, R.id.double_line_description_upper_text, "field 'title'", TextView.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.double_line_description_bottom_text, "field 'description'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ProfileFontSizeHolder target = this.target;
    // Clearing this.target before the fields means any later unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.description = null;
    target.progressBar = null;
  }
}
