/*
 * Wraps a Room database of blocked writers, notifications, polls, cached feed posts, a sticky post
 * and hashtags in RxJava streams, so callers never touch the DAOs directly. Each public method
 * gets a DAO from one of the abstract accessors, wraps or takes its reactive result, and composes
 * an RxUtils scheduler transformer before handing it back. Feed post reads for the main feed also
 * pass through a shared filter that drops flagged posts from the list before it is returned. The
 * companion init builds the single database file and chains the schema migrations up to the
 * current version.
 */
package com.solledex.wallahamal.persistence

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters

import com.solledex.core.rx.RxUtils
import com.solledex.wallahamal.data_module.entities.FeedTypes
import com.solledex.wallahamal.data_module.entities.HashTagRoomEntity
import com.solledex.wallahamal.data_module.entities.PostRoomEntity
import com.solledex.wallahamal.data_module.entities.StickyPostRoomEntity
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
 * Version 9 must match the last migration registered in init. With exportSchema false, Room writes
 * no schema JSON for these entities.
 */
@Database(version = 9,
        entities = [(Writer::class),
            (WallaNotification::class),
            (PostRoomEntity::class),
            (StickyPostRoomEntity::class),
            (HashTagRoomEntity::class),
            (PollData::class),
            (PollUserAnswer::class)],
        exportSchema = false)
/**
 * These converters let Room store entity fields whose types SQLite has no column type for.
 */
@TypeConverters(value = [(PollUserAnswersConverter::class), (PostMembersConverter::class), (ReactionsConverter::class)])
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the bodies of these abstract DAO accessors when it builds the database class.
     */
    abstract fun notificationDao(): NotificationDao

    abstract fun StickyPostDao(): StickyPostDao

    abstract fun PostsDataDao(): PostRoomEntityDao

    abstract fun writerDao(): WriterDao

    /**
     * Completable.fromAction defers the insert until subscription, so nothing is written unless
     * the caller subscribes.
     */
    fun addWriterToBlockedWriters(writer: Writer?): Completable {
        return Completable.fromAction { writerDao().insert(writer) }.compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun removeWriterFromBlockedWriters(writer: Writer?): Completable {
        return Completable.fromAction { writerDao().delete(writer) }.compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The count must be exactly one to give true: zero rows gives false, and so does any count of
     * two or more.
     */
    fun isWriterBlocked(uid: String?): Single<Boolean> {
        return writerDao().getNumberOfWritersWithUid(uid).compose(RxUtils.applySingleIOSchedulers()).map { integer -> integer == 1 }
    }

    fun getBlockedWriters(): Single<List<Writer>> {
        return writerDao().blockedWriters.compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * Unlike getBlockedWriters, which reads once, this stream emits again whenever the DAO's
     * Flowable emits.
     */
    fun getBlockedWritersFlowable(): Flowable<List<Writer>> {
        return writerDao().blockedWritersFlowable.compose(RxUtils.applyFlowableIOSchedulers())
    }

    //region notification data cases
    //notifications
    fun getNotifications(): Single<List<WallaNotification>> {
        // This uses a different RxUtils transformer (applySingleIOToIO) from the other reads in
        // this class.
        return notificationDao().notifications.compose(RxUtils.applySingleIOToIO())
    }

    /**
     * Changes only the stored image status of the notification with this id. The write runs on
     * subscription.
     */
    fun updateNotification(id: String?, imageStatus: Int): Completable {
        return Completable.fromAction { notificationDao().updateImageStatus(id, imageStatus) }.compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun deleteNotification(notification: WallaNotification?): Completable {
        return Completable.fromAction { notificationDao().delete(notification) }.compose(RxUtils.applyCompletableIOSchedulers())
    }
    //endregion

    //region poll data cases

    abstract fun pollDataDao(): PollDataDao

    abstract fun pollUserAnswersDao(): PollUserAnswersDao

    // poll cases
    fun insertPoll(poll: PollData?): Completable {
        return Completable.fromAction { pollDataDao().insert(poll) }.compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun insertPollAnswer(pollAnswer: PollUserAnswer?): Completable {
        return Completable.fromAction { pollUserAnswersDao().insert(pollAnswer) }.compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * For every emission of the poll row, the answers for the same id are read once with
     * flatMapSingle. If any exist, the first one is set on the emitted PollData, which is changed
     * in place. With no answers, the poll is emitted as read.
     */
    fun getPoll(pollId: Int): Flowable<PollData> {
        return pollDataDao().getPollWithId(pollId).flatMapSingle { pollData -> getPollAnswer(pollId).map { pollUserAnswers ->
            if (!pollUserAnswers.isEmpty()) {
                pollData.pollUserAnswer = pollUserAnswers[0]
            }
            pollData
        } }.compose(RxUtils.applyFlowableIOSchedulers())
    }

    /**
     * Private helper for getPoll. It returns all stored answers for the poll, and getPoll uses
     * only the first.
     */
    private fun getPollAnswer(pollId: Int): Single<List<PollUserAnswer>> {
        return pollUserAnswersDao().getPollAnswerWithId(pollId).compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * The cutoff is fixed when this method is called, not when the Completable is subscribed. For
     * example, a call at 3,000,000,000 ms gives 3,000,000,000 − 2,592,000,000 = 408,000,000 ms.
     * Only the user-answers DAO is asked to delete.
     */
    fun deleteSavedPollsOlderThanOneMonth(): Completable {
        val monthAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(30)
        return Completable.fromAction { pollUserAnswersDao().deletePollOlderFromTimestamp(monthAgo) }.compose(RxUtils.applyCompletableIOSchedulers())
    }
    //endregion


    //region post data cases
    // post cases
    fun savePosts(postRoomEntities: List<PostRoomEntity>?): Completable {
        // The DAO already returns a Completable, so the write runs when this result is subscribed.
        return PostsDataDao().savePosts(postRoomEntities).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun savePost(postRoomEntities: PostRoomEntity?): Completable {
        return PostsDataDao().savePost(postRoomEntities).compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * The feed-page reads from here on pass their arguments unchanged to the DAO query of the same
     * shape. They then run the result through filterListByFeedType before composing the scheduler
     * transformer.
     */
    fun getFirstPostsByLimitAndMinTimestamp(firstPageLimit: Int, minTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getFirstPostsByMinTimestampAndLimit(firstPageLimit, minTimestamp, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPostsByLimit(firstPageLimit: Int, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getFirstPostsAndLimit(firstPageLimit, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPosts(minTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getFirstPosts(minTimestamp, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getAllPosts(feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getAllPosts(feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPostsByLocalKeyAndMinTime(firstPageLimit: Int, minTimestamp: Long, localKey: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getFirstPostsByLocalKeyAndMinTime(firstPageLimit, minTimestamp, localKey, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getFirstPostsByLocalKey(firstPageLimit: Int, localKey: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getFirstPostsByLocalKey(firstPageLimit, localKey,feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getNextPostsByLocalKeyAndMinTimestamp(firstPageLimit: Int, minTimestamp: Long, localKey: Long, maxTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getNextPostsByLocalKeyAndMinTimestamp(firstPageLimit, minTimestamp, localKey, maxTimestamp, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getNextPostsByLocalKey(firstPageLimit: Int, localKey: Long, maxTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getNextPostsByLocalKey(firstPageLimit, localKey, maxTimestamp, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun getNextPosts(limit: Int, maxTimestamp: Long, feedType: Int): Single<List<PostRoomEntity>> {
        val fullPostsList = PostsDataDao().getNextPosts(limit, maxTimestamp, feedType)
        return filterListByFeedType(fullPostsList, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * Looks up a single post by timestamp and feed type. This result is not passed through the
     * main-feed filter.
     */
    fun getPost(timestamp: Long?, feedType: Int): Single<PostRoomEntity> {

        return PostsDataDao().getPost(timestamp, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    fun deletePost(postKey: String?, feedType: Int): Completable {
        return PostsDataDao().deletePost(postKey, feedType).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun getPostByKeyAndFeedType(postKey: String?, feedType: Int): Single<PostRoomEntity> {
        return PostsDataDao().getPostByKey(postKey, feedType).compose(RxUtils.applySingleIOSchedulers())
    }


    // For the main feed, removes in place every post whose seventh data-class component is set
    private fun filterListByFeedType(fullPostsList: Single<List<PostRoomEntity>>, feedType: Int): Single<List<PostRoomEntity>> {
        // The predicate always returns true, so the Maybe always emits the list, and toSingle
        // turns it back into a Single. The list is changed in place through its iterator; for
        // example, five main-feed posts with two flagged come out as three. Other feed types pass
        // through untouched.
        return fullPostsList.filter { listPosts ->
            if (feedType == FeedTypes.MAIN.ordinal) {
                val iterator = (listPosts as MutableList<PostRoomEntity>).iterator()
                while (iterator.hasNext()) {
                    if (iterator.next().component7()) {
                        iterator.remove()
                    }
                }
            }
            true
        }.toSingle()
    }

    /**
     * Unlike getPostByKeyAndFeedType, this returns a Maybe, which completes empty instead of
     * emitting when no row matches the key.
     */
    fun getPostByKey(postKey: String?): Maybe<PostRoomEntity> {
        return PostsDataDao().getPostByKey(postKey).compose(RxUtils.applyMaybeIOSchedulers())
    }

    /**
     * The writer uid list goes straight to the DAO query. The result skips the main-feed filter,
     * so flagged posts are kept.
     */
    fun getBlockedPostsOrPostContainsWriterByUid(minTimestamp: Long, writerUids: List<String>?, feedType: Int): Single<List<PostRoomEntity>> {
        return PostsDataDao().getBlockedPostsOrPostContainsWriterByUid(minTimestamp, writerUids, feedType).compose(RxUtils.applySingleIOSchedulers())
    }

    /**
     * This overload limits the delete to one feed type, while the one below passes only the
     * timestamp.
     */
    fun deleteOldPosts(maxTimestamp: Long, feedType: Int): Completable {
        return PostsDataDao().deleteOldPosts(maxTimestamp, feedType).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun deleteOldPosts(maxTimestamp: Long): Completable {
        return PostsDataDao().deleteOldPosts(maxTimestamp).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun clearAllPosts(): Completable {
        return PostsDataDao().clearAllPosts().compose(RxUtils.applyCompletableIOSchedulers())
    }
    //endregion

    //region sticky post data cases
    fun getStickyPost(): Single<StickyPostRoomEntity> {
        // The no-argument overload reads whichever sticky post the DAO's property query returns,
        // and the keyed overload below selects by key.
        return StickyPostDao().stickydPostRoomEntity.compose(RxUtils.applySingleIOSchedulers())
    }

    fun getStickyPost(key: String?): Single<StickyPostRoomEntity> {
        return StickyPostDao().getStickydPostRoomEntity(key).compose(RxUtils.applySingleIOSchedulers())
    }

    fun insertStickyPost(stickyPostRoomEntity: StickyPostRoomEntity?): Completable {
        // The DAO already returns a Completable for the insert, so only the scheduler transformer
        // is added here.
        return StickyPostDao().insert(stickyPostRoomEntity).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun clearStickyPost(): Completable {
        return StickyPostDao().clearStickyPost().compose(RxUtils.applyCompletableIOSchedulers())
    }
    //endregion

    //region hashTag data cases
    abstract fun HashTagDao(): HashTagDao

    fun saveHashTag(hashTagRoomEntity: HashTagRoomEntity?): Completable {
        // Like the other writes, this runs only once the returned Completable is subscribed.
        return HashTagDao().insert(hashTagRoomEntity).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun removeHashTag(hashTagRoomEntity: String?): Completable {
        // The DAO removes by the string passed here, not by an entity object.
        return HashTagDao().removeHashTag(hashTagRoomEntity).compose(RxUtils.applyCompletableIOSchedulers())
    }

    fun observeHashTags(): Flowable<List<HashTagRoomEntity>> {
        // Emits the stored hashtags and emits again whenever the DAO's Flowable does.
        return HashTagDao().hashTagsFlowable.compose(RxUtils.applyFlowableIOSchedulers())
    }

    fun clearHashTags(): Completable {
        return HashTagDao().clearHashTags().compose(RxUtils.applyCompletableIOSchedulers())
    }

    companion object {

        /**
         * Each call builds a new database instance over the file named hamal_database, so callers
         * keep the one returned. The migrations form an unbroken chain from 1 to 9, and Room runs
         * them in order to bring any older file up to version 9. Without a path to the annotated
         * version, Room fails when the database is opened, since no destructive fallback is set.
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
                    .build()
        }
    }
}
