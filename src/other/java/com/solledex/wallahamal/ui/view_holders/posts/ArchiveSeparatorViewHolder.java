/*
 * Plain holder for a separator row, with no binding or behavior of its own.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ArchiveSeparatorViewHolder extends RecyclerView.ViewHolder {

    public ArchiveSeparatorViewHolder(View itemView) {
        super(itemView);
    }
}
