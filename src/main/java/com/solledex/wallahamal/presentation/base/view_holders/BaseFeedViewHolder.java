package com.solledex.wallahamal.presentation.base.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Common base of the holders of the new feed adapters (hashtags row, feed end, video posts).
 */
public abstract class BaseFeedViewHolder extends RecyclerView.ViewHolder {

    public BaseFeedViewHolder(View itemView) {
        super(itemView);
    }
}
