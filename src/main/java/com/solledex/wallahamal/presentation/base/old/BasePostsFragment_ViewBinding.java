/*
 * Finds the posts list and scroll-up button in an inflated layout, assigns them to a
 * BasePostsFragment's fields, and sets those fields back to null on unbind.
 */
package com.solledex.wallahamal.presentation.base.old;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button.ScrollUpButton;

public class BasePostsFragment_ViewBinding implements Unbinder {
  private BasePostsFragment target;

  public BasePostsFragment_ViewBinding(BasePostsFragment target, View source) {
    this.target = target;

        // Both views are looked up as required, so binding fails if the layout lacks either id.
        target.mPostsList = Utils.findRequiredViewAsType(source, R.id.posts_list, "field 'mPostsList'", RecyclerView.class);
    target.mScrollUpBtn = Utils.findRequiredViewAsType(source, R.id.scroll_up_btn, "field 'mScrollUpBtn'", ScrollUpButton.class);
  }

  @Override
  public void unbind() {
    BasePostsFragment target = this.target;
    // Unbinding works only once, because target is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

        target.mPostsList = null;
    target.mScrollUpBtn = null;
  }
}
