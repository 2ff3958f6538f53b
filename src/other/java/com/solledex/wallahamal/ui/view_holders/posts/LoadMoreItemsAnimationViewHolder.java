/*
 * Holder with no fields or logic, used for the row shown while more items load.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class LoadMoreItemsAnimationViewHolder extends RecyclerView.ViewHolder {
    public LoadMoreItemsAnimationViewHolder(View itemView) {
        super(itemView);
    }
}
