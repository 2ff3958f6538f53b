/*
 * Builds and edits the main feed, a list whose first four slots are fixed placeholders (king ad or
 * iframe, hashtags, sticky post, empty-list indicator) followed by posts and ads. createFeed must
 * run first, because the slot setters below overwrite those slots by index and would fail on a
 * shorter list. New posts are inserted at getFirstPostIndex. Bottom batches are appended, with
 * native ad items interleaved when the fusion flag is on. Pinned posts are not kept in a fixed
 * slot and are found by scanning for isPinnedPost.
 */
package com.solledex.wallahamal.app.utils.feed_builders

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.Consts
import com.solledex.wallahamal.objects.EmptyList
import com.solledex.wallahamal.objects.EmptyView
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.HashTagsItem
import com.solledex.wallahamal.objects.IFrameItem
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.ads.AdItem
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.objects.ads.KingAdItem

class MainFeedBuilder : BaseFeedBuilder(BaseFeedBuilder.TYPE_MAIN_FEED) {

    /**
     * Slots 0 to 3 are filled by createFeed. FIRST_POST_INDEX is the first position after them,
     * and PINNED_POST_INDEX is where setPinnedPost inserts when the feed is long enough.
     */
    companion object {
        const val KING_AD_INDEX = 0
        const val HASH_TAGS_INDEX = 1
        const val STICKY_POST_INDEX = 2
        const val EMPTY_POST_INDICATOR_INDEX = 3
        const val FIRST_POST_INDEX = 4
        const val PINNED_POST_INDEX = 6
    }

    /**
     * Slot 0 becomes an IFrameItem when the settings hold a non-empty URL. Otherwise it becomes a
     * king ad only if the fusion flag is set and an enabled king ad model exists; in every other
     * case it stays an EmptyView.
     */
    override fun createFeed(): MutableList<FeedListItem> {
        val feed = mutableListOf<FeedListItem>()

        val iFrameIfAssigned = prefManager.getSettings().iFrameItemUrl

        // Each add index equals the current list size, so these calls must stay in this order.
        feed.add(KING_AD_INDEX, FeedListItem(EmptyView()))
        feed.add(HASH_TAGS_INDEX, FeedListItem(EmptyView()))
        feed.add(STICKY_POST_INDEX, FeedListItem(EmptyView()))
        feed.add(EMPTY_POST_INDICATOR_INDEX, FeedListItem(EmptyView()))

        if (!iFrameIfAssigned.isNullOrEmpty()) {
            addIFrameItem(feed, iFrameIfAssigned!!)
        } else {
            // Add REGULAR king ad
            addKingAd(feed)
        }

        return feed
    }

    private fun addIFrameItem(feed: MutableList<FeedListItem>, url: String) {
        feed[KING_AD_INDEX] = FeedListItem(IFrameItem(url))
    }

    private fun addKingAd(feed: MutableList<FeedListItem>) {
        if (prefManager.getSettings().featureFlagFusion) {
            prefManager.getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING)?.let {
                if (it.isEnabled) {
                    feed[KING_AD_INDEX] = FeedListItem(KingAdItem(it, "hamal/main/"))
                }
            }
        }
    }

    /**
     * Both the temporary first posts and new posts go to the top, before existing posts and
     * without ads.
     */
    override fun addTempFirstPosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        addPostsWithoutAds(feed, posts, true)
    }

    override fun addNewPostsToFeed(feed: MutableList<FeedListItem>, posts: List<Post>) {
        addPostsWithoutAds(feed, posts, true)
    }

    override fun addPostsToFeedBottom(feed: MutableList<FeedListItem>, posts: List<Post>) {
        if (prefManager.getSettings().featureFlagFusion) {
            addPostsWithAds(feed, posts)
        } else {
            addPostsWithoutAds(feed, posts, false)
        }
    }

    override fun addPostsWithAds(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    ) {
        if (posts.isEmpty()) {
            return
        }
        // Scanning starts one past the last ad, so counting resumes after it. It never starts
        // before the first post index: if the last ad lies earlier or there is none, the scan
        // starts at the first post index itself.
        var index = getLastAdIndex(feed)
        index = Math.max(index, getFirstPostIndex())
        if (index != getFirstPostIndex()) {
            index += 1
        }
        val postItems: List<FeedListItem> = covertPostsListToFeedListItemsList(posts)
        feed.addAll(postItems)
        val indexesForAdBanner: MutableList<Int> = ArrayList()
        // Older items after the last ad are counted together with the new posts, and only disabled
        // or blocked posts are skipped, so non-post items count too. With numberOfPostsToShowAd =
        // 5 the 5th counted item is marked. Because the counter then resets to 1, the next mark
        // falls on the 9th counted item, so later marks come every 4 items.
        var postsCounter = 0
        for (i in index until feed.size) {
            val contentItem = feed[i].item
            // type 0 is a post; disabled or blocked posts are not counted
            if (contentItem.type == 0 && ((contentItem as Post).disableRegular || contentItem.isBlocked())) {
                continue
            }
            postsCounter++
            if (postsCounter >= numberOfPostsToShowAd) {
                postsCounter = 1
                indexesForAdBanner.add(i)
            }
        }
        val adModel = getAdModel(Consts.AD_MODEL_TYPE_NATIVE_FEED)
        val isNativeAdEnabled = adModel?.isEnabled ?:  false

        // When the native ad model is missing or disabled, the list is empty and no ad is placed.
        // adItemsCounter advances once per created ad.
        val ads = indexesForAdBanner.indices.mapNotNull {
            if (isNativeAdEnabled) {
                AdItem(adItemsCounter++, adModel!!)
            } else {
                null
            }
        }

        (ads.size - 1 downTo 0).forEach {
            addBannerAd(feed, indexesForAdBanner[it], ads[it])
        }

        // A trailing ad takes the timestamp of the last type-0 item. Index 0 is excluded, since
        // that is the king ad slot.
        if (feed.isNotEmpty() && feed.last().item is BaseFeedAdItem) {
            val lastPostIndex = getLastIndexByType(0, feed)
            if (lastPostIndex > 0 && feed[lastPostIndex].item is Post) {
                (feed.last().item as BaseFeedAdItem).timestamp =
                        (feed[lastPostIndex].item as Post).timestamp
            }
        }

    }

    override fun addPostsWithoutAds(
        feed: MutableList<FeedListItem>,
        posts: List<Post>,
        addToTop: Boolean
    ) {
        if (addToTop) {
            // The batch keeps its own order and lands ahead of all existing posts.
            feed.addAll(getFirstPostIndex(), covertPostsListToFeedListItemsList(posts))
        } else {
            feed.addAll(covertPostsListToFeedListItemsList(posts))
        }
    }

    /**
     * Every entry with a matching uid is replaced, but only when its pinned state matches the
     * incoming post. A pinned copy and a regular copy of the same post are therefore updated
     * separately.
     */
    override fun updatePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        for (post in posts) {
            for ((postIndex, feedListItem) in feed.withIndex()) {
                if (feedListItem.item is Post) {
                    val currentPost = feedListItem.item as Post
                    if (currentPost.uid == post.uid) {
                        if (currentPost.isPinnedPost() == post.isPinnedPost()) {
                            feed[postIndex] = FeedListItem(post)
                        }
                    }
                }
            }
        }
    }

    /**
     * Walking backwards lets removeAt run without skipping entries. All entries with the uid are
     * removed, pinned copies included.
     */
    override fun removePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        for (post in posts) {
            for (index in feed.size - 1 downTo 0) {
                val item = feed[index].item
                if (item is Post && item.uid == post.uid) {
                    feed.removeAt(index)
                }
            }
        }
    }

    private fun covertPostsListToFeedListItemsList(posts: List<Post>): MutableList<FeedListItem> {
        val feedListItems = mutableListOf<FeedListItem>()
        for (post in posts) {
            feedListItems.add(FeedListItem(post))
        }

        return feedListItems
    }

    fun setStickyPost(feed: MutableList<FeedListItem>, stickyPost: StickyPost) {
        feed[STICKY_POST_INDEX] = FeedListItem(stickyPost)
    }

    fun removeStickyPost(feed: MutableList<FeedListItem>) {
        feed[STICKY_POST_INDEX] = FeedListItem(EmptyView())
    }

    /**
     * An empty list turns the hashtags slot back into an EmptyView. Otherwise the existing
     * HashTagsItem is reused or a new one is created, and its list is replaced in place.
     */
    fun updateHashTags(feed: MutableList<FeedListItem>, hashTags: List<HashTag>) {
        when {
            hashTags.isEmpty() -> {
                removeHashTagsItemToFeed(feed)
            }
            else -> {
                addHashTagsItemToFeed(feed)
                (feed[HASH_TAGS_INDEX].item as HashTagsItem).hashTags.clear()
                (feed[HASH_TAGS_INDEX].item as HashTagsItem).hashTags.addAll(hashTags)
            }
        }
    }

    private fun addHashTagsItemToFeed(feed: MutableList<FeedListItem>) {
        if (doesFeedAlreadyContainHashTags(feed)) {
            return
        }
        logD("Adding new HashTags Item")
        feed[HASH_TAGS_INDEX] = FeedListItem(HashTagsItem())
    }

    private fun removeHashTagsItemToFeed(feed: MutableList<FeedListItem>) {
        if (!doesFeedAlreadyContainHashTags(feed)) {
            return
        }
        logD("Removing HashTags Item")
        feed[HASH_TAGS_INDEX] = FeedListItem(EmptyView())
    }

    private fun doesFeedAlreadyContainHashTags(feed: MutableList<FeedListItem>): Boolean {
        return feed[HASH_TAGS_INDEX].item is HashTagsItem
    }

    fun setPinnedPost(feed: MutableList<FeedListItem>, pinnedPost: Post) {
        // A feed of size 8 gets the post at index 6, while a feed of size 7 gets it appended at
        // index 7. An existing pinned post is not removed here.
        val index = if (feed.size - 1 > PINNED_POST_INDEX) {
            PINNED_POST_INDEX
        } else {
            feed.size
        }
        feed.add(index, FeedListItem(pinnedPost))
    }

    /**
     * Only the first pinned post is checked, and it is updated only if its uid matches. The post
     * is mutated and wrapped in a new FeedListItem.
     */
    fun setPinnedPostComments(feed: MutableList<FeedListItem>, counter: Int, uid: String) {
        val index = getExistingPinnedPostIndex(feed)
        if (index >= 0) {
            val post = (feed[index].item as Post)
            if (post.uid == uid) {
                post.commentsCounter = counter
                feed[index] = FeedListItem(post)
            }
        }
    }

    /**
     * Removes only the first pinned post found and reports whether one was removed.
     */
    fun removePinnedPost(feed: MutableList<FeedListItem>): Boolean {
        val index = getExistingPinnedPostIndex(feed)
        if (index >= 0) {
            feed.removeAt(index)
            return true
        }
        return false
    }

    /**
     * Returns the index of the first pinned post, or -1 if there is none.
     */
    private fun getExistingPinnedPostIndex(feed: MutableList<FeedListItem>): Int {
        if (feed.size > 0) {
            for (index in feed.indices) {
                if (feed[index].item is Post && (feed[index].item as Post).isPinnedPost()) {
                    return index
                }
            }
        }

        return -1
    }

    fun addEmptyPostIndicator(feed: MutableList<FeedListItem>) {
        feed[EMPTY_POST_INDICATOR_INDEX] = FeedListItem(EmptyList())
    }

    fun removeEmptyPostIndicator(feed: MutableList<FeedListItem>) {
        feed[EMPTY_POST_INDICATOR_INDEX] = FeedListItem(EmptyView())
    }

    // type 2 is the empty list indicator
    fun emptyPostIndicatorExists(feed: MutableList<FeedListItem>): Boolean {
        // Returns false when the list is too short to have the indicator slot.
        return feed.size > 0 && feed.size - 1 >= EMPTY_POST_INDICATOR_INDEX && feed[EMPTY_POST_INDICATOR_INDEX].item.type == 2
    }

}
