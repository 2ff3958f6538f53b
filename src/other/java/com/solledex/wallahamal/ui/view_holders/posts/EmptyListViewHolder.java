/*
 * Holder with no fields or logic, used to display an empty-list row.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyListViewHolder extends RecyclerView.ViewHolder {
    public EmptyListViewHolder(View itemView) {
        super(itemView);
    }
}
