/*
 * Looks up the header's menu button and stamp label by id in a source view and stores them in a
 * PostHeaderView's fields. Unbind clears those fields again.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.header_view;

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

    // Utils.findRequiredViewAsType throws if the id is missing or the view has another type, and
    // names the quoted field in the message.
    target.mDropdownMenuButton = Utils.findRequiredViewAsType(source, R.id.dropdown_menu_button, "field 'mDropdownMenuButton'", ImageView.class);
    target.mStamp = Utils.findRequiredViewAsType(source, R.id.post_stamp, "field 'mStamp'", AppCompatTextView.class);
  }

  @Override
  public void unbind() {
    PostHeaderView target = this.target;
    // A second unbind throws, because the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDropdownMenuButton = null;
    target.mStamp = null;
  }
}
