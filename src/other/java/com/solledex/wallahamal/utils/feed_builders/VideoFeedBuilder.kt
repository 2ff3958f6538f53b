/*
 * Flattens posts into a feed that holds one VideoPost item per video media, with optional timed ad
 * items between them. For feed type 3, createFeed reserves three leading placeholder slots.
 * addSelectedPost fills those slots with the chosen post's videos and removeSelectedPost clears
 * them again. The chosen post is kept in selectedPost so later insertions drop it from incoming
 * batches. updatePosts, removePosts and updatePostsComments find feed items by matching
 * VideoPost.postId against Post.uid.
 */
package com.solledex.wallahamal.utils.feed_builders

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.koin.prefManager
import com.solledex.wallahamal.objects.EmptyView
import com.solledex.wallahamal.objects.Media
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.objects.ads.TimedAdItem
import com.solledex.wallahamal.utils.Consts
import kotlin.math.max

class VideoFeedBuilder : BaseFeedBuilder(2) {
    companion object {
        const val SELECTED_POST_MEDIA_INDEX_1 = 0
        const val SELECTED_POST_MEDIA_INDEX_2 = 1
        const val SELECTED_POST_MEDIA_INDEX_3 = 2

        const val FIRST_POST_INDEX_TAB = 0
        const val FIRST_POST_INDEX_ACTIVITY = 3
    }

    /**
     * Set by addSelectedPost before its empty-media check, so even a post without media is stored.
     * Cleared by removeSelectedPost, and read only when filtering new batches by key.
     */
    private var selectedPost: Post? = null

    override fun createFeed() = mutableListOf<FeedListItem>().apply {
        // Feed type 3 reserves the first three slots for the selected post
        if (type == 3) {
            add(0, FeedListItem(EmptyView()))
            add(1, FeedListItem(EmptyView()))
            add(2, FeedListItem(EmptyView()))
        }
    }

    /**
     * selectedMediaIndex is 1-based, so 2 selects mediaList[1]. The feed must already hold at
     * least three items, because slots 0 to 2 are overwritten by index rather than inserted.
     */
    fun addSelectedPost(feed: MutableList<FeedListItem>, post: Post, selectedMediaIndex: Int) {
        selectedPost = post

        val mediaList = post.media
        if (mediaList.isNullOrEmpty()) return

        val selectVideoPost: VideoPost = createVideoPost(post, mediaList[selectedMediaIndex-1], true)
        val remainingVideosFromSelectedPost: List<VideoPost> = getRemainingVideosFromSelectedPost(post, selectedMediaIndex)

        val list = mutableListOf<FeedListItem>()
        // The selected video always lands so the block ends at slot 2. With 0 other videos the
        // slots are [empty, empty, selected], with 1 they are [empty, selected, other], and with 2
        // they are [selected, other, other]. With three or more other videos no branch matches, so
        // the feed is left unchanged.
        when (remainingVideosFromSelectedPost.size) {
            0 -> {
                list.add(0, FeedListItem(EmptyView()))
                list.add(1, FeedListItem(EmptyView()))
                list.add(2, FeedListItem(selectVideoPost))
            }
            1 -> {
                list.add(0, FeedListItem(EmptyView()))
                list.add(1, FeedListItem(selectVideoPost))
                list.add(2, FeedListItem(remainingVideosFromSelectedPost[0]))
            }
            2 -> {
                list.add(0, FeedListItem(selectVideoPost))
                list.add(1, FeedListItem(remainingVideosFromSelectedPost[0]))
                list.add(2, FeedListItem(remainingVideosFromSelectedPost[1]))
            }
        }

        list.forEachIndexed { index, feedListItem ->
            feed[index] = feedListItem
        }
    }

    /**
     * Overwrites slots 0 to 2 in place, so the list size is unchanged. At least three items are
     * needed.
     */
    fun removeSelectedPost(feed: MutableList<FeedListItem>) {
        feed[0] = FeedListItem(EmptyView())
        feed[1] = FeedListItem(EmptyView())
        feed[2] = FeedListItem(EmptyView())
        selectedPost = null
    }

    /**
     * Keeps only video media other than the selected one, in media order, each flagged as
     * selected. For example, media [video, image, video] with selectedMediaIndex 1 skips index 0,
     * drops the image and yields one item.
     */
    private fun getRemainingVideosFromSelectedPost(post: Post, selectedMediaIndex: Int): List<VideoPost> {
        val remainingVideosFromSelectedPost = mutableListOf<VideoPost>()

        val mediaList = post.media
        if (mediaList.isEmpty() || mediaList.size == 1) {
            return remainingVideosFromSelectedPost
        }
        mediaList.forEachIndexed { index, media ->
            if (index != selectedMediaIndex -1) {
                if (media.type == "video") {
                    remainingVideosFromSelectedPost.add(createVideoPost(post, media, true))
                }
            }
        }
        return remainingVideosFromSelectedPost
    }

    /**
     * Both top insertions place the items at firstPostIndex with no ads, after the selected post
     * is filtered out.
     */
    override fun addTempFirstPosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        val newPosts = removeSelectedPostFromNewUpdate(posts)
        addPostsWithoutAds(feed, newPosts, true)
    }

    override fun addNewPostsToFeed(feed: MutableList<FeedListItem>, posts: List<Post>) {
        val newPosts = removeSelectedPostFromNewUpdate(posts)
        addPostsWithoutAds(feed, newPosts, true)
    }

    override fun addPostsToFeedBottom(feed: MutableList<FeedListItem>, posts: List<Post>) {
        val newPosts = removeSelectedPostFromNewUpdate(posts)
        addPostsWithoutAds(feed, newPosts, false)
    }

    /**
     * Appends the posts, then picks ad slots every numberOfPostsToShowAd items after startIndex.
     * For example, with startIndex 0, a step of 3 and a feed that grows to 8 items, the ad slots
     * are 3 and 6.
     */
    override fun addPostsWithAds(feed: MutableList<FeedListItem>, posts: List<Post>) {
        val numberOfPostsWithoutAds: Int = firstPostIndex

        if (posts.isEmpty()) {
            return
        }

        // If the last ad sits beyond firstPostIndex, counting starts one item past it. Otherwise
        // it starts at firstPostIndex.
        var startIndex = max(getLastAdIndex(feed), numberOfPostsWithoutAds)
        if (startIndex != numberOfPostsWithoutAds) {
            startIndex++
        }

        feed.addAll(covertPostsListToFeedListItemsList(posts))

        val adIndexes = mutableListOf<Int>()
        for (index in startIndex until feed.size step numberOfPostsToShowAd) {
            if (index != startIndex) { // Exclude the startIndex
                adIndexes.add(index)
            }
        }

        val adBaseModel = getAdModel(Consts.AD_MODEL_TYPE_VIDEO_FEED)
        adBaseModel?.let {
            // Converts the setting from seconds to milliseconds, so 15 becomes 15000L.
            val duration = (prefManager.settings.videoFeedAdTimerDurationSec * 1000).toLong()
            val timedAdItems = mutableListOf<BaseFeedAdItem>()
            // Gives each ad a consecutive adItemsCounter value. The counter only advances when an
            // ad model exists.
            repeat(adIndexes.size) {
                timedAdItems.add(TimedAdItem(adItemsCounter, adBaseModel, duration))
                adItemsCounter++
            }

            // The indexes were computed before any ad was placed. Walking them from highest to
            // lowest keeps each lower index pointing at the same item when a higher one is filled.
            for (index in adIndexes.size - 1 downTo 0) {
                addBannerAd(feed, adIndexes[index], timedAdItems[index])
            }

            // When the feed ends with an ad, that ad takes the timestamp of the last video post
            if (feed.isNotEmpty() && feed.last().item is BaseFeedAdItem) {
                val lastVideoPostIndex = getLastIndexByType(14, feed)
                // Only an index above 0 that holds a VideoPost is used. A match at index 0 leaves
                // the ad's timestamp as it is.
                if (lastVideoPostIndex > 0 && feed[lastVideoPostIndex].item is VideoPost) {
                    val adItem = feed.last().item as BaseFeedAdItem
                    adItem.timestamp = (feed[lastVideoPostIndex].item as VideoPost).timestamp
                }
            }
        }
    }

    /**
     * Inserting at firstPostIndex keeps the reserved leading slots at the front.
     */
    override fun addPostsWithoutAds(feed: MutableList<FeedListItem>, posts: List<Post>, addToTop: Boolean) {
        if (addToTop) {
            feed.addAll(firstPostIndex, covertPostsListToFeedListItemsList(posts))
        } else {
            feed.addAll(covertPostsListToFeedListItemsList(posts))
        }
    }

    /**
     * Posts that have no matching item in the feed are not added. The replacement items are built
     * with the selected flag false, and this holds even inside the three leading slots.
     */
    override fun updatePosts(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    ) {
        logD(this, "-------------------- updatePosts --------------------")
        logD(this, "updatePosts -> START ->  feed size: ${feed.size}")

        posts.forEach {
            val tr_post: Post = it
            val tr_postId = tr_post.uid

            var itemIndex = -1
            // Scanning backwards means removeAt never shifts an index that has not been visited
            // yet. As a result, itemIndex ends at the lowest removed position. For example, if a
            // post's items sit at 4 and 5, both are removed and the new items are inserted from 4.
            for (i in feed.size - 1 downTo 0) {
                val currPost = feed[i].item as? VideoPost ?: continue
                if (tr_postId == currPost.postId) {
                    feed.removeAt(i)
                    itemIndex = i
                }
            }
            if (itemIndex != -1) {
                feed.addAll(itemIndex, covertPostsListToFeedListItemsList(listOf(tr_post)))
            }
        }
        logD(this, "updatePosts -> END ->  feed size: ${feed.size}")
    }

    /**
     * Removes every video item of each post, wherever it sits, so the feed can shrink below its
     * leading slots.
     */
    override fun removePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        posts.forEach { tr_post ->
            for (i in feed.size-1 downTo 0) {
                val post = feed[i].item as? VideoPost ?: continue
                if (post.postId == tr_post.uid) {
                    feed.removeAt(i)
                }
            }
        }
    }

    //except Video Ad
    fun updatePostsComments(feed: MutableList<FeedListItem>, posts: List<Post>) {
        // Only VideoPost items are touched, so ad items keep their state. Assigning by index keeps
        // the list size, so iteration continues over every item.
        posts.forEach { tr_post ->
            feed.forEachIndexed { index, feedDashBoardItem ->
                val currPost = feedDashBoardItem.item as? VideoPost ?: return@forEachIndexed
                val currPostId = currPost.postId
                if (currPostId == tr_post.uid) {
                    feed[index] = feedDashBoardItem.copy(item = currPost.copy(commentsCounter = tr_post.commentsCounter, id = currPost.id))
                }
            }
        }
    }

    /**
     * A post adds one item per video media. Posts without video media add nothing.
     */
    private fun covertPostsListToFeedListItemsList(posts: List<Post>): MutableList<FeedListItem> {
        val list = mutableListOf<FeedListItem>()
        posts.forEach { currPost ->
            val mediaList = currPost.media
            for (media: Media in mediaList) {
                if (media.type == "video") {
                    val videoPost = createVideoPost(currPost, media, false)
                    list.add(FeedListItem(videoPost))
                }
            }
        }
        return list
    }

    /**
     * Each VideoPost carries the post's fields but only the single given media. The selected flag
     * is set after construction.
     */
    private fun createVideoPost(currPost: Post, media: Media, isSelectedPost: Boolean): VideoPost {
        return VideoPost(
            postId = currPost.uid,
            timestamp = currPost.timestamp,
            commentsCounter = currPost.commentsCounter,
            content = currPost.content,
            media = media,
            writer = currPost.writer
        ).also {
            it.selectedPost = isSelectedPost
        }
    }

    private fun removeSelectedPostFromNewUpdate(posts: List<Post>): List<Post> {
        // Only type 3 tracks a selected post, so other types get the batch back unchanged.
        if (type != 3) return posts

        var trList = posts
        selectedPost?.let { post ->
            trList = posts.toMutableList().apply {
                // Matching here uses key, whereas the update and removal methods match uid against
                // postId.
                removeAll { item -> item.key == post.key }
            }.toList()
        }
        return trList
    }
}
