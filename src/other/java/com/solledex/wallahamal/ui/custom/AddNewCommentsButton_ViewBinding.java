/*
 * Binds the comments counter TextView inside an AddNewCommentsButton to its field by looking it up
 * by id under a source view, and clears the field again on unbind.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class AddNewCommentsButton_ViewBinding implements Unbinder {

	private AddNewCommentsButton target;

	@UiThread
	public AddNewCommentsButton_ViewBinding(AddNewCommentsButton target) {
		// The button's own view tree is the place searched.
		this(target, target);
	}

	@UiThread
	public AddNewCommentsButton_ViewBinding(AddNewCommentsButton target, View source) {
		this.target = target;

		target.mCommentsCounter = Utils.findRequiredViewAsType(source, R.id.comments_counter, "field 'mCommentsCounter'", TextView.class);
	}

	@Override
	public void unbind() {
		AddNewCommentsButton target = this.target;
		// A second unbind fails, since the first one drops the target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mCommentsCounter = null;
	}
}
