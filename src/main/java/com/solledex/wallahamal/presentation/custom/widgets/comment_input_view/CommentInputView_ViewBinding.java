/*
 * Binds CommentInputView's text field and send button from views found by id in a source view,
 * failing if either is missing or of the wrong type. unbind nulls both fields and can succeed
 * once; a second call throws IllegalStateException.
 */
package com.solledex.wallahamal.presentation.custom.widgets.comment_input_view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class CommentInputView_ViewBinding implements Unbinder {
  private CommentInputView target;

  public CommentInputView_ViewBinding(CommentInputView target) {
    // The target view doubles as the source in which the ids are looked up.
    this(target, target);
  }

  public CommentInputView_ViewBinding(CommentInputView target, View source) {
    this.target = target;

    target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.comment_input_field, "field 'mCommentInput'", EditText.class);
    target.mCommentSendBtn = Utils.findRequiredViewAsType(source, R.id.comment_input_send_btn, "field 'mCommentSendBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentInputView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommentInput = null;
    target.mCommentSendBtn = null;
  }
}
