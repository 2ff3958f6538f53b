/*
 * Builds and edits the list of items behind the main feed. createFeed must run first: it lays down
 * four placeholder slots (top ad or iframe, hashtags, sticky post, empty-posts indicator). The
 * sticky, hashtag and indicator methods later overwrite those slots in place by fixed index. Posts
 * enter after the slots, either at firstPostIndex for new or temporary posts or at the end when
 * paging, where the fusion flag decides whether native ads are mixed in. Pinned posts, updates and
 * removals search the whole list by type and uid.
 */
package com.solledex.wallahamal.utils.feed_builders

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.koin.prefManager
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
import com.solledex.wallahamal.utils.Consts

class MainFeedBuilder : BaseFeedBuilder(1) {
    companion object {
        /**
         * Fixed positions in the list from createFeed, where slots 0 to 3 exist. Setting or
         * removing at these indices on a shorter list throws IndexOutOfBoundsException.
         */
        const val EMPTY_POST_INDICATOR_INDEX = 3
        const val HASH_TAGS_INDEX = 1
        const val STICKY_POST_INDEX = 2
        const val FIRST_POST_INDEX = 4
        const val PINNED_POST_INDEX = 6
        const val KING_AD_INDEX = 0
    }

    override fun createFeed(): MutableList<FeedListItem> {
        val feed = mutableListOf<FeedListItem>()

        val iFrameUrl = prefManager.settings.iFrameItemUrl
        feed.apply {
            add(0,FeedListItem(EmptyView()))  // KING Ad or iFrame
            add(1,FeedListItem(EmptyView()))  // HashTagsItem
            add(2,FeedListItem(EmptyView()))  //StickyPost item
            add(3,FeedListItem(EmptyView())) //Empty Posts indicator
        }

        // adds either an iframe or king ad at 0 position
        if (!iFrameUrl.isNullOrEmpty()) {
            addIFrameItem(feed, iFrameUrl)
        } else addKingAd(feed)

        return feed
    }

    ///// IFrame Ad /////
    private fun addIFrameItem(feed: MutableList<FeedListItem>, url: String) {
        feed[KING_AD_INDEX] = FeedListItem(IFrameItem(url))
    }

    ///// KingAdItem /////
    private fun addKingAd(feed: MutableList<FeedListItem>) {
        // Slot 0 stays an EmptyView unless the fusion flag is on and the king ad model exists and
        // is enabled.
        if (prefManager.settings.featureFlagFusion) {
            val kingAdModel = prefManager.adsSettings.getAdByTypeOrNull(Consts.AD_MODEL_TYPE_KING)
            if (kingAdModel != null && kingAdModel.isEnabled) {
                feed[KING_AD_INDEX] = FeedListItem(KingAdItem(kingAdModel, "hamal/main/"))
            }
        }
    }

    override fun addTempFirstPosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        addPostsWithoutAds(feed, posts, true)
    }

    override fun addNewPostsToFeed(feed: MutableList<FeedListItem>, posts: List<Post>) {
       addPostsWithoutAds(feed, posts, true)
    }

    override fun addPostsToFeedBottom(feed: MutableList<FeedListItem>, posts: List<Post>) {
        if (prefManager.settings.featureFlagFusion) {
            addPostsWithAds(feed, posts)
        } else addPostsWithoutAds(feed, posts, false)
    }

    override fun addPostsWithAds(feed: MutableList<FeedListItem>, posts: List<Post>) {
        if (posts.isEmpty()) return
        // The result is raised to firstPostIndex, so a feed with no ad past the posts starts
        // spacing at the first post. Otherwise spacing restarts one past the last ad, continuing
        // the earlier pattern.
        val lastAdIndex = getLastAdIndex(feed).coerceAtLeast(firstPostIndex)
        var latestIndex = if (lastAdIndex == firstPostIndex) firstPostIndex else lastAdIndex + 1

        val covertedList = covertPostsListToFeedListItemsList(posts)
        feed.addAll(covertedList)

        val adsPositions = mutableListOf<Int>()

        // Positions are collected after the posts are appended. The starting index itself is
        // skipped. For example, with latestIndex 4, a step of 5 and a feed size of 16, i takes 4,
        // 9 and 14, giving positions 9 and 14.
        for (i in latestIndex until feed.size step numberOfPostsToShowAd) {
            if (i != latestIndex) adsPositions.add(i)
        }

        val nativeAdModel = getAdModel(Consts.AD_MODEL_TYPE_NATIVE_FEED)
        val nativeAdsEnabled = nativeAdModel?.isEnabled ?: false

        val nativeAdItemList = mutableListOf<BaseFeedAdItem>()

        for (i in adsPositions.indices){
            if (nativeAdsEnabled) {
                // nativeAdsEnabled is only true when nativeAdModel is non-null, which the !!
                // relies on. adItemsCounter gives each new AdItem the next number across calls.
                nativeAdItemList.add(AdItem(adItemsCounter, nativeAdModel!!))
                adItemsCounter++
            }
        }

        // no ad items exist when native ads are disabled
        for (i in nativeAdItemList.size-1 downTo 0) {
            // Positions are computed before any ad is placed and handled from the highest down.
            // Placing an ad therefore cannot move the positions still waiting, which are all
            // lower.
            addBannerAd(feed, adsPositions[i], nativeAdItemList[i])
        }

        // When the feed ends with an ad, that ad takes the timestamp of the Post found by
        // getLastIndexByType, but only if that index is above 0 and really holds a Post.
        if (feed.isNotEmpty() && feed.last().item is BaseFeedAdItem) {
            val previousPostPosition = getLastIndexByType(0, feed)
            if (previousPostPosition > 0 && feed[previousPostPosition].item is Post) {
                (feed.last().item as BaseFeedAdItem).timestamp = (feed[previousPostPosition].item as Post).timestamp
            }
        }
    }

    override fun addPostsWithoutAds(feed: MutableList<FeedListItem>, posts: List<Post>, addToTop: Boolean) {
        if (addToTop) {
            // Inserting at firstPostIndex puts the new posts above existing ones and below the
            // fixed slots.
            feed.addAll(firstPostIndex, covertPostsListToFeedListItemsList(posts))
        } else feed.addAll(covertPostsListToFeedListItemsList(posts))
    }

    override fun updatePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        for (post in posts) {
            for ((index, item) in feed.withIndex()) {
                // Matching on pinned status as well as uid keeps a pinned copy and a regular copy
                // of the same post apart. Every matching entry is replaced, not just the first.
                if (item.item is Post && (item.item as Post).uid == post.uid && (item.item as Post).isPinnedPost() == post.isPinnedPost()) {
                    feed[index] = FeedListItem(post)
                }
            }
        }
    }

    override fun removePosts(feed: MutableList<FeedListItem>, posts: List<Post>) {
        for (post in posts) {
            // Walking backwards lets removeAt run without skipping the item that slides into the
            // freed index. Both pinned and regular copies with the uid are removed.
            for (i in feed.size-1 downTo  0) {
                if (feed[i].item is Post && (feed[i].item as Post).uid == post.uid) {
                    feed.removeAt(i)
                }
            }
        }
    }

    private fun covertPostsListToFeedListItemsList(posts : List<Post>): MutableList<FeedListItem> =
        posts.map { FeedListItem(it) }.toMutableList()

    /////StickyPost/////
    fun setStickyPost(feed: MutableList<FeedListItem>, stickyPost: StickyPost) {
        feed[STICKY_POST_INDEX] = FeedListItem(stickyPost)
    }

    fun removeStickyPost(feed: MutableList<FeedListItem>) {
        feed[STICKY_POST_INDEX] = FeedListItem(EmptyView())
    }

    /////HashTagsItem/////
    fun updateHashTags(feed: MutableList<FeedListItem>, hashTags: List<HashTag>) {
        if (hashTags.isEmpty()) {
            removeHashTagsItemToFeed(feed)
        } else {
            // An existing HashTagsItem is reused, and its list is cleared and refilled in place
            // rather than replaced.
            addHashTagsItemToFeed(feed)
            (feed[HASH_TAGS_INDEX].item as HashTagsItem).hashTags.clear()
            (feed[HASH_TAGS_INDEX].item as HashTagsItem).hashTags.addAll(hashTags)
        }
    }

    private fun addHashTagsItemToFeed(feed: MutableList<FeedListItem>) {
        if (doesFeedAlreadyContainHashTags(feed)) return
        logD("Adding new HashTags Item")
        feed[HASH_TAGS_INDEX] = FeedListItem(HashTagsItem())
    }

    private fun removeHashTagsItemToFeed(feed: MutableList<FeedListItem>) {
        if (!doesFeedAlreadyContainHashTags(feed)) return
        logD("Removing HashTags Item")
        feed[HASH_TAGS_INDEX] = FeedListItem(EmptyView())
    }

    private fun doesFeedAlreadyContainHashTags(feed: MutableList<FeedListItem>): Boolean =
        feed[HASH_TAGS_INDEX].item is HashTagsItem

    /////PinnedPost/////
    fun setPinnedPost(feed: MutableList<FeedListItem>, pinnedPost: Post) {
        val size = feed.size - 1
        // size holds the last index. For example, a feed of 7 items has last index 6, so the post
        // is appended at 7. A feed of 8 gets it inserted at 6. An already pinned post is not
        // removed first.
        val index = if (size <= PINNED_POST_INDEX) feed.size else PINNED_POST_INDEX
        feed.add(index, FeedListItem(pinnedPost))
    }

    fun setPinnedPostComments(feed: MutableList<FeedListItem>, counter: Int, uid: String) {
        val pinnedPostIndex = getExistingPinnedPostIndex(feed)
        if (pinnedPostIndex >= 0) {
            val pinnedPost = feed[pinnedPostIndex].item as Post
            // Only the first pinned post is checked. If its uid differs, nothing changes.
            if (pinnedPost.uid == uid) {
                pinnedPost.commentsCounter = counter
                // The same Post instance is rewrapped, so the slot holds a new FeedListItem after
                // the counter change.
                feed[pinnedPostIndex] = FeedListItem(pinnedPost)
            }
        }
    }

    fun removePinnedPost(feed: MutableList<FeedListItem>): Boolean {
        val existingPinnedPostIndex = getExistingPinnedPostIndex(feed)
        return if (existingPinnedPostIndex >= 0) {
            // Only the first pinned post found is removed. The return value tells whether anything
            // was removed.
            feed.removeAt(existingPinnedPostIndex)
            true
        } else false
    }

    private fun getExistingPinnedPostIndex(feed: MutableList<FeedListItem>): Int {
        for (i in 0 until feed.size) {
            val item = feed[i].item
            if (item is Post && item.isPinnedPost) {
               return i
            }
        }
        return -1
    }

    /////EmptyPostIndicator/////
    fun addEmptyPostIndicator(feed: MutableList<FeedListItem>) {
        feed[EMPTY_POST_INDICATOR_INDEX] = FeedListItem(EmptyList())
    }

    fun removeEmptyPostIndicator(feed: MutableList<FeedListItem>) {
        feed[EMPTY_POST_INDICATOR_INDEX] = FeedListItem(EmptyView())
    }

    fun emptyPostIndicatorExists(feed: MutableList<FeedListItem>) =
        feed.isNotEmpty() && feed.size -1 >= EMPTY_POST_INDICATOR_INDEX
                && feed[EMPTY_POST_INDICATOR_INDEX].item.getType() == 2

}
