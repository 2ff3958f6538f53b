/*
 * Wires CommentViewHolder's @BindView fields for ButterKnife. The constructor looks up each id in
 * the source view and casts it to the field's type, and unbind clears the fields again.
 * ButterKnife.bind in CommentViewHolder's constructor creates an instance of this class, finding
 * it through the _ViewBinding suffix on the holder's class name.
 */
package com.solledex.wallahamal.presentation.post.adapter.view_holders;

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

        // findRequiredViewAsType throws if the id is missing from the layout or the view has a
        // different type, naming the field through the quoted text.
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
        // Clearing target before the fields means any second call to unbind fails here rather than
        // clearing nothing.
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
