/*
 * Abstract base for feed builders that keep a mutable list of FeedListItem wrappers and splice
 * posts, ads, loading indicators and an end marker into it. The feed type given to the constructor
 * selects the first post index, how many posts go between ads and which items removeAllPostsAndAds
 * clears. Subclasses implement how posts are laid out. The shared helpers here find items by
 * scanning the caller's list for item types or classes. Each helper changes that list in place and
 * returns an index or a flag saying whether anything changed.
 */
package com.solledex.wallahamal.app.utils.feed_builders

import com.solledex.core.ads.data.model.ads_settings.AdModel
import com.solledex.wallahamal.app.koin.getPrefManager
import com.solledex.wallahamal.app.utils.Consts
import com.solledex.wallahamal.objects.FeedEndItem
import com.solledex.wallahamal.objects.LoadingFirstItems
import com.solledex.wallahamal.objects.LoadingMoreItems
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostRecyclerItems
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.objects.ads.KingAdItem

abstract class BaseFeedBuilder(protected val type: Int) {

    companion object {
        const val TYPE_MAIN_FEED = 1
        const val TYPE_VIDEO_FEED = 2
        const val TYPE_VIDEO_FEED_ACTIVITY = 3
    }

    protected var adItemsCounter: Int = 1
    /**
     * Read from the preferences once, when the builder is created, so a later settings change does
     * not reach an existing builder; an unknown type gets 0.
     */
    protected var numberOfPostsToShowAd: Int = when (type) {
        TYPE_MAIN_FEED -> getPrefManager().settings.numberOfPostsToShowAd
        TYPE_VIDEO_FEED -> getPrefManager().settings.videoFeedNumberOfVideosEachAd
        TYPE_VIDEO_FEED_ACTIVITY -> getPrefManager().settings.videoFeedNumberOfVideosEachAd
        else -> 0
    }

    /**
     * Fixed per feed type; an unknown type gets the same 0 as the video feed.
     */
    fun getFirstPostIndex(): Int {
        return when (type) {
            TYPE_MAIN_FEED -> 4
            TYPE_VIDEO_FEED -> 0
            TYPE_VIDEO_FEED_ACTIVITY -> 3
            else -> 0
        }
    }

    abstract fun createFeed(): MutableList<FeedListItem>

    abstract fun addTempFirstPosts(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    )

    abstract fun addPostsWithAds(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    )

    abstract fun addPostsWithoutAds(
        feed: MutableList<FeedListItem>,
        posts: List<Post>,
        addToTop: Boolean
    )

    abstract fun updatePosts(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    )

    abstract fun addNewPostsToFeed(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    )

    abstract fun addPostsToFeedBottom(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    )

    abstract fun removePosts(
        feed: MutableList<FeedListItem>,
        posts: List<Post>
    )

    /**
     * Overwrites the entry at index rather than inserting, so the list size stays the same.
     * Nothing changes when no enabled king ad model exists, and an index outside the list throws
     * IndexOutOfBoundsException.
     */
    protected fun addKingAd(index: Int, feed: MutableList<FeedListItem>) {
        val kingAd = getAdModel(Consts.AD_MODEL_TYPE_KING)
        if (kingAd != null && kingAd.isEnabled) {

            feed[index] = FeedListItem(KingAdItem(kingAd, "hamal/main/"))
        }
    }

    protected fun addBannerAd(
        feed: MutableList<FeedListItem>,
        indexToInsert: Int,
        baseFeedAdItem: BaseFeedAdItem
    ) {
        // The ad takes the timestamp of the Post or VideoPost it is inserted in front of. When
        // indexToInsert equals feed.size, e.g. 5 in a five-item list, the ad is appended and keeps
        // its own timestamp.
        if (feed.lastIndex >= indexToInsert) {
            if (feed[indexToInsert].item is Post) {
                baseFeedAdItem.timestamp = (feed[indexToInsert].item as Post).timestamp
            } else if (feed[indexToInsert].item is VideoPost) {
                baseFeedAdItem.timestamp = (feed[indexToInsert].item as VideoPost).timestamp
            }
        }

        feed.add(
            indexToInsert,
            FeedListItem(baseFeedAdItem)
        )
    }

    /**
     * Returns null for a null or empty type, for a type the ads settings don't have and for a
     * disabled ad model.
     */
    protected fun getAdModel(type: String?): AdModel? {
        if (type.isNullOrEmpty()) {
            return null
        }
        val adModel = getPrefManager().adsSettings.getAdByTypeOrNull(type)
        if (adModel != null && adModel.isEnabled) {
            return adModel
        }
        return null
    }

    fun addLoadingIndicator(
        feed: MutableList<FeedListItem>,
        firstItems: Boolean
    ): Boolean {
        val loadingIndicatorIndex =
            getLoadingIndicatorIndex(feed, firstItems)
        // At most one indicator of each kind is added, always at the end of the list; returns
        // false without changes when one is already present.
        if (loadingIndicatorIndex == -1) {
            val item: Int = feed.size
            val postIt: PostRecyclerItems = if (firstItems) {
                LoadingFirstItems()
            } else {
                LoadingMoreItems()
            }
            feed.add(item, FeedListItem(postIt))
            return true
        }
        return false
    }

    fun removeLoadingIndicator(
        feed: MutableList<FeedListItem>,
        firstItems: Boolean
    ): Boolean {
        val index = getLoadingIndicatorIndex(feed, firstItems)
        if (index == -1) {
            return false
        }
        feed.removeAt(index)
        return true
    }

    fun getLoadingIndicatorIndex(
        feed: MutableList<FeedListItem>,
        firstItems: Boolean
    ): Int {
        // Item types: 3 = loading first items, 4 = loading more items
        val loadingType: Int = if (firstItems) {
            3
        } else {
            4
        }
        // Returns the first match from the top of the list, or -1 when no item has the wanted
        // type.
        for (i: Int in feed.indices) {
            if (4 == loadingType) {
                if (feed[i].item.type == 4) {
                    return i
                }
            } else {
                if (feed[i].item.type == 3) {
                    return i
                }
            }
        }
        return -1
    }

    fun removeAllPostsAndAds(feed: MutableList<FeedListItem>) {

        // Only the video feed activity keeps an item of its kind, its selected post; an unknown
        // type removes nothing.
        when (type) {
            TYPE_MAIN_FEED -> {
                feed.removeAll {
                    it.item is Post || it.item is BaseFeedAdItem
                }
            }
            TYPE_VIDEO_FEED -> {
                feed.removeAll {
                    it.item is VideoPost
                }
            }
            TYPE_VIDEO_FEED_ACTIVITY -> {
                feed.removeAll {
                    it.item is VideoPost && !(it.item as VideoPost).isSelectedPost
                }
            }

        }
    }

    fun feedContainsPosts(
        feed: MutableList<FeedListItem>,
    ): Boolean {
        if (feed.isEmpty()) {
            return false
        }
        // Only the item count is checked. An empty list or one of exactly four items counts as
        // having no posts, and any other size counts as having posts, whatever the items are.
        if (feed.size == 4) {
            return false
        } else {
            return true
        }
    }

    fun getLastAdIndex(feed: MutableList<FeedListItem>): Int {
        var indexIncrement = feed.size - 1
        // Scans from the end down to index 1, so index 0 is never examined. With no ad found the
        // counter ends at 0 for a non-empty list, and at -1 for an empty list, where the loop
        // never runs.
        for (index: Int in feed.size - 1 downTo 1) {
            if (feed[index].item is BaseFeedAdItem) {
                return indexIncrement
            }
            indexIncrement--
        }
        // Didn't find an ad item
        return indexIncrement
    }

    fun getLastIndexByType(
        postRecyclerItemType: Int,
        feed: MutableList<FeedListItem>
    ): Int {
        var index = feed.size - 1

        // Same scan as getLastAdIndex but matching the item's type code; e.g. a three-item list
        // with no match returns 0, and an empty list returns -1.
        for (i in feed.size - 1 downTo 1) {
            if (feed[i].item.type == postRecyclerItemType) {
                return index
            }
            index--
        }
        // Didn't find last items index of this type
        return index
    }

    fun addFeedEndIndicator(feed: MutableList<FeedListItem>): Boolean {
        // Returns false without changes when an end indicator already exists, so repeated calls
        // add only one, and it always goes at the end of the list.
        if (getFeedEndIndicatorIndex(feed) != -1) {
            return false
        }

        // Get timestamp of latest post (item type 0)
        val previousItem = feed.getOrNull(getLastIndexByType(0, feed))?.item
        // Falls back to 0 when the feed is empty (index -1) or the item found isn't a Post.
        val timestamp: Long = if (previousItem is Post) previousItem.timestamp else 0
        feed.add(
            feed.size,
            FeedListItem(FeedEndItem(timestamp))
        )
        return true
    }

    fun removeFeedEndIndicator(feed: MutableList<FeedListItem>): Boolean {
        // Removes only the first end indicator found; returns false when there is none.
        val index = getFeedEndIndicatorIndex(feed)
        if (index == -1) {
            return false
        }
        feed.removeAt(index)
        return true
    }

    private fun getFeedEndIndicatorIndex(feed: MutableList<FeedListItem>): Int {
        // Item type 12 = feed end indicator
        for (i: Int in feed.indices) {
            if (12 == feed[i].item.type) {
                return i
            }
        }
        return -1
    }
}
