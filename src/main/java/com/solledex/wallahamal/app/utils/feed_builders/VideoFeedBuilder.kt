/*
 * Builds and maintains a list of FeedListItem rows for a video feed, where each video media entry
 * of a Post becomes its own VideoPost row. In the activity type, createFeed reserves three leading
 * EmptyView slots. addSelectedPost fills those slots with the chosen post's videos, and
 * removeSelectedPost resets them. While a post is selected, the insert methods drop it from
 * incoming lists so it does not appear twice. Other methods add rows at the top or bottom, insert
 * timed ads, and replace, remove or refresh rows by post uid; the caller owns the feed list and it
 * is edited in place.
 */
package com.solledex.wallahamal.app.utils.feed_builders

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.Consts
import com.solledex.wallahamal.objects.EmptyView
import com.solledex.wallahamal.objects.Media
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.objects.ads.TimedAdItem

class VideoFeedBuilder : BaseFeedBuilder(BaseFeedBuilder.TYPE_VIDEO_FEED){

    companion object {
        const val FIRST_POST_INDEX_TAB = 0
        /**
         * Rows 0 to 2 (3-3, 3-2, 3-1) are the reserved slots in the activity feed, so ordinary
         * posts start after them.
         */
        const val FIRST_POST_INDEX_ACTIVITY = 3
        const val SELECTED_POST_MEDIA_INDEX_1 = 0
        const val SELECTED_POST_MEDIA_INDEX_2 = 1
        const val SELECTED_POST_MEDIA_INDEX_3 = 2
    }

    /**
     * Set by addSelectedPost and cleared by removeSelectedPost; while it is non-null,
     * removeSelectedPostFromNewUpdate filters this post out of incoming updates.
     */
    private var selectedPost : Post? = null

    override fun createFeed(): MutableList<FeedListItem> {
        val emptyFeed = mutableListOf<FeedListItem>()

        // Only the activity type gets the three placeholder rows; any other type starts with an
        // empty list.
        if (type == TYPE_VIDEO_FEED_ACTIVITY) {
            emptyFeed.add(FIRST_POST_INDEX_ACTIVITY - 3, FeedListItem(EmptyView()))
            emptyFeed.add(FIRST_POST_INDEX_ACTIVITY - 2, FeedListItem(EmptyView()))
            emptyFeed.add(FIRST_POST_INDEX_ACTIVITY - 1, FeedListItem(EmptyView()))
        }

        return emptyFeed
    }

    /**
     * selectedMediaIndex is 1-based, so the value 1 picks post.media[0]. The feed must already
     * hold the three reserved rows, because the result is written over indices 0 to 2.
     */
    fun addSelectedPost(feed : MutableList<FeedListItem>, post: Post, selectedMediaIndex : Int){
        selectedPost = post
        if (post.media.isNullOrEmpty()){
            return
        }

        // The selected media is used whatever its type, while the remaining entries must be of
        // type video.
        val selectedVideoPost = createVideoPost(post, post.media[selectedMediaIndex - 1], true)
        val remainingVideosList = getRemainingVideosFromSelectedPost(post, selectedMediaIndex)


        val updatedPostList = arrayListOf<FeedListItem>()


        // The filled slots are right-aligned, so the selected video always comes before the other
        // videos. For example, with one remaining video the slots become empty, selected,
        // remaining. With three or more remaining videos no branch matches, and the list stays
        // empty and the feed is left unchanged.
        when(remainingVideosList.size){
            0 -> {
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 3, FeedListItem(EmptyView()))
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 2, FeedListItem(EmptyView()))
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 1, FeedListItem(selectedVideoPost))
            }
            1 -> {
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 3, FeedListItem(EmptyView()))
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 2, FeedListItem(selectedVideoPost))
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 1, FeedListItem(remainingVideosList[0]))
            }
            2 -> {
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 3, FeedListItem(selectedVideoPost))
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 2, FeedListItem(remainingVideosList[0]))
                updatedPostList.add(FIRST_POST_INDEX_ACTIVITY - 1, FeedListItem(remainingVideosList[1]))
            }
        }

        updatedPostList.forEachIndexed { index, feedListItem ->
            feed[index] = feedListItem
        }
    }

    fun removeSelectedPost(feed : MutableList<FeedListItem>){

        // Restores the placeholders that createFeed put there, so later addSelectedPost calls can
        // overwrite the same slots.
        feed[FIRST_POST_INDEX_ACTIVITY - 3] = FeedListItem(EmptyView())
        feed[FIRST_POST_INDEX_ACTIVITY - 2] = FeedListItem(EmptyView())
        feed[FIRST_POST_INDEX_ACTIVITY - 1] = FeedListItem(EmptyView())

        selectedPost = null
    }

    private fun getRemainingVideosFromSelectedPost(post: Post, selectedMediaIndex: Int): List<VideoPost>{
        val remainingVideosList = arrayListOf<VideoPost>()

        // With zero or one media entry there is nothing besides the selected entry, so an empty
        // list is returned.
        if (post.media.isEmpty() || post.media.size == 1){
            return remainingVideosList
        }

        post.media.forEachIndexed { index, media ->
            if (index != selectedMediaIndex - 1 && media.type == "video"){
                remainingVideosList.add(createVideoPost(post, media, true))
            }
        }
        return remainingVideosList
    }

    override fun addTempFirstPosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        addPostsWithoutAds(feed, removeSelectedPostFromNewUpdate(posts), true)
    }

    override fun addNewPostsToFeed(feed: MutableList<FeedListItem>, posts: List<Post>) {
        addPostsWithoutAds(feed, removeSelectedPostFromNewUpdate(posts), true)
    }
    override fun addPostsToFeedBottom(feed: MutableList<FeedListItem>, posts: List<Post>) {
        addPostsWithoutAds(feed, removeSelectedPostFromNewUpdate(posts), false)
    }

    override fun addPostsWithAds(feed: MutableList<FeedListItem>, posts: List<Post>) {
        if (posts.isEmpty()) return

        // Ad slots are counted from just after the last existing ad, or from the first post index
        // if that is larger. For example, with a last ad at 7 and the first post index at 3,
        // counting starts at 8.
        var firstIndexForAd = getLastAdIndex(feed).coerceAtLeast(getFirstPostIndex())

        if (firstIndexForAd != getFirstPostIndex()) {
            firstIndexForAd++
        }

        feed.addAll(covertPostsListToFeedListItemsList(posts))

        val adsPositions_List = mutableListOf<Int>()

        // The start index itself is skipped. For example, with a start of 0, a step of 3 and a
        // size of 10, ads go at 3, 6 and 9.
        for(index in firstIndexForAd until feed.size step numberOfPostsToShowAd){
            if (index != firstIndexForAd){
                adsPositions_List.add(index)
            }
        }


        // If there is no ad model, the posts have already been appended and the method returns
        // without adding ads.
        val adModel = getAdModel(Consts.AD_MODEL_TYPE_VIDEO_FEED) ?: return

        val videoFeedAdTimerDuration = prefManager.settings.videoFeedAdTimerDurationSec


        // One timed ad per slot; the timer takes milliseconds.
        val ads = MutableList<BaseFeedAdItem>(adsPositions_List.size) { TimedAdItem(adItemsCounter++, adModel, videoFeedAdTimerDuration * 1000L) }

        // Ads are inserted from the highest position down so that each insertion does not shift
        // the positions still waiting. Inserting at 3 first would move the slot meant for 6 to 7.
        for (i in (adsPositions_List.size - 1) downTo 0){
            addBannerAd(feed, adsPositions_List[i], ads[i])
        }

        // If the feed now ends with an ad, that ad takes the timestamp of the last video found by
        // getLastIndexByType, as long as that row is a VideoPost at an index above 0.
        if (feed.toList().isNotEmpty()  && feed.toList().last().item is BaseFeedAdItem) {
            val indexOflastVideo = getLastIndexByType(14, feed)

            if (indexOflastVideo > 0 && feed.toList()[indexOflastVideo].item is VideoPost) {
                (feed.toList().last().item as BaseFeedAdItem).timestamp = (feed.toList()[indexOflastVideo].item as VideoPost).timestamp
            }
        }

    }

    override fun addPostsWithoutAds(feed: MutableList<FeedListItem>, posts: List<Post>, addToTop: Boolean) {
        if(addToTop) {
            // Top inserts go after the reserved rows, at getFirstPostIndex, rather than at index
            // 0.
            feed.addAll(getFirstPostIndex(), covertPostsListToFeedListItemsList(posts))
        } else {
            feed.addAll(covertPostsListToFeedListItemsList(posts))
        }
    }

    override fun updatePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        logD(this, "-------------------- updatePosts --------------------")
        logD(this, "updatePosts -> START ->  feed size: ${feed.size}")

        posts.forEach { post ->
            val postUid = post.uid
            var index = -1
            // Scanning backwards lets removeAt run safely, and it leaves index at the lowest
            // removed position. For example, if rows 4 and 5 are removed, the fresh rows go in
            // starting at 4. Posts not found in the feed are not added.
            for (i in feed.size - 1 downTo 0) {
                val feedItem = feed[i].item
                if (feedItem is VideoPost && postUid == feedItem.postId) {
                    feed.removeAt(i)
                    index = i
                }
            }
            if (index != -1) {
                val updatedPost = covertPostsListToFeedListItemsList(listOf(post))
                feed.addAll(index, updatedPost)
            }
        }

        logD(this, "updatePosts -> END ->  feed size: ${feed.size}")
    }

    override fun removePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        posts.forEach { post ->
            for (i in feed.size - 1 downTo 0) {
                val feedItem = feed[i].item
                if (feedItem is VideoPost && feedItem.postId == post.uid) {
                    feed.removeAt(i)
                }
            }
        }
    }

    fun updatePostsComments(feed: MutableList<FeedListItem>, posts: List<Post>){
        posts.forEach { post ->
            feed.forEachIndexed { index, feedListItem ->
                when(feedListItem.item){
                    is VideoPost -> {
                        if ((feedListItem.item as VideoPost).postId == post.uid) {
                            // Replacing by index keeps the list size the same during the
                            // iteration. Only commentsCounter changes, and id is passed explicitly
                            // so it carries over into the copy.
                            feed[index] = feed[index].copy(item = (feedListItem.item as VideoPost).copy(
                                commentsCounter = post.commentsCounter,
                                id = (feedListItem.item as VideoPost).id))
                        }
                    }
                }
            }
        }
    }


    //---------------------- Local Functions --------------------------------------


    private fun covertPostsListToFeedListItemsList(posts: List<Post>): List<FeedListItem> {
        // Rows follow post order and then media order. A post with no video media adds no rows.
        val feedItemList = arrayListOf<FeedListItem>()

        posts.forEach { post ->
            post.media.forEach { media ->
                if (media.type == "video") {
                    val mediaPost = createVideoPost(post, media, false)
                    feedItemList.add(FeedListItem(mediaPost))
                }
            }
        }

        return feedItemList
    }

    private fun createVideoPost(post : Post, media : Media, isSelectedPost : Boolean) : VideoPost {
        val videoPost = VideoPost(post.uid, post.timestamp, post.commentsCounter,
                                post.content, media, post.writer)
        // The flag is set after construction because the VideoPost constructor shown here does not
        // take it.
        videoPost.isSelectedPost = isSelectedPost

        return videoPost
    }

    private fun removeSelectedPostFromNewUpdate(posts: List<Post>): List<Post> {
        // Filtering applies only to the activity feed while a post is selected. Any post with the
        // same key as the selected post is dropped.
        if (type != TYPE_VIDEO_FEED_ACTIVITY) return posts

        if (selectedPost == null) return posts

        val updatedPost = posts.toMutableList()

        updatedPost.removeAll {
            it.key == selectedPost?.key
        }

        return updatedPost.toList()
    }


}
