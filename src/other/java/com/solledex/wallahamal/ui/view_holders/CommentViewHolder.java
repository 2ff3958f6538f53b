/*
 * Renders one comment row with user name, text, formatted time, avatar, an official-writer badge
 * and a menu button. setComment hides the whole row when the comment or its text is null. The menu
 * button depends on a list of comment ids held by the application object. Ids in that list show a
 * red flag and a disabled button; other comments show the more icon and forward clicks, with this
 * holder, to the CommentActionListener. setCommentAsReported adds an id to that list and refreshes
 * the button, so holders that bind the same comment later also show it as reported.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.utils.DatesAndTimes;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CommentViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.comment_user_name)
    TextView mUserName;
    @BindView(R.id.comment_content)
    TextView mContent;
    @BindView(R.id.comment_time)
    TextView mTime;
    @BindView(R.id.comment_user_img)
    CircleImageView mUserImage;
    @BindView(R.id.comment_menu_opt)
    ImageView mDropDownMenuButton;
    @BindView(R.id.comment_official_writer_constraint_group)
    Group commentOfficialWriterConstraintGroup;


    /**
     * May be null; when it is, menu clicks are ignored.
     */
    private final CommentActionListener mCommentActionListener;

    public CommentViewHolder(View itemView, CommentActionListener listener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mCommentActionListener = listener;
    }

    public void setComment(Comment comment) {
        if (comment == null || comment.getUserInput() == null) {
            itemView.setVisibility(View.GONE);
        } else {
            // A recycled holder may have been hidden by an earlier null comment, so visibility is
            // restored explicitly.
            itemView.setVisibility(View.VISIBLE);

            mUserName.setText(comment.getUserName());
            mContent.setText(comment.getUserInput());
            mTime.setText(DatesAndTimes.getCommentTime(comment.timestamp));

            loadUserImage(comment.getUserImageUrl());
            setDropDownMenuBtn(comment);
            handleOfficialView(comment.getUserType());
        }
    }

    // user type 3 marks an official writer
    private void handleOfficialView(int userType) {
        if (userType == 3) {
          commentOfficialWriterConstraintGroup.setVisibility(View.VISIBLE);
        } else {
          commentOfficialWriterConstraintGroup.setVisibility(View.GONE);
        }
    }

    /**
     * If the application has no id list, nothing is recorded and the icon stays unchanged.
     */
    public void setCommentAsReported(Comment comment) {
        ArrayList<String> mCommentsIdsList = ModuleExtentionsKt.getWallaHamalApplication()
                .getCommentsIdsList();
        if (mCommentsIdsList != null) {
            mCommentsIdsList.add(comment.getUid());
            updateDropDownBtnIcon(comment);
        }
    }

    private void setDropDownMenuBtn(Comment comment) {

        // The lambda captures the current comment, and each setComment replaces the listener, so a
        // recycled holder reports the comment it now shows.
        mDropDownMenuButton.setOnClickListener(view -> {
            if (mCommentActionListener != null) {
                mCommentActionListener.onMenuItemClicked(comment, mDropDownMenuButton, this);
            }
        });

        updateDropDownBtnIcon(comment);
    }

    private void updateDropDownBtnIcon(Comment comment) {
        ArrayList<String> mCommentsIdsList = ModuleExtentionsKt.getWallaHamalApplication()
                .getCommentsIdsList();

        // A null list counts as not reported.
        if (mCommentsIdsList != null && mCommentsIdsList.contains(comment.getUid())) {
            mDropDownMenuButton.setImageResource(R.drawable.svg_flag_red);
            mDropDownMenuButton.setEnabled(false);
            mDropDownMenuButton.setClickable(false);
            // The reported state adds 15 px of padding on every side, which shrinks the flag
            // inside the button. The other branch resets the padding to 0 so a recycled holder
            // does not keep it.
            mDropDownMenuButton.setPadding(15, 15, 15, 15);
        } else {
            mDropDownMenuButton.setImageResource(R.drawable.svg_more_icon_and);
            mDropDownMenuButton.setEnabled(true);
            mDropDownMenuButton.setClickable(true);
            mDropDownMenuButton.setPadding(0, 0, 0, 0);
        }
    }

    private void loadUserImage(String imgUrl) {
        try {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.avatar_red);

            Glide.with(mUserImage.getContext())
                    .load(imgUrl)
                    .apply(options)
                    .into(mUserImage);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }


    public interface CommentActionListener {

        void onMenuItemClicked(Comment comment, ImageView dropDownMenuButton, CommentViewHolder commentViewHolder);
    }
}
