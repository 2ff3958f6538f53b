/*
 * Hosts a nested horizontal list of hot hashtags inside a row. The constructor binds the inner
 * RecyclerView and attaches a new adapter, so setHashtags() can only be called after construction.
 * It just hands the list to that adapter.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.ui.adapters.HotHashtagsAdapter;

import java.util.List;

public class HotHashtagsListViewHolder extends RecyclerView.ViewHolder {

    private HotHashtagsAdapter mHotHashtagsAdapter;

    @BindView(R.id.hot_hashtags_list_recycler_view)
    RecyclerView mHashtagsRecyclerView;

    public HotHashtagsListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        setRecycleViewProperties();
    }

    private void setRecycleViewProperties() {
        // reverseLayout is true, so items are laid out from the end. In a left-to-right layout the
        // first hashtag sits at the right edge.
        mHashtagsRecyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, true));
        mHotHashtagsAdapter = new HotHashtagsAdapter();
        mHashtagsRecyclerView.setAdapter(mHotHashtagsAdapter);
    }

    /**
     * Replaces the inner adapter's data. This holder keeps no copy of its own.
     */
    public void setHashtags(List<HashTag> hotHashtags) {
        mHotHashtagsAdapter.setHashtags(hotHashtags);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }
}
