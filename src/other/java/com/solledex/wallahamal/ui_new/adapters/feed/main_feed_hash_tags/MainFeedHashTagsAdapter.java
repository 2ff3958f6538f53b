package com.solledex.wallahamal.ui_new.adapters.feed.main_feed_hash_tags;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.ui.view_holders.posts.LeadingHashTagItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MainFeedHashTagsAdapter extends RecyclerView.Adapter<LeadingHashTagItemViewHolder> {

    private List<HashTag> mHashTags = new ArrayList<>();

    @NonNull
    @Override
    public LeadingHashTagItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new LeadingHashTagItemViewHolder(inflater.inflate(R.layout.leading_hashtag_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LeadingHashTagItemViewHolder holder, int position) {
        holder.bind(mHashTags.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mHashTags != null ? mHashTags.size() : 0;
    }

    public void setHashTags(List<HashTag> hashTags) {
        // Keeps the caller's list itself, not a copy. A null list shows zero items.
        mHashTags = hashTags;
        notifyDataSetChanged();
    }

    public void updateList(List<HashTag> hashTags) {
        // Keeps its own copy, so a list handed in through setHashTags is left untouched; a null
        // list, here or from setHashTags, counts as zero items.
        final List<HashTag> newList = hashTags != null ? new ArrayList<>(hashTags) : new ArrayList<>();
        final List<HashTag> oldList = mHashTags != null ? mHashTags : new ArrayList<>();
        // The diff reads the old contents, so it is computed before mHashTags is replaced, and
        // the updates are dispatched once the adapter holds the new list.
        final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new MainFeedHashTagItemsDiffCallback(oldList, newList));
        mHashTags = newList;
        diffResult.dispatchUpdatesTo(this);
    }
}
