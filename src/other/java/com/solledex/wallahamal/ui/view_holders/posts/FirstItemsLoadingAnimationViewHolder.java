/*
 * Holder with no fields or logic, used for the row shown while the first items load.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class FirstItemsLoadingAnimationViewHolder extends RecyclerView.ViewHolder {
    public FirstItemsLoadingAnimationViewHolder(View itemView) {
        super(itemView);
    }
}
