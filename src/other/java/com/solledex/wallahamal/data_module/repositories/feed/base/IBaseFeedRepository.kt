package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.Writer

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * This interface manage the basics feed repository functionality.
 *
 */
interface IBaseFeedRepository {

    /**
     * This function use to initiate load next posts mechanism
     * @param remotePostTimestamp - Last remote post in the list
     * @param limit - The limit of how many extra posts to load
     */
    fun loadNextPosts(remotePostTimestamp: Long, limit: Int)

    /**
     * Results arrive as a Flowable shaped by the builder's settings.
     */
    fun observePosts(observePostsBuilder: BaseFeedRepository.ObservePostsBuilder) : Flowable<FeedRepositoryResult.PostsResult>

    /**
     * Meant to be paired with onLifeCycleInactive, following the owner's active and inactive
     * transitions.
     */
    fun onLifeCycleActive()

    fun onLifeCycleInactive()

    fun clear()

    /**
     * Reports completion through the returned Completable.
     */
    fun clearAllDBTables() : Completable

    /**
     * This function use to clear post from local DB base on the given max timestamp
     * @param maxTimestamp - The max post timestamp.
     */
    fun clearUnnecessaryPostsFromDB(maxTimestamp: Long): Completable

    /**
     * This function use to fetch a post by its key, ignoring the feed type
     * @param postKey - The post key
     * @return The matching post in Single object
     */
    fun getPostIgnoringFeedType(postKey: String): Single<Post>

    /**
     * Blocking and unblocking report through Completable, so callers should wait for completion
     * before relying on the new state.
     */
    fun addBlockedWritersObserver()
    fun addBlockedWriter(writer: Writer): Completable
    fun removeBlockedWriter(writer: Writer): Completable
}
