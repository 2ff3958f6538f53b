/*
 * Shows one comment row: author name, text, a time string from DatesAndTimes.getCommentTime,
 * avatar, an official-writer badge, and a menu button that turns into a disabled red flag once the
 * comment's uid is in the reported-ids list returned by the application. setComment runs on each
 * bind and resets every part of the row, because a holder is reused for different comments. A tap
 * on the menu button goes to the CommentActionListener along with this holder, and
 * setCommentAsReported records a uid and then redraws the button.
 */
package com.solledex.wallahamal.presentation.post.adapter.view_holders;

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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.DatesAndTimes;
import com.solledex.wallahamal.objects.Comment;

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
     * May be null; taps on the menu button are then ignored.
     */
    private final CommentActionListener mCommentActionListener;

    public CommentViewHolder(View commentItem, CommentActionListener commentActionListener) {
        super(commentItem);
        ButterKnife.bind(this, commentItem);
        mCommentActionListener = commentActionListener;
    }

    public void setComment(Comment comment) {

        // A null comment or null user input hides the row with GONE instead of showing blanks; a
        // reused holder becomes VISIBLE again on its next valid comment.
        if (comment != null && comment.getUserInput() != null) {
            itemView.setVisibility(View.VISIBLE);
            mUserName.setText(comment.getUserName());
            mContent.setText(comment.getUserInput());
            mTime.setText(DatesAndTimes.getCommentTime(comment.timestamp));
            loadUserImage(comment.getUserImageUrl());
            setDropDownMenuBtn(comment);
            handleOfficialView(comment.getUserType());
        } else {
            itemView.setVisibility(View.GONE);
        }
    }

    private void handleOfficialView(int userType) {
        // User type 3 is an official writer
        if (userType == 3) {
            commentOfficialWriterConstraintGroup.setVisibility(View.VISIBLE);
        } else {
            commentOfficialWriterConstraintGroup.setVisibility(View.GONE);
        }
    }

    /**
     * Adds the uid to the list returned by the application and redraws the button from that list;
     * if the application returns null, nothing changes, not even the icon.
     */
    public void setCommentAsReported(Comment comment) {
        ArrayList<String> commentsIdsList = ModuleExtentionsKt.getWallaHamalApplication().getCommentsIdsList();
        if (commentsIdsList != null) {
            commentsIdsList.add(comment.getUid());
            updateDropDownBtnIcon(comment);
        }
    }

    private void setDropDownMenuBtn(Comment comment) {
        // A new listener is set on every bind and captures the current comment, so a reused holder
        // reports the comment it now shows.
        mDropDownMenuButton.setOnClickListener(v -> {
            if (mCommentActionListener != null)
                mCommentActionListener.onMenuItemClicked(comment, mDropDownMenuButton, CommentViewHolder.this);
        });
        updateDropDownBtnIcon(comment);
    }

    /**
     * Both branches set icon, enabled, clickable and padding (15 on every side for a reported
     * comment, 0 otherwise), because a reused holder may still carry the other state.
     */
    private void updateDropDownBtnIcon(Comment comment) {
        ArrayList<String> commentsIdsList = ModuleExtentionsKt.getWallaHamalApplication().getCommentsIdsList();
        if (commentsIdsList != null && commentsIdsList.contains(comment.getUid())) {
            mDropDownMenuButton.setImageResource(R.drawable.svg_flag_red);
            mDropDownMenuButton.setEnabled(false);
            mDropDownMenuButton.setClickable(false);
            mDropDownMenuButton.setPadding(15, 15, 15, 15);
        } else {
            mDropDownMenuButton.setImageResource(R.drawable.svg_more_icon_and);
            mDropDownMenuButton.setEnabled(true);
            mDropDownMenuButton.setClickable(true);
            mDropDownMenuButton.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * If the load fails, Glide shows avatar_red; Glide.with throws IllegalArgumentException for a
     * destroyed activity, which is caught so the rest of the row still binds.
     */
    private void loadUserImage(String uri) {
        try {
            RequestOptions options = new RequestOptions()
                    .error(R.drawable.avatar_red);
            Glide.with(mUserImage.getContext()).load(uri).apply(options).into(mUserImage);
        } catch (IllegalArgumentException exception) {
            exception.printStackTrace();
        }

    }

    /**
     * Receives the tapped comment, the menu button and the holder that shows the comment.
     */
    public interface CommentActionListener {
        void onMenuItemClicked(Comment comment, ImageView view, CommentViewHolder holder);
    }

}
