/*
 * Sets and clears AddNewCommentsButton's counter text view, finding it by id inside a source view.
 */
package com.solledex.wallahamal.presentation.custom.widgets.add_new_comment_button;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class AddNewCommentsButton_ViewBinding implements Unbinder {
  private AddNewCommentsButton target;

  public AddNewCommentsButton_ViewBinding(AddNewCommentsButton target) {
    // Searches the target itself, which fits a view that inflated its layout into itself.
    this(target, target);
  }

  public AddNewCommentsButton_ViewBinding(AddNewCommentsButton target, View source) {
    this.target = target;

    // Fails if the id is missing or the view is not a TextView. The quoted field name appears in
    // that error.
    target.mCommentsCounter = Utils.findRequiredViewAsType(source, R.id.comments_counter, "field 'mCommentsCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    AddNewCommentsButton target = this.target;
    // unbind may run only once. A second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentsCounter = null;
  }
}
