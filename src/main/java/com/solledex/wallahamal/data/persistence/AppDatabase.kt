/*
 * Exposes the app's Room tables as RxJava streams, so callers never touch a DAO directly. Each
 * public method either wraps a blocking DAO write in Completable.fromAction or takes a DAO query
 * that already returns an Rx type, then composes the RxUtils transformer that matches the stream
 * type. Post reads also pass through filterListByFeedType before that transformer is applied.
 * getPoll is the only method that joins two tables, adding a one-shot answer lookup to each poll
 * emission. The companion init builds the database, and every wrapper below depends on that one
 * instance.
 */
package com.solledex.wallahamal.data.persistence

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.solledex.core.rx.RxUtils
import com.solledex.wallahamal.data.entities.HashTagRoomEntity
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.data.entities.StickyPostRoomEntity
import com.solledex.wallahamal.objects.WallaNotification
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.objects.poll.PollData
import com.solledex.wallahamal.objects.poll.PollUserAnswer

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single

import java.util.concurrent.TimeUnit

/**
 * Room database that holds the posts, sticky post, hashtags, polls, notifications and blocked writers.
 */
@Database(entities = arrayOf(Writer::class, WallaNotification::class, PollData::class, PollUserAnswer::class, StickyPostRoomEntity::class, PostRoomEntity::class, HashTagRoomEntity::class), version = 10, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these abstract DAO getters, and every wrapper below calls the
     * getter again on each use instead of keeping the result.
     */
    abstract fun writerDao(): WriterDao

    abstract fun notificationDao(): NotificationDao

    abstract fun pollDataDao(): PollDataDao

    abstract fun pollUserAnswersDao(): PollUserAnswersDao

    abstract fun StickyPostDao(): StickyPostDao

    abstract fun PostsDataDao(): PostRoomEntityDao

    abstract fun HashTagDao(): HashTagDao

    /**
     * fromAction defers the insert until the Completable is subscribed, so nothing is written if
     * the caller drops the result. The nullable writer is passed to the DAO unchanged.
     */
    fun addWriterToBlockedWriters(writer: Writer?): Completable {
        return Completable.fromAction { writerDao().insert(writer) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun removeWriterFromBlockedWriters(writer: Writer?): Completable {
        return Completable.fromAction { writerDao().delete(writer) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The count maps to true only when it equals exactly 1. A count of 0 gives false, and so would
     * a count of 2 if duplicate rows existed. The map runs after the transformer, on whatever
     * thread that transformer delivers results.
     */
    fun isWriterBlocked(uid: String?): Single<Boolean> {
        return writerDao().getNumberOfWritersWithUid(uid)
                .compose(RxUtils.applySingleIOSchedulers())
                .map { integer -> integer == 1 }
    }

    fun getBlockedWriters(): Single<List<Writer>> {
        return writerDao().getBlockedWriters()
                .compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * Unlike getBlockedWriters, this is a Room Flowable query, so it stays open and emits a fresh
     * list whenever the writers table changes.
     */
    fun getBlockedWritersFlowable(): Flowable<List<Writer>> {
        return writerDao().getBlockedWritersFlowable()
                .compose(RxUtils.applyFlowableIOSchedulers())
    }

    /**
     * Each read of this property builds a new Single. It uses applySingleIOToIO rather than the
     * applySingleIOSchedulers transformer that the other reads use.
     */
    val notifications: Single<List<WallaNotification>>
        get() = notificationDao().notifications
                .compose(RxUtils.applySingleIOToIO())

    /**
     * Only the image status of the notification matching id is changed, and the write waits for
     * subscription like the other fromAction writes.
     */
    fun updateNotification(id: String?, imageStatus: Int): Completable {
        return Completable.fromAction { notificationDao().updateImageStatus(id, imageStatus) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun deleteNotification(notification: WallaNotification?): Completable {
        return Completable.fromAction { notificationDao().delete(notification) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun insertPoll(poll: PollData?): Completable {
        return Completable.fromAction { pollDataDao().insert(poll) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun insertPollAnswer(pollAnswer: PollUserAnswer?): Completable {
        return Completable.fromAction { pollUserAnswersDao().insert(pollAnswer) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * For each PollData the DAO stream emits, a fresh answer lookup runs and the same PollData
     * object is emitted after any answer is attached. If the answer list is empty, the poll is
     * emitted with whatever pollUserAnswer it already held. The inner Single has its own
     * transformer, and the outer Flowable gets another.
     */
    fun getPoll(pollId: Int): Flowable<PollData> {
        return pollDataDao().getPollWithId(pollId)
                .flatMapSingle { pollData: PollData ->
                    getPollAnswer(pollId).map { pollAnswerList: List<PollUserAnswer> ->
                        if (!pollAnswerList.isEmpty()) {
                            // Only the first answer is attached. With two stored answers for one
                            // pollId, index 0 wins and the second is ignored.
                            pollData.pollUserAnswer = pollAnswerList[0]
                        }
                        pollData
                    }
                }
                .compose(RxUtils.applyFlowableIOSchedulers())
    }

    private fun getPollAnswer(pollId: Int): Single<List<PollUserAnswer>> {
        return pollUserAnswersDao().getPollAnswerWithId(pollId)
                .compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * The cutoff is computed when this method is called, not when the Completable is subscribed.
     * For example, 30 days is 2,592,000,000 ms, so a clock of 5,000,000,000 gives a cutoff of
     * 2,408,000,000. The delete goes only to the poll-answers DAO, and rows in pollDataDao are
     * left untouched.
     */
    fun deleteSavedPollsOlderThanOneMonth(): Completable {
        val currentTimeMillis = System.currentTimeMillis()
        val monthInMillis = TimeUnit.DAYS.toMillis(30)
        val monthAgo = currentTimeMillis - monthInMillis
        return Completable.fromAction { pollUserAnswersDao().deletePollOlderFromTimestamp(monthAgo) }
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The post DAO methods already return Completable or Single, so no fromAction wrapper is
     * needed here. The DAO's stream is composed directly.
     */
    fun savePosts(postRoomEntities: List<PostRoomEntity>?): Completable {
        return PostsDataDao().savePosts(postRoomEntities)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun savePost(postRoomEntities: PostRoomEntity?): Completable {
        return PostsDataDao().savePost(postRoomEntities)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The DAO query receives feedType, and filterListByFeedType returns its input unchanged. That
     * makes the DAO's own feedType condition the only filtering applied. The filter step runs
     * before the transformer is composed.
     */
    fun getFirstPostsByLimitAndMinTimestamp(firstPageLimit: Int, minTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getFirstPostsByMinTimestampAndLimit(firstPageLimit, minTimestamp, feedType),
                feedType
        )
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPostsByLimit(firstPageLimit: Int, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getFirstPostsAndLimit(firstPageLimit, feedType),
                feedType
        )
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPosts(minTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getFirstPosts(minTimestamp, feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getAllPosts(feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getAllPosts(feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * The local-key variants pass localKey to the DAO alongside the limit and time bounds, keeping
     * the argument order of the DAO method.
     */
    fun getFirstPostsByLocalKeyAndMinTime(firstPageLimit: Int, minTimestamp: Long, localKey: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getFirstPostsByLocalKeyAndMinTime(firstPageLimit, minTimestamp, localKey, feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPostsByLocalKey(firstPageLimit: Int, localKey: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getFirstPostsByLocalKey(firstPageLimit, localKey, feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * The value named firstPageLimit is passed as the limit of this next-page query, together with
     * both the lower (minTimestamp) and upper (maxTimestamp) bounds.
     */
    fun getNextPostsByLocalKeyAndMinTimestamp(firstPageLimit: Int, minTimestamp: Long, localKey: Long, maxTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getNextPostsByLocalKeyAndMinTimestamp(firstPageLimit, minTimestamp, localKey, maxTimestamp, feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getNextPostsByLocalKey(firstPageLimit: Int, localKey: Long, maxTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getNextPostsByLocalKey(firstPageLimit, localKey, maxTimestamp, feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getNextPosts(limit: Int, maxTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        return filterListByFeedType(
                PostsDataDao().getNextPosts(limit, maxTimestamp, feedType),
                feedType
        ).compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * This is a Room Single, so a lookup that matches no row ends in an error rather than a value.
     * Callers that expect a miss should use the Maybe-based getPostByKey.
     */
    fun getPost(timestamp: Long?, feedType: Int): Single<PostRoomEntity> {
        return PostsDataDao().getPost(timestamp, feedType)
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun deletePost(postKey: String?, feedType: Int): Completable {
        return PostsDataDao().deletePost(postKey, feedType)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun getPostByKeyAndFeedType(postKey: String?, feedType: Int): Single<PostRoomEntity> {
        return PostsDataDao().getPostByKey(postKey, feedType)
                .compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * This overload of getPostByKey takes no feedType and returns a Maybe, which completes empty
     * when no post has the key.
     */
    fun getPostByKey(postKey: String?): Maybe<PostRoomEntity> {
        return PostsDataDao().getPostByKey(postKey)
                .compose(RxUtils.applyMaybeIOSchedulers())
    }

    /**
     * The whole writerUids list is handed to a single DAO query together with minTimestamp and
     * feedType.
     */
    fun getBlockedPostsOrPostContainsWriterByUid(minTimestamp: Long, writerUids: List<String>?, feedType: Int): Single<List<PostRoomEntity>> {
        return PostsDataDao().getBlockedPostsOrPostContainsWriterByUid(minTimestamp, writerUids, feedType)
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun deleteOldPosts(maxTimestamp: Long, feedType: Int): Completable {
        return PostsDataDao().deleteOldPosts(maxTimestamp, feedType)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * This overload calls the DAO delete without a feedType argument, unlike the two-argument form
     * above.
     */
    fun deleteOldPosts(maxTimestamp: Long): Completable {
        return PostsDataDao().deleteOldPosts(maxTimestamp)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun clearAllPosts(): Completable {
        return PostsDataDao().clearAllPosts()
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * Like notifications, this getter builds a new Single on every access.
     */
    val stickyPost: Single<StickyPostRoomEntity>
        get() = StickyPostDao().stickydPostRoomEntity.compose(RxUtils.applySingleIOSchedulers())

    fun getStickyPost(key: String?): Single<StickyPostRoomEntity> {
        return StickyPostDao().getStickydPostRoomEntity(key)
                .compose(RxUtils.applySingleIOSchedulers())
    }

    fun insertStickyPost(stickyPostRoomEntity: StickyPostRoomEntity?): Completable {
        return StickyPostDao().insert(stickyPostRoomEntity)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun clearStickyPost(): Completable {
        return StickyPostDao().clearStickyPost()
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun saveHashTag(hashTagRoomEntity: HashTagRoomEntity?): Completable {
        return HashTagDao().insert(hashTagRoomEntity)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The parameter is a String, not an entity, and it is passed to the DAO as-is.
     */
    fun removeHashTag(hashTagRoomEntity: String?): Completable {
        return HashTagDao().removeHashTag(hashTagRoomEntity)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The hashtag stream stays open and is composed with the Flowable transformer, so subscribers
     * must dispose it themselves.
     */
    fun observeHashTags(): Flowable<List<HashTagRoomEntity>> {
        return HashTagDao().hashTagsFlowable
                .compose(RxUtils.applyFlowableIOSchedulers())
    }

    fun clearHashTags(): Completable {
        return HashTagDao().clearHashTags().compose(RxUtils.applyCompletableIOSchedulers())
    }

    // Posts are currently returned unfiltered for every feed type.
    private fun filterListByFeedType(fullPostsList: Single<List<PostRoomEntity>>, feedType: Int): Single<List<PostRoomEntity>> {
        // Because the input Single is returned unchanged, the DAO's ordering and any DAO error
        // reach the caller directly.
        return fullPostsList
    }

    companion object {

        /**
         * Each call builds a new database instance, so the caller must keep a single one. Room
         * chains the registered migrations from the on-disk version up to 10; for example, a
         * version 7 file runs 7→8, 8→9 and 9→10 in turn. With no fallback configured, a version
         * that has no migration path causes Room to throw when the database is opened.
         */
        fun init(context: Context): AppDatabase {
            return Room.databaseBuilder(context, AppDatabase::class.java, "hamal_database")
                    .addMigrations(Migrations.MIGRATION_1_2)
                    .addMigrations(Migrations.MIGRATION_2_3)
                    .addMigrations(Migrations.MIGRATION_3_4)
                    .addMigrations(Migrations.MIGRATION_4_5)
                    .addMigrations(Migrations.MIGRATION_5_6)
                    .addMigrations(Migrations.MIGRATION_6_7)
                    .addMigrations(Migrations.MIGRATION_7_8)
                    .addMigrations(Migrations.MIGRATION_8_9)
                    .addMigrations(Migrations.MIGRATION_9_10)
                    .build()
        }
    }
}
