/*
 * Holds a horizontal, reversed list of hashtags inside a row of the outer list. The inner
 * RecyclerView and its LeadingHashTagsAdapter are created once in the constructor. Both
 * setHashtags overloads only replace the adapter's data; one of them takes the combined list from
 * a HashTagsComponentModel.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.HashTagsComponentModel;
import com.solledex.wallahamal.ui.adapters.LeadingHashTagsAdapter;

import java.util.ArrayList;
import java.util.List;

public class LeadingHashTagsViewHolder extends RecyclerView.ViewHolder
{
    @BindView(R.id.leading_hashtags_recycler_view)
    RecyclerView leadingHashTagsRecyclerView;
    private LeadingHashTagsAdapter leadingHashTagsAdapter;

    public LeadingHashTagsViewHolder(View itemView)
    {
        super(itemView);
        ButterKnife.bind(this, itemView);
        // Must run after ButterKnife.bind, because it uses leadingHashTagsRecyclerView.
        setRecycleViewProperties();
    }

    private void setRecycleViewProperties()
    {
        // With reverseLayout set to true, the first hashtag is placed at the end side of the row
        // instead of the start.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, true);
        leadingHashTagsRecyclerView.setLayoutManager(linearLayoutManager);
        // Declares that adapter changes do not alter the RecyclerView's own size, so it can skip
        // re-measuring when the hashtags are replaced.
        leadingHashTagsRecyclerView.setHasFixedSize(true);
        leadingHashTagsAdapter = new LeadingHashTagsAdapter();
        leadingHashTagsRecyclerView.setAdapter(leadingHashTagsAdapter);
    }

    public void setHashtags(HashTagsComponentModel hashtagList)
    {
        ArrayList<HashTag> combinedHashtagList = hashtagList.getCombinedList();
        leadingHashTagsAdapter.setHashTags(combinedHashtagList);
    }

    public void setHashtags(List<HashTag> tagsList)
    {
        leadingHashTagsAdapter.setHashTags(tagsList);
    }

    synchronized public void onVisibilityChanged(boolean isVisible)
    {
    }
}
