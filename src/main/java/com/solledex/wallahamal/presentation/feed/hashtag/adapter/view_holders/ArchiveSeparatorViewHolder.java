/*
 * Holds the static archive separator row; it keeps only the inflated view and binds no data.
 */
package com.solledex.wallahamal.presentation.feed.hashtag.adapter.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ArchiveSeparatorViewHolder extends RecyclerView.ViewHolder {

    public ArchiveSeparatorViewHolder(View itemView) {
        super(itemView);
    }
}
