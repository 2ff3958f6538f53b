/*
 * Defines a view holder for the row shown while more items load; it adds nothing beyond the base
 * ViewHolder.
 */
package com.solledex.wallahamal.presentation.feed.feed_view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreItemsAnimationViewHolder extends RecyclerView.ViewHolder {

    public LoadMoreItemsAnimationViewHolder(View itemView) {
        super(itemView);
    }
}
