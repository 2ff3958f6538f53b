/*
 * Exposes the shared appDatabase as Rx streams for posts, sticky posts, blocked writers and
 * hashtags, with most post queries scoped by a feed type integer. Most methods pass straight
 * through to appDatabase. A few build their result from more than one step: deletePost reads
 * before it deletes, and the local-key pagers first read one post to learn its postLocalKey, then
 * page within that key. The 24-hour variants work out their cutoff once per call and reuse it for
 * every query they chain.
 */
package com.solledex.wallahamal.data.data_store.room_data_store

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.app.koin.appDatabase
import com.solledex.wallahamal.app.utils.DatesAndTimes
import com.solledex.wallahamal.data.entities.HashTagRoomEntity
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.data.entities.StickyPostRoomEntity
import com.solledex.wallahamal.objects.Writer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Only savePosts belongs to IDBDataStore, so callers that need any other method must hold the
 * concrete RoomDBDataStore type.
 */
class RoomDBDataStore : IDBDataStore {

    /**
     * These clear methods take no feed type, so unlike the queries below they are not limited to
     * one feed.
     */
    fun clearAllPosts(): Completable = appDatabase.clearAllPosts()
    fun clearHashtags(): Completable = appDatabase.clearHashTags()
    fun clearStickyPost(): Completable = appDatabase.clearStickyPost()


    /**
     * doOnError only logs the error; the error still reaches the subscriber.
     */
    override fun savePosts(posts: List<PostRoomEntity>): Completable =
        appDatabase.savePosts(posts)
            .doOnError { logE("savePosts error $it") }


    fun savePost(post: PostRoomEntity): Completable =
        appDatabase.savePost(post)
            .doOnError { logE("savePosts error $it") }


    /**
     * The post is read first so the deleted entity can be emitted afterwards. If that lookup
     * errors, the delete is never attempted.
     */
    fun deletePost(postKey: String,feedType : Int ): Single<PostRoomEntity> =
        getPost(postKey,feedType).flatMap { postRoomEntity ->
            appDatabase.deletePost(postKey,feedType)
                .toSingle { postRoomEntity }
        }

    fun deleteOldPosts(maxTimestamp: Long,feedType: Int): Completable = appDatabase.deleteOldPosts(maxTimestamp,feedType)


    /**
     * appDatabase.getNextPosts takes the limit before maxTimestamp, so the arguments are passed in
     * a different order from this method's parameters.
     */
    fun getNextPosts(maxTimestamp: Long, limit: Int, feedType: Int): Single<List<PostRoomEntity>> =
        appDatabase.getNextPosts(limit, maxTimestamp,feedType)

    /**
     * This overload looks a post up by Long timestamp, while the next one takes a String key, so
     * the argument's type decides which query runs.
     */
    fun getPost(timestamp: Long, feedType: Int): Single<PostRoomEntity> =
        appDatabase.getPost(timestamp,feedType)


   fun getPost(postKey : String, feedType: Int ): Single<PostRoomEntity> = appDatabase.getPostByKeyAndFeedType(postKey,feedType)


    /**
     * This returns a Maybe, which completes without a value when no post matches, and each outcome
     * is logged.
     */
    fun getPostIgnoringFeedType(postKey : String ): Maybe<PostRoomEntity> = appDatabase.getPostByKey(postKey)
        .doOnError { logE("getPostIgnoringFeedType doOnError ${it.message}") }
        .doOnComplete { logD("getPostIgnoringFeedType doOnComplete") }
        .doOnSuccess { logD("getPostIgnoringFeedType doOnSuccess ${it.content}") }


    /**
     * Every error becomes false, not only a missing row, so a failed database read also reports
     * that the post does not exist.
     */
    fun checkPostExist(postKey: String, feedType: Int) =
        getPost(postKey,feedType).map { true }.onErrorReturn { false }

    fun getBlockedPostsOrPostContainsWriterByUid(
        minTimestamp: Long,
        writerUids: List<String>?,
        feedType: Int
    ): Single<List<PostRoomEntity>>  = appDatabase.getBlockedPostsOrPostContainsWriterByUid(minTimestamp, writerUids,feedType)

    fun getFirstPostsByLimit(firstPageLimit: Int,feedType : Int): Single<List<PostRoomEntity>> =
        appDatabase.getFirstPostsByLimit(firstPageLimit,feedType)

    fun getAllPosts(feedType: Int): Single<List<PostRoomEntity>> =
        appDatabase.getAllPosts(feedType)


    /**
     * The newest post, fetched with limit 1, supplies the postLocalKey that the page is grouped
     * by. If that first query returns an empty list, first() throws and the Single ends with that
     * error.
     */
    fun getFirstPostsBySameLocalKey(firstPageLimit: Int,feedType : Int): Single<List<PostRoomEntity>> =
        appDatabase.getFirstPostsByLimit(1,feedType).flatMap { posts ->
            appDatabase.getFirstPostsByLocalKey(firstPageLimit, posts.first().postLocalKey,feedType)
        }

    /**
     * The first post after maxTimestamp decides the local key for the next page.
     */
    fun getNextPostsByLocalKey(
        maxTimestamp: Long,
        firstPageLimit: Int,
        feedType: Int
    ): Single<List<PostRoomEntity>> =
        appDatabase.getNextPosts(1, maxTimestamp,feedType).flatMap { posts ->
            appDatabase.getNextPostsByLocalKey(firstPageLimit, posts.first().postLocalKey, maxTimestamp,feedType)
        }


    /**
     * The cutoff is taken when this method is called, not when it is subscribed, so a late
     * subscription still uses the earlier cutoff.
     */
    fun getFirstPostsFromLast24h(firstPageLimit: Int, feedType: Int): Single<List<PostRoomEntity>> {
        val millisTimestampOf24hAgo = DatesAndTimes.getMilliSecsOf24hAgo()
        return appDatabase.getFirstPostsByLimitAndMinTimestamp(firstPageLimit, millisTimestampOf24hAgo,feedType)
    }

    fun getAllPostsFromLast24h(feedType : Int): Single<List<PostRoomEntity>> {
        val millisTimestampOf24hAgo = DatesAndTimes.getMilliSecsOf24hAgo()
        return appDatabase.getFirstPosts(millisTimestampOf24hAgo,feedType)
    }


    fun getFirstPostsFromLast24hBySameLocalKey(
        firstPageLimit: Int,
        feedType: Int
    ): Single<List<PostRoomEntity>> {
        val millisTimestampOf24hAgo = DatesAndTimes.getMilliSecsOf24hAgo()

        // Both queries share one cutoff, so the post that supplies the key and the page it selects
        // use the same 24-hour window.
        return appDatabase.getFirstPostsByLimitAndMinTimestamp(1, millisTimestampOf24hAgo,feedType)
            .flatMap { posts ->
                appDatabase.getFirstPostsByLocalKeyAndMinTime(
                    firstPageLimit,
                    millisTimestampOf24hAgo,
                    posts.first().postLocalKey,
                    feedType
                )
            }
    }


    fun getNextPostsFromLast24hByLocalKey(
        maxTimestamp: Long,
        firstPageLimit: Int,
        feedType: Int
    ): Single<List<PostRoomEntity>> {
        val millisTimestampOf24hAgo = DatesAndTimes.getMilliSecsOf24hAgo()

        // The post that supplies the key comes from getNextPosts without the 24-hour filter; only
        // the page query applies the cutoff.
        return appDatabase.getNextPosts(1, maxTimestamp,feedType).flatMap { posts ->
            appDatabase.getNextPostsByLocalKeyAndMinTimestamp(
                firstPageLimit,
                millisTimestampOf24hAgo,
                posts.first().postLocalKey,
                maxTimestamp,
                feedType
            )
        }
    }

    /**
     * A null uid gives false without a query, and a database error also maps to false.
     */
    fun isWriterBlocked(uid : String?) =
        if (uid == null) Single.just(false)
        else appDatabase.isWriterBlocked(uid).onErrorReturn { false }


    fun getBlockedWriters() : Flowable<List<Writer>> = appDatabase.getBlockedWritersFlowable()

    fun addBlockedWriter(writer : Writer) = appDatabase.addWriterToBlockedWriters(writer)

    fun removeBlockedWriter(writer : Writer) = appDatabase.removeWriterFromBlockedWriters(writer)

    fun saveStickyPost(stickyPostRoomEntity: StickyPostRoomEntity?) =
        appDatabase.insertStickyPost(stickyPostRoomEntity)

    fun getStickyPost(key: String) =
        appDatabase.getStickyPost(key)

    /**
     * This calls the same query as clearStickyPost.
     */
    fun removeStickyPost() =
        appDatabase.clearStickyPost()


    //HashTags
    fun saveHashTag(hashTagRoomEntity: HashTagRoomEntity?) = appDatabase.saveHashTag(hashTagRoomEntity)
    /**
     * Removal takes a String, not a HashTagRoomEntity like saveHashTag.
     */
    fun removeHashTag(hashTagRoomEntity: String) = appDatabase.removeHashTag(hashTagRoomEntity)
    fun observeHashTags(): Flowable<List<HashTagRoomEntity>> = appDatabase.observeHashTags()

}
