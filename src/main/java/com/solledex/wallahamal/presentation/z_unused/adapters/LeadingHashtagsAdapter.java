/*
 * Shows a list of HashTag items as MainFeedHashtagItemViewHolder rows inflated from the
 * leading-hashtag layout. Each holder is bound with its item and its position. setHashTags
 * replaces the whole list and redraws every row.
 */
package com.solledex.wallahamal.presentation.z_unused.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter.view_holders.MainFeedHashtagItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class LeadingHashtagsAdapter extends RecyclerView.Adapter<MainFeedHashtagItemViewHolder> {

    private List<HashTag> mHashTags = new ArrayList<>();

    @NonNull
    @Override
    public MainFeedHashtagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MainFeedHashtagItemViewHolder(inflater.inflate(R.layout.leading_hashtag_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MainFeedHashtagItemViewHolder holder, int position) {
        // The holder receives the position along with the hashtag.
        holder.bind(mHashTags.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list, which setHashTags allows, counts as zero rows.
        return mHashTags != null ? mHashTags.size() : 0;
    }

    public void setHashTags(List<HashTag> mHashTags) {
        // The parameter has the same name as the field, so `this.` is required. The list is stored
        // by reference, not copied.
        this.mHashTags = mHashTags;
        notifyDataSetChanged();
    }
}
