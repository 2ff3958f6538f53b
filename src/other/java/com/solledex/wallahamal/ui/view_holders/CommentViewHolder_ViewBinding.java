/*
 * Finds the six views of a comment row by id and assigns them to the CommentViewHolder's fields.
 * Each lookup throws if the view is missing or has an unexpected type. No click listeners are
 * attached here, because setDropDownMenuBtn sets the menu button's listener. unbind clears every
 * field and can run only once per binding.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewHolder target;

  public CommentViewHolder_ViewBinding(CommentViewHolder target, View source) {
    this.target = target;

    target.mUserName = Utils.findRequiredViewAsType(source, R.id.comment_user_name, "field 'mUserName'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.comment_content, "field 'mContent'", TextView.class);
    target.mTime = Utils.findRequiredViewAsType(source, R.id.comment_time, "field 'mTime'", TextView.class);
    target.mUserImage = Utils.findRequiredViewAsType(source, R.id.comment_user_img, "field 'mUserImage'", CircleImageView.class);
    target.mDropDownMenuButton = Utils.findRequiredViewAsType(source, R.id.comment_menu_opt, "field 'mDropDownMenuButton'", ImageView.class);
    target.commentOfficialWriterConstraintGroup = Utils.findRequiredViewAsType(source, R.id.comment_official_writer_constraint_group, "field 'commentOfficialWriterConstraintGroup'", Group.class);
  }

  @Override
  public void unbind() {
    CommentViewHolder target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserName = null;
    target.mContent = null;
    target.mTime = null;
    target.mUserImage = null;
    target.mDropDownMenuButton = null;
    target.commentOfficialWriterConstraintGroup = null;
  }
}
