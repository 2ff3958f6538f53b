/*
 * Finds the list and scroll-up button in an inflated view and assigns them to a BasePostsFragment,
 * and clears them on unbind.
 */
package com.solledex.wallahamal.ui.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.custom.ScrollUpButton;

public class BasePostsFragment_ViewBinding implements Unbinder {
  private BasePostsFragment target;

  public BasePostsFragment_ViewBinding(BasePostsFragment target, View source) {
    this.target = target;

    // Fails with an error naming the field if the view is missing or of another type.
    target.mPostsList = Utils.findRequiredViewAsType(source, R.id.posts_list, "field 'mPostsList'", RecyclerView.class);
    target.mScrollUpBtn = Utils.findRequiredViewAsType(source, R.id.scroll_up_btn, "field 'mScrollUpBtn'", ScrollUpButton.class);
  }

  @Override
  public void unbind() {
    BasePostsFragment target = this.target;
    // A second unbind throws, since the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostsList = null;
    target.mScrollUpBtn = null;
  }
}
