/*
 * Shows a list of hashtags, one inflated item per entry, handing each holder its hashtag and its
 * position. setHashtags swaps in a new list and redraws every row.
 */
package com.solledex.wallahamal.ui.adapters;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.ui.view_holders.posts.HotHashtagHolder;

import java.util.ArrayList;
import java.util.List;

public class HotHashtagsAdapter extends RecyclerView.Adapter<HotHashtagHolder> {

    private List<HashTag> mHashtags = new ArrayList<>();

    @Override
    public HotHashtagHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new HotHashtagHolder(inflater.inflate(R.layout.posts_list_hashtag_item, parent, false));

    }

    @Override
    public void onBindViewHolder(HotHashtagHolder holder, int position) {
        holder.bind(mHashtags.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list passed to setHashtags shows as zero rows instead of failing.
        return mHashtags != null ? mHashtags.size() : 0;
    }

    /**
     * The caller's list is kept as given and used for both counting and binding.
     */
    public void setHashtags(List<HashTag> mHashtags) {
        this.mHashtags = mHashtags;
        notifyDataSetChanged();
    }
}
