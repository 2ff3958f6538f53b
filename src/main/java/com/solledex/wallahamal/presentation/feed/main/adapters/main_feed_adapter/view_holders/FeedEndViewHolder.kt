/*
 * Adds no fields or behavior to BaseFeedViewHolder and only wraps the given item view.
 */
package com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders

import android.view.View
import com.solledex.wallahamal.presentation.base.view_holders.BaseFeedViewHolder

class FeedEndViewHolder(itemView: View) : BaseFeedViewHolder(itemView)
