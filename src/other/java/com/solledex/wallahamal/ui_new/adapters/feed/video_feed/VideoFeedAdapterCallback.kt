/*
 * Callbacks for comment, share and read-more actions on a post.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.video_feed

interface VideoFeedAdapterCallback {
    fun onCommentsButtonClicked(postId: String?)

    fun onShare(shareType: Int, postId: String?)

    fun onReadMore(postId: String?)
}
