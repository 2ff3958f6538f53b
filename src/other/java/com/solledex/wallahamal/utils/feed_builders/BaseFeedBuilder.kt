/*
 * Builds and edits a feed list of FeedListItem wrappers for one of three feed kinds, which the
 * constructor type selects; the list mixes posts, ads, loading indicators and an end marker.
 * Subclasses supply the logic that inserts, updates and removes posts. This base class holds the
 * ad spacing read from preferences at construction, finds items by their numeric type code, and
 * places ads and indicators. The indicator add and remove methods search the list first, so each
 * indicator appears at most once, and their Boolean result reports whether the list changed.
 */
package com.solledex.wallahamal.utils.feed_builders

import com.solledex.core.ads.data.model.ads_settings.AdModel
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.objects.FeedEndItem
import com.solledex.wallahamal.objects.LoadingFirstItems
import com.solledex.wallahamal.objects.LoadingMoreItems
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.objects.ads.KingAdItem
import com.solledex.wallahamal.objects.ads.TimedAdItem
import com.solledex.wallahamal.utils.Consts

abstract class BaseFeedBuilder(protected val type: Int) {

    abstract fun createFeed(): MutableList<FeedListItem>

    /**
     * Computed from the constructor type on each read; the plain video feed and unknown types give
     * 0.
     */
    val firstPostIndex: Int
        get() {
            return when (type) {
                TYPE_MAIN_FEED -> 4
                TYPE_VIDEO_FEED_ACTIVITY -> 3
                else -> 0
            }
        }

    protected var adItemsCounter = 1
    /**
     * Read once from the preference manager when the builder is created, so a later settings
     * change does not reach an existing builder; types other than the three feed kinds get 0.
     */
    protected var numberOfPostsToShowAd = when (type) {
        TYPE_MAIN_FEED -> {
            getPrefManager().settings.numberOfPostsToShowAd
        }

        TYPE_VIDEO_FEED, TYPE_VIDEO_FEED_ACTIVITY -> {
            getPrefManager().settings.videoFeedNumberOfVideosEachAd
        }

        else -> {
            0
        }
    }

    /**
     * Overwrites the element at index instead of inserting, so the list size stays the same and
     * index must already exist; nothing changes when no enabled king ad model is found.
     */
    protected fun addKingAd(index: Int, feed: MutableList<FeedListItem>) {
        getAdModel(Consts.AD_MODEL_TYPE_KING)?.let { adModel ->
            if (adModel.isEnabled) {
                feed[index] = FeedListItem(KingAdItem(adModel, "hamal/main/"))
            }
        }
    }

    protected fun addBannerAd(feed: MutableList<FeedListItem>, indexToInsert: Int, baseFeedAdItem: BaseFeedAdItem) {
        // The ad takes the timestamp of the item it is about to push down. For example, inserting
        // at 5 in a ten-item list whose item 5 is a Post with timestamp T gives the ad T and moves
        // the post to 6. When indexToInsert equals the size, the ad is appended and its timestamp
        // is left unchanged.
        if (feed.lastIndex >= indexToInsert) {
            val prevFeedItem = feed[indexToInsert].item
            if (prevFeedItem is Post) {
                baseFeedAdItem.timestamp = prevFeedItem.timestamp
            } else if (prevFeedItem is VideoPost) {
                baseFeedAdItem.timestamp = prevFeedItem.timestamp
            }
        }
        feed.add(indexToInsert, FeedListItem(baseFeedAdItem))
    }

    /**
     * Returns null for a null or empty type, for a type with no model in the ads settings, and for
     * a disabled model.
     */
    protected fun getAdModel(type: String?): AdModel? {
        return if (!type.isNullOrEmpty()) {
            val adModel = getPrefManager().adsSettings.getAdByTypeOrNull(type)
            return if (adModel != null && adModel.isEnabled) {
                adModel
            } else {
                null
            }
        } else {
            null
        }
    }

    fun addLoadingIndicator(feed: MutableList<FeedListItem>, firstItems: Boolean): Boolean {
        val loadingIndex = getLoadingIndicatorIndex(feed, firstItems)
        // Appended at the end only when no indicator of the same kind exists, so there is at most
        // one of each kind.
        if (loadingIndex == -1) {
            val indexToInsert = feed.size
            val loadingItem = if (firstItems) LoadingFirstItems() else LoadingMoreItems()
            feed.add(indexToInsert, FeedListItem(loadingItem))
            return true
        }
        return false
    }

    fun removeLoadingIndicator(feed: MutableList<FeedListItem>, firstItems: Boolean): Boolean {
        val loadingIndex = getLoadingIndicatorIndex(feed, firstItems)
        if (loadingIndex != -1) {
            feed.removeAt(loadingIndex)
            return true
        }
        return false
    }

    /**
     * Returns the first matching index, or -1 when the list is empty or holds no such indicator.
     */
    fun getLoadingIndicatorIndex(feed: MutableList<FeedListItem>, firstItems: Boolean): Int {
        var type = 4 //LOADING_MORE
        if (firstItems) {
            type = 3 //LOADING_FIRST
        }
        feed.forEachIndexed { index, feedItem ->
            if (feedItem.item.type == type) {
                return index
            }
        }
        return -1
    }

    abstract fun addNewPostsToFeed(feed: MutableList<FeedListItem>, posts: List<Post>)

    abstract fun updatePosts(feed: MutableList<FeedListItem>, posts: List<Post>)

    abstract fun addTempFirstPosts(feed: MutableList<FeedListItem>, posts: List<Post>)

    abstract fun addPostsToFeedBottom(feed: MutableList<FeedListItem>, posts: List<Post>)

    abstract fun addPostsWithAds(feed: MutableList<FeedListItem>, posts: List<Post>)

    abstract fun addPostsWithoutAds(feed: MutableList<FeedListItem>, posts: List<Post>, addToTop: Boolean)

    abstract fun removePosts(feed: MutableList<FeedListItem>, posts: List<Post>)

    fun removeAllPostsAndAds(feed: MutableList<FeedListItem>) {
        // Other type values remove nothing.
        when (type) {
            TYPE_MAIN_FEED -> {
                feed.removeAll { (it.item is Post) || (it.item is BaseFeedAdItem) }
            }

            TYPE_VIDEO_FEED -> {
                feed.removeAll { (it.item is VideoPost) || (it.item is TimedAdItem) }
            }

            TYPE_VIDEO_FEED_ACTIVITY -> {
                // The selected video post stays in the list while every other video post and every
                // timed ad is removed.
                feed.removeAll { ((it.item is VideoPost) && !(it.item as VideoPost).isSelectedPost) || (it.item is TimedAdItem) }
            }
        }
    }

    fun feedContainsPosts(feed: MutableList<FeedListItem>): Boolean {
        // True only for a non-empty list whose size is not exactly 4, judged by size alone without
        // looking at the items.
        return feed.isNotEmpty() && feed.size != 4
    }

    /**
     * Scans from the last index down to index 1, so index 0 is never inspected. A list with no ad
     * above index 0 yields 0, and an empty list yields -1.
     */
    fun getLastAdIndex(feed: MutableList<FeedListItem>): Int {
        var listSize = feed.size - 1
        for (i in feed.size - 1 downTo 1) {
            val feedListItem = feed[listSize]
            if (feedListItem.item is BaseFeedAdItem || feedListItem.item is TimedAdItem) {
                return listSize
            }
            listSize--
        }
        return listSize
    }

    /**
     * Uses the same backward scan as getLastAdIndex: it returns the highest index holding the
     * given type, 0 when none is found above index 0, and -1 for an empty list.
     */
    fun getLastIndexByType(postRecyclerItemType: Int, feed: MutableList<FeedListItem>): Int {
        var listSize = feed.size - 1
        for (i in feed.size - 1 downTo 1) {
            val feedListItem = feed[listSize]
            if (feedListItem.item.type == postRecyclerItemType) {
                return listSize
            }
            listSize--
        }
        return listSize
    }

    fun addFeedEndIndicator(feed: MutableList<FeedListItem>): Boolean {
        val index = getFeedEndIndicatorIndex(feed)
        if (index == -1) { // only add if not yet exists
            // item type 0 is a post
            val lasPostTimestamp = getLastIndexByType(0, feed).let { lasPostIndex ->
                feed.getOrNull(lasPostIndex)?.let { lasPosItem ->
                    if (lasPosItem.item is Post) (lasPosItem.item as Post).timestamp else 0L
                } ?: 0L
            }
            // The marker carries the timestamp of the last type-0 item when that item is a Post.
            // It gets 0 when the list is empty, because getOrNull absorbs the -1 index, or when
            // that item is not a Post.
            feed.add(feed.size, FeedListItem(FeedEndItem(lasPostTimestamp)))
            return true
        }
        return false
    }

    fun removeFeedEndIndicator(feed: MutableList<FeedListItem>): Boolean {
        val index = getFeedEndIndicatorIndex(feed)
        if (index != -1) {
            feed.removeAt(index)
            return true
        }
        return false
    }

    private fun getFeedEndIndicatorIndex(feed: MutableList<FeedListItem>): Int {
        feed.forEachIndexed { index, feedItem ->
            // item type 12 is the feed end indicator
            if (feedItem.item.type == 12) {
                return index
            }
        }
        return -1
    }

    companion object {
        const val TYPE_MAIN_FEED = 1
        const val TYPE_VIDEO_FEED = 2
        const val TYPE_VIDEO_FEED_ACTIVITY = 3
    }

}
