/*
 * Exposes the app database through Rx types for posts per feed type, blocked writers, a sticky
 * post and hashtags. Most methods hand off one-to-one to appDatabase. The local-key methods chain
 * two queries: they read one post for its postLocalKey, then page posts with that key, some
 * bounded to the last 24 hours. The class keeps no state of its own. Error handling differs by
 * method: some only log failures, while the existence and blocked checks turn errors into false.
 */
package com.solledex.wallahamal.data_module.data_store.room_data_store

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.entities.HashTagRoomEntity
import com.solledex.wallahamal.data_module.entities.PostRoomEntity
import com.solledex.wallahamal.data_module.entities.StickyPostRoomEntity
import com.solledex.wallahamal.koin.appDatabase
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.utils.DatesAndTimes
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

class RoomDBDataStore : IDBDataStore {

    fun clearAllPosts() = appDatabase.clearAllPosts()
    fun clearHashtags() = appDatabase.clearHashTags()
    fun clearStickyPost() = appDatabase.clearStickyPost()


    /**
     * doOnError only logs, so the error still reaches the subscriber and callers must handle it
     * themselves.
     */
    override fun savePosts(posts: List<PostRoomEntity>) =
        appDatabase.savePosts(posts).doOnError { logE("savePosts error $it") }

    fun savePost(post: PostRoomEntity) =
        appDatabase.savePost(post).doOnError { logE("savePosts error $it") }

    // Deletes the post and emits the entity that was removed
    fun deletePost(postKey: String, feedType: Int): Single<PostRoomEntity> {
        // The row is read before the delete so the entity can still be emitted afterwards. If the
        // read fails, the delete never runs and the Single errors.
        return getPost(postKey, feedType)
            .flatMap { postRoomEntity ->
                appDatabase.deletePost(postKey, feedType)
                    .toSingle { postRoomEntity }
            }
    }

    fun deleteOldPosts(maxTimestamp: Long, feedType: Int) =
        appDatabase.deleteOldPosts(maxTimestamp, feedType)

    /**
     * The argument order differs from the database call, because limit and maxTimestamp are
     * swapped when passed on.
     */
    fun getNextPosts(maxTimestamp: Long, limit: Int, feedType: Int) =
        appDatabase.getNextPosts(limit, maxTimestamp, feedType)

    fun getPost(timestamp: Long, feedType: Int) =
        appDatabase.getPost(timestamp, feedType)

    fun getPost(postKey: String, feedType: Int): Single<PostRoomEntity> =
        appDatabase.getPostByKeyAndFeedType(postKey, feedType)

    fun getPostIgnoringFeedType(postKey: String): Maybe<PostRoomEntity> =
        appDatabase.getPostByKey(postKey)
            .doOnError { logE("getPostIgnoringFeedType doOnError ${it.message}")}
            .doOnComplete { logD("getPostIgnoringFeedType doOnComplete")}
            .doOnSuccess { logD("getPostIgnoringFeedType doOnSuccess ${it.content}") }

    fun checkPostExist(postKey: String, feedType: Int) =
        getPost(postKey, feedType)
            .map { true }
            .onErrorReturn { false }

    fun getBlockedPostsOrPostContainsWriterByUid(minTimestamp: Long, writerUids: List<String>, feedType: Int) =
        appDatabase.getBlockedPostsOrPostContainsWriterByUid(minTimestamp, writerUids, feedType)


    fun getFirstPostsByLimit(firstPageLimit: Int, feedType: Int) =
        appDatabase.getFirstPostsByLimit(firstPageLimit, feedType)

    fun getAllPosts(feedType: Int) =
        appDatabase.getAllPosts(feedType)

    // Loads the first page of posts sharing the local key of the newest post
    fun getFirstPostsBySameLocalKey(firstPageLimit: Int, feedType: Int) =
        appDatabase.getFirstPostsByLimit(1, feedType)
            .flatMap {
                // The first query asks for one post only to read its postLocalKey. If that list is
                // empty, first() throws NoSuchElementException and the stream fails.
                appDatabase.getFirstPostsByLocalKey(
                    firstPageLimit,
                    it.first().postLocalKey, feedType
                )
            }

    /**
     * This has the same two-step shape as getFirstPostsBySameLocalKey, but both queries are
     * anchored at maxTimestamp. One post from getNextPosts supplies the key, then up to
     * firstPageLimit posts with that key are loaded.
     */
    fun getNextPostsByLocalKey(maxTimestamp: Long, firstPageLimit: Int, feedType: Int) =
        appDatabase.getNextPosts(1, maxTimestamp, feedType)
            .flatMap {
                appDatabase.getNextPostsByLocalKey(
                    firstPageLimit,
                    it.first().postLocalKey,
                    maxTimestamp,
                    feedType
                )
            }

    fun getFirstPostsFromLast24h(firstPageLimit: Int, feedType: Int) =
        DatesAndTimes.getMilliSecsOf24hAgo()
            .let { appDatabase.getFirstPostsByLimitAndMinTimestamp(firstPageLimit, it, feedType) }


    fun getAllPostsFromLast24h(feedType: Int) =
        DatesAndTimes.getMilliSecsOf24hAgo()
            .let { appDatabase.getFirstPosts(it, feedType) }

    fun getFirstPostsFromLast24hBySameLocalKey(firstPageLimit: Int, feedType: Int) =
        DatesAndTimes.getMilliSecsOf24hAgo().let { minTime ->
            appDatabase.getFirstPostsByLimitAndMinTimestamp(
                1,
                minTime, feedType
            )
                .flatMap {
                    appDatabase.getFirstPostsByLocalKeyAndMinTime(
                        firstPageLimit,
                        minTime,
                        it.first().postLocalKey,
                        feedType
                    )
                }
        }

    fun getNextPostsFromLast24hByLocalKey(maxTimestamp: Long, firstPageLimit: Int, feedType: Int) =
        DatesAndTimes.getMilliSecsOf24hAgo().let { minTime ->
            appDatabase.getNextPosts(1, maxTimestamp, feedType)
                .flatMap {
                    appDatabase.getNextPostsByLocalKeyAndMinTimestamp(
                        firstPageLimit,
                        minTime,
                        it.first().postLocalKey,
                        maxTimestamp, feedType
                    )
                }
        }

    fun isWriterBlocked(uid: String?): Single<Boolean> {
        // A null uid returns false without touching the database, and a failed lookup also reads
        // as not blocked.
        return if (uid == null) Single.just(false)
        else appDatabase.isWriterBlocked(uid).onErrorReturn { false }
    }

    fun getBlockedWriters(): Flowable<List<Writer>> {
        return appDatabase.getBlockedWritersFlowable()
    }

    fun addBlockedWriter(writer: Writer): Completable {
        return appDatabase.addWriterToBlockedWriters(writer)
    }

    fun removeBlockedWriter(writer: Writer): Completable {
        return appDatabase.removeWriterFromBlockedWriters(writer)
    }

    fun saveStickyPost(stickyPostRoomEntity: StickyPostRoomEntity?): Completable {
        // A null entity is passed on to the database unchanged, because this method adds no check.
        return appDatabase.insertStickyPost(stickyPostRoomEntity)
    }

    fun getStickyPost(key: String): Single<StickyPostRoomEntity> {
        return appDatabase.getStickyPost(key)
    }

    fun removeStickyPost(): Completable {
        // This makes the same database call as clearStickyPost, and no key is involved.
        return appDatabase.clearStickyPost()
    }

    fun saveHashTag(hashTagRoomEntity: HashTagRoomEntity?): Completable {
        return appDatabase.saveHashTag(hashTagRoomEntity)
    }

    fun removeHashTag(hashTagRoomEntity: String): Completable {
        return appDatabase.removeHashTag(hashTagRoomEntity)
    }

    fun observeHashTags(): Flowable<List<HashTagRoomEntity>> {
        return appDatabase.observeHashTags()
    }
}
