/*
 * Connects DialogChangeName's name field to its view and later releases it. The constructor looks
 * up R.id.edit_name in the given view and assigns it to the field. unbind clears that reference
 * and works only once.
 */
package com.solledex.wallahamal.presentation.z_unused.dialogs;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class DialogChangeName_ViewBinding implements Unbinder {
  private DialogChangeName target;

  @UiThread
  public DialogChangeName_ViewBinding(DialogChangeName target, View source) {
    this.target = target;

    // Throws if the view has no such id or if the view is not an EditText.
    target.nameEdtTxt = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'nameEdtTxt'", EditText.class);
  }

  @Override
  public void unbind() {
    DialogChangeName target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdtTxt = null;
  }
}
