/*
 * Shows a removed-post message whose back-to-main text forwards a tap to an optional listener. The
 * listener is wired once in the constructor.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

public class PostRemovedViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.post_removed_back_to_main_text)
    TextView backToMainTextView;

    public PostRemovedViewHolder(View itemView, PostRemovedViewHolderActionsListener postRemovedViewHolderActionsListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        backToMainTextView.setOnClickListener(v -> {
            // A null listener is allowed, and then taps do nothing.
            if (postRemovedViewHolderActionsListener != null) {
                postRemovedViewHolderActionsListener.onBackToMainClicked();
            }
        });
    }

    /**
     * Single callback the owner implements to leave the removed post.
     */
    public interface PostRemovedViewHolderActionsListener {
        void onBackToMainClicked();
    }
}
