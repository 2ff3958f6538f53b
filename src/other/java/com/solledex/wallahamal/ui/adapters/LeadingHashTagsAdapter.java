/*
 * Renders the leading hashtags list: each row inflates one layout and binds a HashTag together
 * with its position. setHashTags replaces the whole list and refreshes every row at once.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.ui.view_holders.posts.LeadingHashTagItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LeadingHashTagsAdapter extends RecyclerView.Adapter<LeadingHashTagItemViewHolder> {
    private List<HashTag> mHashTags = new ArrayList<>();


    @Override
    public LeadingHashTagItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        return new LeadingHashTagItemViewHolder(inflater.inflate(R.layout.leading_hashtag_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LeadingHashTagItemViewHolder holder, int position) {
        holder.bind(mHashTags.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list from setHashTags counts as empty, giving zero rows.
        return mHashTags != null ? mHashTags.size() : 0;
    }

    /**
     * The caller's list is kept as given and read directly by getItemCount and onBindViewHolder.
     */
    public void setHashTags(List<HashTag> leadingHashTags) {
        this.mHashTags = leadingHashTags;
        notifyDataSetChanged();
    }
}
