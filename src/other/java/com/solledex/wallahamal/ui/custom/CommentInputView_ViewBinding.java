/*
 * Binds the comment input field and the send button of a CommentInputView to its fields by looking
 * them up by id under a source view. On unbind it sets both fields to null so the views are no
 * longer held.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class CommentInputView_ViewBinding implements Unbinder {

	private CommentInputView target;

	@UiThread
	public CommentInputView_ViewBinding(CommentInputView target) {
		// Searches the target's own view tree.
		this(target, target);
	}

	@UiThread
	public CommentInputView_ViewBinding(CommentInputView target, View source) {
		this.target = target;

		// Fails if the view is missing or has the wrong type, and the text names the field in that
		// error.
		target.mCommentInput = Utils.findRequiredViewAsType(source, R.id.comment_input_field, "field 'mCommentInput'", EditText.class);
		target.mCommentSendBtn = Utils.findRequiredViewAsType(source, R.id.comment_input_send_btn, "field 'mCommentSendBtn'", TextView.class);
	}

	@Override
	public void unbind() {
		CommentInputView target = this.target;
		// Only one unbind is allowed per binding.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCommentInput = null;
		target.mCommentSendBtn = null;
	}
}
