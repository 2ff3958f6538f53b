/*
 * Connects a PostHeaderView to its dropdown button and stamp label by resource ID. It throws an
 * exception naming the field when a view is missing or of the wrong type. unbind clears both
 * fields and the target reference, and it throws if the binding was already cleared.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostHeaderView_ViewBinding implements Unbinder {
  private PostHeaderView target;

  public PostHeaderView_ViewBinding(PostHeaderView target) {
    this(target, target);
  }

  public PostHeaderView_ViewBinding(PostHeaderView target, View source) {
    this.target = target;

    target.mDropdownMenuButton = Utils.findRequiredViewAsType(source, R.id.dropdown_menu_button, "field 'mDropdownMenuButton'", ImageView.class);
    target.mStamp = Utils.findRequiredViewAsType(source, R.id.post_stamp, "field 'mStamp'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    PostHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropdownMenuButton = null;
    target.mStamp = null;
  }
}
