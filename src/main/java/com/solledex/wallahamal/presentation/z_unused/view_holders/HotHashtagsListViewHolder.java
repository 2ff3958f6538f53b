/*
 * Hosts a horizontal list of hashtags inside one row of an outer list. The constructor binds the
 * inner RecyclerView and gives it a layout manager and a fresh adapter, so setHashtags() can be
 * called right after construction and simply hands the list to that adapter.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.presentation.z_unused.adapters.HotHashtagsAdapter;

import java.util.List;

public class HotHashtagsListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.hot_hashtags_list_recycler_view)
    RecyclerView mHashtagsRecyclerView;

    private HotHashtagsAdapter mHotHashtagsAdapter;

    public HotHashtagsListViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        setRecycleViewProperties();
    }

    private void setRecycleViewProperties() {
        // The third argument reverses the layout, so the first hashtag sits at the row's end, the
        // right side in a left-to-right layout.
        mHashtagsRecyclerView.setLayoutManager(
                new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, true));
        mHotHashtagsAdapter = new HotHashtagsAdapter();
        mHashtagsRecyclerView.setAdapter(mHotHashtagsAdapter);
    }

    public void setHashtags(List<HashTag> hashtags) {
        mHotHashtagsAdapter.setHashtags(hashtags);
    }

    public void onVisibilityChanged(boolean isVisible) {
    }
}
