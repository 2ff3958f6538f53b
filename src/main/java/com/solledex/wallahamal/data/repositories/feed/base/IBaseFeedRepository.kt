package com.solledex.wallahamal.data.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.Writer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

/**
 * API for read and write to the Feed repository
 */
interface IBaseFeedRepository {

    fun addBlockedWritersObserver()

    fun onLifeCycleActive()

    fun onLifeCycleInactive()

    /**
     * Observe posts
     */
    fun observePosts(observePostsBuilder: BaseFeedRepository.ObservePostsBuilder): Flowable<FeedRepositoryResult.PostsResult>

    /**
     * Call and start fetching next posts
     */
    fun loadNextPosts(remotePostTimestamp: Long, limit: Int)

    /**
     * Get a Post by key, regardless of the repository feed type
     */
    fun getPostIgnoringFeedType(postKey: String): Single<Post>

    /**
     * Returns nothing, unlike the database clears below, which report completion or failure
     * through a Completable.
     */
    fun clear()

    fun clearUnnecessaryPostsFromDB(maxTimestamp: Long): Completable

    fun clearAllDBTables(): Completable

    /**
     * Both return a Completable, so callers see completion or failure only by subscribing.
     */
    fun addBlockedWriter(writer: Writer): Completable

    fun removeBlockedWriter(writer: Writer): Completable
}
