/*
 * A feed row holder with no behaviour beyond BaseFeedViewHolder.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

import android.view.View

class FeedEndViewHolder(itemView: View) : BaseFeedViewHolder(itemView)
