/*
 * Shows a row of hashtags inside one feed item by hosting a nested horizontal RecyclerView. The
 * constructor sets up the layout manager and a MainFeedHashTagsAdapter once. Both setHashTags
 * overloads pass a list to that same adapter's updateList, so rebinding the holder swaps the list
 * contents and never builds a new adapter.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.presentation.base.view_holders.BaseFeedViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_hashtags_adapter.MainFeedHashTagsAdapter

class HashtagsViewHolder(itemView: View) : BaseFeedViewHolder(itemView) {

    private val hashTagsRecyclerView: RecyclerView = itemView.findViewById(R.id.leading_hashtags_recycler_view)
    private var mainFeedHashTagsAdapter: MainFeedHashTagsAdapter?= null

    init {
        setRecycleViewProperties()
    }

    private fun setRecycleViewProperties() {
        // The third argument turns on reverse layout, so the first hashtag is placed at the end
        // edge of the row, the right side in a left-to-right layout.
        val recyclerViewLayoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, true)
        hashTagsRecyclerView.layoutManager = recyclerViewLayoutManager
        mainFeedHashTagsAdapter = MainFeedHashTagsAdapter()
        hashTagsRecyclerView.adapter = mainFeedHashTagsAdapter
    }
    
    
    fun setHashTags(hashTagsItem: HashTagsItem) {
        // The adapter is assigned in init, so after construction this safe call always reaches it.
        mainFeedHashTagsAdapter?.updateList(hashTagsItem.hashTags)
    }
    
    fun setHashTags(hashTags: List<HashTag>) {
        mainFeedHashTagsAdapter?.updateList(hashTags)
    }
}
