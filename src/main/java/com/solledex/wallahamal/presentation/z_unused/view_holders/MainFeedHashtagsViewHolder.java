/*
 * Shows a horizontal strip of hashtags in a feed row. The constructor binds the RecyclerView, sets
 * a reversed horizontal layout with fixed size and creates the adapter. Both setHashtags overloads
 * then pass a list to that adapter: one takes the combined list of a HashTagsComponentModel and
 * the other a plain list.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.HashTagsComponentModel;
import com.solledex.wallahamal.presentation.z_unused.adapters.LeadingHashtagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainFeedHashtagsViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.leading_hashtags_recycler_view)
    RecyclerView leadingHashTagsRecyclerView;
    private LeadingHashtagsAdapter leadingHashTagsAdapter;

    public MainFeedHashtagsViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        setRecycleViewProperties();
    }

    private void setRecycleViewProperties() {
        // Reversed layout places the first hashtag at the row's end, the right side in a
        // left-to-right layout.
        LinearLayoutManager llm = new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, true);
        leadingHashTagsRecyclerView.setLayoutManager(llm);
        // Fixed size tells the RecyclerView that adapter changes don't alter its own size, so it
        // can skip a full relayout on updates.
        leadingHashTagsRecyclerView.setHasFixedSize(true);
        leadingHashTagsAdapter = new LeadingHashtagsAdapter();
        leadingHashTagsRecyclerView.setAdapter(leadingHashTagsAdapter);
    }

    public void setHashtags(HashTagsComponentModel hashtags) {
        ArrayList<HashTag> combinedList = hashtags.getCombinedList();
        leadingHashTagsAdapter.setHashTags(combinedList);
    }

    public void setHashtags(List<HashTag> leadingHashTags) {
        leadingHashTagsAdapter.setHashTags(leadingHashTags);
    }

    public synchronized void onVisibilityChanged(boolean isScrolling) {
    }

}
