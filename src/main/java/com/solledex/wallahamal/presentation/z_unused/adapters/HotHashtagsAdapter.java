/*
 * Shows a list of HashTag items. Each row is inflated from the hashtag item layout into a
 * HotHashtagHolder and bound with its item and its position. setHashtags replaces the whole list
 * and redraws every row.
 */
package com.solledex.wallahamal.presentation.z_unused.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.presentation.z_unused.view_holders.HotHashtagHolder;

import java.util.ArrayList;
import java.util.List;

public class HotHashtagsAdapter extends RecyclerView.Adapter<HotHashtagHolder> {
    private List<HashTag> mHashtags = new ArrayList<>();

    @Override
    public HotHashtagHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        @LayoutRes int layoutId = R.layout.posts_list_hashtag_item;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HotHashtagHolder(inflater.inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull HotHashtagHolder holder, int position) {
        // The holder receives the row's position as well as the item.
        holder.bind(mHashtags.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list, possible after setHashtags(null), counts as zero rows instead of throwing.
        return mHashtags != null ? mHashtags.size() : 0;
    }

    public void setHashtags(List<HashTag> hashtags) {
        // The caller's list is stored by reference, so later changes to it appear only after
        // another notify call.
        mHashtags = hashtags;
        notifyDataSetChanged();
    }
}
