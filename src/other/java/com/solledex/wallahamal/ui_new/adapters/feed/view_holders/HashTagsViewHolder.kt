/*
 * Holds a horizontal list of hash tags inside a feed row. The inner adapter is created once in
 * init, and each setHashTags call hands it a new list.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.ui_new.adapters.feed.main_feed_hash_tags.MainFeedHashTagsAdapter

class HashTagsViewHolder(itemView: View) : BaseFeedViewHolder(itemView) {
    private val hashTagsRecyclerView: RecyclerView =
        itemView.findViewById(R.id.leading_hashtags_recycler_view)

    private var mainFeedHashTagsAdapter: MainFeedHashTagsAdapter? = null

    private fun setRecycleViewProperties() {
        // reverseLayout is true, so tags are laid out starting from the end edge.
        val layoutManager = LinearLayoutManager(itemView.context, RecyclerView.HORIZONTAL, true)
        hashTagsRecyclerView.layoutManager = layoutManager
        hashTagsRecyclerView.setHasFixedSize(true)

        mainFeedHashTagsAdapter = MainFeedHashTagsAdapter()
        hashTagsRecyclerView.adapter = mainFeedHashTagsAdapter
    }

    fun setHashTags(hashTagsItem: HashTagsItem) {
        // init creates the adapter before any call can reach here, so the null check never skips
        // the update.
        mainFeedHashTagsAdapter?.updateList(hashTagsItem.getHashTags())
    }

    fun setHashTags(hashTags: List<HashTag>) {
        mainFeedHashTagsAdapter?.updateList(hashTags)
    }

    init {
        setRecycleViewProperties()
    }
}
