/*
 * Fills the three view fields of an UpdateUsernameDialog from a source view and clears them again
 * in unbind, which throws if it is called a second time.
 */
package com.solledex.wallahamal.ui.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class UpdateUsernameDialog_ViewBinding implements Unbinder {
  private UpdateUsernameDialog target;

  /**
   * Uses the dialog window's decor view as the source, so the dialog must already have a window
   * with its content view set.
   */
  public UpdateUsernameDialog_ViewBinding(UpdateUsernameDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public UpdateUsernameDialog_ViewBinding(UpdateUsernameDialog target, View source) {
    this.target = target;

    target.inputEdtTxt = Utils.findRequiredViewAsType(source, R.id.inputEdtTxt, "field 'inputEdtTxt'", EditText.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.saveBtn, "field 'saveBtn'", Button.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.cancelBtn, "field 'cancelBtn'", Button.class);
  }

  @Override
  public void unbind() {
    UpdateUsernameDialog target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inputEdtTxt = null;
    target.saveBtn = null;
    target.cancelBtn = null;
  }
}
