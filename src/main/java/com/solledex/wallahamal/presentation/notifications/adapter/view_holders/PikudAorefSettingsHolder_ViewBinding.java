/*
 * Fills the Pikud Aoref settings holder's upper text, bottom text and progress bar from the item
 * view by id, and nulls them again on unbind. Binding happens in the constructor, so the holder's
 * fields are usable as soon as this object exists. unbind() may run only once.
 */
package com.solledex.wallahamal.presentation.notifications.adapter.view_holders;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PikudAorefSettingsHolder_ViewBinding implements Unbinder {
  private PikudAorefSettingsHolder target;

  public PikudAorefSettingsHolder_ViewBinding(PikudAorefSettingsHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup fail, naming the field in its
    // message.
    target.upperText = Utils.findRequiredViewAsType(source, R.id.double_line_description_upper_text, "field 'upperText'", TextView.class);
    target.bottomText = Utils.findRequiredViewAsType(source, R.id.double_line_description_bottom_text, "field 'bottomText'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    PikudAorefSettingsHolder target = this.target;
    // Clearing this.target first lets a repeated unbind() detect itself and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upperText = null;
    target.bottomText = null;
    target.progressBar = null;
  }
}
