/*
 * Supplies a RecyclerView with hashtag rows, inflating leading_hashtag_list_item for each one and
 * handing the item to MainFeedHashtagItemViewHolder.bind. The list changes in one of two ways.
 * setHashTags swaps in a new list reference and redraws every row. updateList diffs the old items
 * against the new ones and posts only the changes.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter.view_holders.MainFeedHashtagItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainFeedHashTagsAdapter extends RecyclerView.Adapter<MainFeedHashtagItemViewHolder> {

    private List<HashTag> mHashTags = new ArrayList<>();

    @NonNull
    @Override
    public MainFeedHashtagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.leading_hashtag_list_item, parent, false);
        return new MainFeedHashtagItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MainFeedHashtagItemViewHolder holder, int position) {
        holder.bind(mHashTags.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A list set to null through setHashTags reports zero rows here.
        return mHashTags != null ? mHashTags.size() : 0;
    }

    public void setHashTags(List<HashTag> hashTags) {
        // Keeps the caller's list object rather than a copy, so a later updateList clears and
        // refills that same object.
        this.mHashTags = hashTags;
        // Redraws every row with no item animations.
        notifyDataSetChanged();
    }

    public void updateList(List<HashTag> newList) {
        // Diff a copy of the current items against newList, then copy newList in before
        // dispatching, so the notifications already see the new items.
        MainFeedHashTagItemsDiffCallback diffCallback = new MainFeedHashTagItemsDiffCallback(new ArrayList<>(mHashTags), newList);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback);
        mHashTags.clear();
        mHashTags.addAll(newList);
        diffResult.dispatchUpdatesTo(this);
    }
}
