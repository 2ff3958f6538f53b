/*
 * Declares the read-more, comments and share actions of a video feed.
 */
package com.solledex.wallahamal.presentation.feed.video.video_feed_adapter

interface VideoFeedAdapterCallback {
    fun onReadMore(postId: String)
    fun onCommentsButtonClicked(postId: String)
    fun onShare(shareType: Int, postId: String)
}
