/*
 * Holds the row shown for a removed post; its only action is a back-to-main text that forwards
 * taps to PostRemovedViewHolderActionsListener.
 */
package com.solledex.wallahamal.presentation.post.adapter.view_holders;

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

        // The listener is captured once in the constructor because this holder binds no per-item
        // data; a null listener leaves taps without effect.
        backToMainTextView.setOnClickListener(v -> {
            if (postRemovedViewHolderActionsListener != null)
                postRemovedViewHolderActionsListener.onBackToMainClicked();
        });
    }

    public interface PostRemovedViewHolderActionsListener {

        void onBackToMainClicked();

    }
}
