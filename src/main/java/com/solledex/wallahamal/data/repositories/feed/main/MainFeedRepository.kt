/*
 * Extends the base feed repository with three extra streams for the main feed: a sticky post, a
 * pinned post and hashtags, all driven by Firebase listeners. Sticky posts go to Room first and
 * are then pushed through a PublishProcessor. Hashtags are written to Room, and subscribers read
 * them back from Room's observed table. Pinned posts are published straight from Firebase without
 * touching Room. Subscribing to a stream is what attaches its Firebase listeners, and the nullable
 * listener fields let a newer listener replace an older one and be detached in clearAllQueries.
 */
package com.solledex.wallahamal.data.repositories.feed.main

import android.util.Pair
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.feed_builders.HashTagSortUtil
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction.CHILD_ACTIONS
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction.VALUE_ACTIONS
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data.data_store.use_cases.MainFeedQueriesUseCase
import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data.repositories.feed.base.convertHashtagRoomEntityListToHashtagList
import com.solledex.wallahamal.data.repositories.feed.base.convertHashtagToHashtagRoomEntity
import com.solledex.wallahamal.data.repositories.feed.base.convertStickyPostRoomEntityToStickyPost
import com.solledex.wallahamal.data.repositories.feed.base.convertStickyPostToStickyPostRoomEntity
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.MainFeedRepositoryResult
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.MainFeedRepositoryResult.HashTagsResult
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult
import com.solledex.wallahamal.objects.CommentsCounter
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.Settings
import com.solledex.wallahamal.objects.StickyPost
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit

/**
 * Passes both data stores, the feed type and the query use case to the base repository, and keeps
 * its own reference to the use case for the sticky, pinned and hashtag queries.
 */
class MainFeedRepository(
    roomDataStore: RoomDBDataStore,
    fireBaseDataStore: FireBaseDataStore,
    feedType: Int,
    private val mainFeedQueriesUseCase: MainFeedQueriesUseCase
) :
    BaseFeedRepository(roomDataStore, fireBaseDataStore, feedType, mainFeedQueriesUseCase),
    IMainFeedRepository {

    /**
     * A PublishProcessor keeps no last value, so a subscriber only sees results emitted after it
     * subscribes; the observe methods add onBackpressureBuffer so slow consumers don't get a
     * MissingBackpressureException.
     */
    private val stickyPostPublishProcessor: PublishProcessor<MainFeedRepositoryResult.StickyPostResult> =
        PublishProcessor.create()
    private val pinnedPostPublishProcessor: PublishProcessor<MainFeedRepositoryResult.PinnedPostResult> =
        PublishProcessor.create()

    /**
     * Holds the query, value listener and archive key of the pinned post being listened to; the
     * third element is also what ignoreRemotePostRemove and ignoreRemotePostUpdate compare
     * against.
     */
    private var pinnedPostQueryToDispose: Triple<Query, ValueEventListener, String>? = null
    /**
     * Holds the comments-counter listener for the current sticky post, so a new sticky post can
     * detach the old one first.
     */
    private var stickyPostCommentsQueryToDispose: Triple<Query, ValueEventListener, String>? = null
    /**
     * Uses android.util.Pair, whose fields are first and second; the same pair is also added to
     * valueQueriesToDispose in the open-socket comments mode.
     */
    private var pinnedPostCommentsQueryToDispose: Pair<Query, ValueEventListener>? = null

    /**
     * Detaches the pinned post's comments listener if one is held and always clears the field, so
     * calling it twice in a row is harmless.
     */
    private fun removePinnedPostCommentsListener() {
        pinnedPostCommentsQueryToDispose?.run {
            first.removeEventListener(second)
        }
        pinnedPostCommentsQueryToDispose = null
    }

    private fun publishStickyPost(stickyPost: StickyPost?, action: MainFeedRepositoryResult.StickyPostResult.ACTION) {
        stickyPostPublishProcessor.onNext(MainFeedRepositoryResult.StickyPostResult(action, stickyPost))
    }

    /**
     * Module-visible so the pinned post result can also be pushed from outside this class; a null
     * post is what REMOVE results carry.
     */
    internal fun publishPinnedPost(action: MainFeedRepositoryResult.PinnedPostResult.ACTION,
                                   pinnedPost: Post?) {
        pinnedPostPublishProcessor.onNext(MainFeedRepositoryResult.PinnedPostResult(action, pinnedPost))
    }

    /**
     * Shorthand for publishing a freshly loaded pinned post with the SET action.
     */
    private fun publishPinnedPost(pinnedPost: Post) = publishPinnedPost(PinnedPostResult.ACTION.SET, pinnedPost)

    /**
     * Passes null to the base listener registration, so no extra argument narrows the main feed's
     * post updates.
     */
    override fun addPostsUpdateListener() = addRemotePostsUpdatesListener(null)

    override fun onFirstPostsError(throwable: Throwable) {
        logE("onFirstPostsError error = ${throwable.message}")
    }

    override fun onFirstPostsResponse(remotePosts: List<Post>) {
    }

    /**
     * Returns true only when a pinned post listener exists and its archive key equals the given
     * key; with no pinned post it returns false.
     */
    override fun ignoreRemotePostRemove(key: String): Boolean = pinnedPostQueryToDispose?.third == key

    override fun ignoreRemotePostUpdate(key: String): Boolean = pinnedPostQueryToDispose?.third == key

    /**
     * Each subscription calls fetchStickyPost, so two subscribers attach two separate Firebase
     * child listeners.
     */
    override fun observeStickyPost(): Flowable<MainFeedRepositoryResult.StickyPostResult> =
        stickyPostPublishProcessor.onBackpressureBuffer().doOnSubscribe { fetchStickyPost() }

    /**
     * Each subscription calls fetchPinnedPostKey and attaches a new listener on the pinned post
     * key query.
     */
    override fun observePinnedPost(): Flowable<PinnedPostResult> =
        pinnedPostPublishProcessor.onBackpressureBuffer().doOnSubscribe { fetchPinnedPostKey() }

    /**
     * Listens to the sticky post children. CHILD_ADDED with both a post and a key saves and
     * publishes the post, then watches its comments. CHILD_REMOVED clears it, and other actions
     * are ignored.
     */
    private fun fetchStickyPost() {
        with(mainFeedQueriesUseCase) {
            val stickyPostQuery = this.getStickyPostQuery()
            val listener =
                fireBaseDataStore.addChildEventListener(
                    StickyPost::class.java,
                    stickyPostQuery
                ) { stickyPost: StickyPost?, key: String?, type: CHILD_ACTIONS ->
                    stickyPost?.let {
                        // If the post is non-null but the key is null, this let yields null, so
                        // the elvis below also runs removeStickyPost, the same as for a null post.
                        key?.let {
                            when (type) {
                                CHILD_ACTIONS.CHILD_ADDED -> {
                                    stickyPost.key = key
                                    updateStickyPost(stickyPost)
                                    addStickyPostCommentsValueListener(stickyPost)
                                }
                                CHILD_ACTIONS.CHILD_REMOVED -> removeStickyPost()
                                else -> {
                                }
                            }
                        }
                    } ?: run { removeStickyPost() }
                }
            // Registered with the base class's child query list instead of a field of its own.
            childQueriesToDispose.add(Pair(stickyPostQuery, listener))
        }
    }

    /**
     * Writes the sticky post to Room on the IO scheduler and publishes SET only after the write
     * completes; a failed write is only logged, so subscribers get nothing.
     */
    internal fun updateStickyPost(stickyPost: StickyPost) {
        logD("updateStickyPost")

        compositeDisposable.add(saveStickyPostToDBSingle(stickyPost)
            .compose(RxUtils.applySingleIOSchedulers()).subscribe({
                publishStickyPost(it, MainFeedRepositoryResult.StickyPostResult.ACTION.SET)
            }, {
                logE("updateStickyPost error = ${it.message}")
            }))
    }

    /**
     * Deletes the stored sticky post and then publishes REMOVE with a null post; on a Room error
     * only a log line is written.
     */
    private fun removeStickyPost() {
        logD("clearStickyPost")

        compositeDisposable.add(
            roomDataStore.removeStickyPost()
                .compose(RxUtils.applyCompletableIOSchedulers()).subscribe({
                    publishStickyPost(null, MainFeedRepositoryResult.StickyPostResult.ACTION.REMOVE)
                }, {
                    logE("clearStickyPost error = ${it.message}")
                })
        )
    }

    /**
     * Turns the Room save Completable into a Single that emits the same StickyPost instance once
     * the write succeeds.
     */
    private fun saveStickyPostToDBSingle(stickyPost: StickyPost) =
        roomDataStore.saveStickyPost(convertStickyPostToStickyPostRoomEntity(stickyPost))
            .toSingle { stickyPost }


    /**
     * Reads the stored sticky post by key and converts the Room entity back into a StickyPost.
     */
    internal fun getStickyPost(stickyPostKey: String): Single<StickyPost> =
        roomDataStore.getStickyPost(stickyPostKey)
            .map { convertStickyPostRoomEntityToStickyPost(it) }

    /**
     * Does nothing when the sticky post has no key. Otherwise it detaches the previous sticky
     * comments listener before attaching a new one. Each non-null counter reloads the post from
     * Room, sets its counter and saves it again through updateStickyPost, which republishes it as
     * SET.
     */
    private fun addStickyPostCommentsValueListener(stickyPost: StickyPost) {
        stickyPost.key?.let { stickyPostKey ->
            stickyPostCommentsQueryToDispose?.run {
                first.removeEventListener(second)
            }

            with(mainFeedQueriesUseCase.getCommentsCounterQuery(stickyPostKey)) {
                val commentsListener =
                    fireBaseDataStore.addCommentsValueListener(
                        this,
                        stickyPostKey
                    ) { commentsCounter: CommentsCounter?, _: String?, _: String?, action: VALUE_ACTIONS ->
                        if (commentsCounter != null) {
                            compositeDisposable.add(
                                getStickyPost(stickyPostKey).compose(RxUtils.applySingleIOSchedulers())
                                    .subscribe({
                                        it.commentsCounter = commentsCounter.counter
                                        updateStickyPost(it)
                                    }, {
                                        // The qualified receiver makes the log call on the
                                        // repository rather than on the Query that with() makes
                                        // the implicit receiver.
                                        this@MainFeedRepository.logE(
                                            "addStickyPostCommentsValueListener error ${it.message}"
                                        )
                                    })
                            )
                        }
                    }
                // Overwrites the previous handle, which was already detached above, together with
                // the key it belongs to.
                stickyPostCommentsQueryToDispose = Triple(this, commentsListener, stickyPostKey)
            }
        }
    }

    /**
     * First clears the stored hashtags. A clear error is logged and swallowed, and toSingle { 0 }
     * only turns completion into one value so flatMapPublisher can start observing. Room updates
     * are then deduplicated and throttled to the last value per second, so a burst of 30 inserts
     * within one second gives at most one emission. They are sorted with duplicates removed using
     * minArticlePerHashTag, then converted to HashTag objects.
     */
    override fun observeHashTags(
        fetchSummaryHashTags: Boolean,
        fetchHotHashTags: Boolean,
        minArticlePerHashTag: Int
    ): Flowable<MainFeedRepositoryResult.HashTagsResult> {

        return roomDataStore.clearHashtags()
            .doOnError { logE("observeHashTags, clearHashtags error: ${it.message}") }
            .onErrorComplete()
            .toSingle { 0 }
            .flatMapPublisher {
                roomDataStore.observeHashTags()
                    .distinctUntilChanged()
                    .throttleLast(1000, TimeUnit.MILLISECONDS)
                    .doOnSubscribe {
                        // The Firebase listeners are attached only on subscription, after the
                        // clear has finished, so saved tags land in an emptied table.
                        if (fetchSummaryHashTags) fetchSummeryHashTags()
                        if (fetchHotHashTags) fetchHotHashTags()
                    }
                    .doOnNext { logD("observeHashTags onNext ${it.size}") }
                    .map { HashTagSortUtil.sortHashTagsAndRemoveDuplicates(it, minArticlePerHashTag) }
                    .map { HashTagsResult(convertHashtagRoomEntityListToHashtagList(it.toList())) }
            }
    }

    /**
     * Summary tags are saved with isHotHashTag false and, unlike hot tags, also react to
     * CHILD_CHANGED.
     */
    private fun fetchSummeryHashTags() = fetchHashTags(false, mainFeedQueriesUseCase.getHashTagSummeryQuery())

    private fun fetchHotHashTags() = fetchHashTags(true, mainFeedQueriesUseCase.getHotHashTagsQuery())

    /**
     * Ignores events with a null tag or key. Otherwise it copies the key onto the tag, saves on
     * CHILD_ADDED and removes on CHILD_REMOVED. It saves again on CHILD_CHANGED only for summary
     * tags, and any other action is ignored.
     */
    private fun fetchHashTags(isHotHashTags: Boolean, query: Query) {
        val listener =
            fireBaseDataStore.addHashTagsChildListener(
                query
            ) { hashTag: HashTag?, key: String?, type: CHILD_ACTIONS ->
                if (hashTag != null && key != null) {
                    hashTag.key = key
                    when (type) {
                        CHILD_ACTIONS.CHILD_ADDED -> saveHashTagAndPublish(hashTag, isHotHashTags)
                        CHILD_ACTIONS.CHILD_REMOVED -> removeHashTagAndPublish(hashTag, isHotHashTags)
                        // hot hash tags ignore changes
                        CHILD_ACTIONS.CHILD_CHANGED -> if (!isHotHashTags) updateHashTagAndPublish(hashTag, isHotHashTags)
                        else -> {
                        }
                    }
                }
            }
        // As with the sticky post, this listener is kept in the base class's child query list.
        childQueriesToDispose.add(Pair(query, listener))
    }

    /**
     * Marks the tag as hot or summary, then saves it to Room on the IO scheduler. Nothing is
     * emitted from here: the result is only logged, and subscribers see the change only through
     * the Room observation in observeHashTags.
     */
    private fun saveHashTagAndPublish(hashTag: HashTag, isHotHashTag: Boolean) {
        logD("saveHashTagAndPublish hashTag = ${hashTag.displayName} isHotHashTag = $isHotHashTag")

        compositeDisposable.add(
            Single.just(hashTag to isHotHashTag)
                .flatMap {
                    with(it.first) {
                        this.isHotHashTag = it.second
                        saveHashTagToDB(it.first).toSingle { this }.map { it }
                    }
                }.compose(RxUtils.applySingleIOSchedulers())
                .subscribe({
                    logD("saveHashTagAndPublish subscribe")
                }, {
                    logE("saveHashTagAndPublish error = ${it.message}")
                }))
    }

    /**
     * Runs exactly the same steps as saveHashTagAndPublish, so a changed summary tag is written
     * with the same saveHashTag call as a new one.
     */
    private fun updateHashTagAndPublish(hashTag: HashTag, isHotHashTag: Boolean) {
        logD("updateHashTagAndPublish hashTag = ${hashTag.displayName} isHotHashTag = $isHotHashTag")

        compositeDisposable.add(
            Single.just(hashTag to isHotHashTag)
                .flatMap {
                    with(it.first) {
                        this.isHotHashTag = it.second
                        saveHashTagToDB(it.first).toSingle { this }.map { it }
                    }
                }.compose(RxUtils.applySingleIOSchedulers())
                .subscribe({
                    logD("updateHashTagAndPublish subscribe")
                }, {
                    logE("updateHashTagAndPublish error = ${it.message}")
                }))
    }

    /**
     * Sets the flag as the other two methods do, though the Room delete below uses only the tag's
     * key.
     */
    private fun removeHashTagAndPublish(hashTag: HashTag, isHotHashTag: Boolean) {
        logD("removeHashTagAndPublish hashTag = ${hashTag.displayName} isHotHashTag = $isHotHashTag")

        compositeDisposable.add(
            Single.just(hashTag to isHotHashTag)
                .flatMap {
                    with(it.first) {
                        this.isHotHashTag = it.second
                        removeHashTagFromDB(this).toSingle { this }.map { it }
                    }
                }.compose(RxUtils.applySingleIOSchedulers())
                .subscribe({
                    logD("removeHashTagAndPublish subscribe")
                }, {
                    logE("removeHashTagAndPublish error = ${it.message}")
                }))
    }

    private fun saveHashTagToDB(hashTag: HashTag): Completable {
        logD("saveHashTagToDB ${hashTag.displayName}")

        return roomDataStore.saveHashTag(convertHashtagToHashtagRoomEntity(hashTag))
    }

    /**
     * Deletes by key alone, so the hot flag plays no part in which row is removed.
     */
    private fun removeHashTagFromDB(hashTag: HashTag): Completable {
        logD("removeHashTagFromDB ${hashTag.displayName}")

        return roomDataStore.removeHashTag(hashTag.key)
    }

    /**
     * The children of this query are archive post keys read as Strings; the child's own key
     * parameter is not used. CHILD_ADDED and CHILD_CHANGED with a non-null value load that archive
     * post, and CHILD_REMOVED clears the pinned post whatever its value.
     */
    private fun fetchPinnedPostKey() {
        with(mainFeedQueriesUseCase.getPinnedPostKeyQuery()) {
            val listener =
                fireBaseDataStore.addChildEventListener(
                    String::class.java,
                    this
                ) { archivePostKey: String?, key: String?, childAction: CHILD_ACTIONS ->
                    when (childAction) {
                        CHILD_ACTIONS.CHILD_ADDED ->
                            if (archivePostKey != null) {
                                fetchPinnedPostFromArchive(archivePostKey)
                            }
                        CHILD_ACTIONS.CHILD_CHANGED ->
                            if (archivePostKey != null) {
                                fetchPinnedPostFromArchive(archivePostKey)
                            }
                        CHILD_ACTIONS.CHILD_REMOVED -> {
                            publishPinnedPostRemoved()
                        }
                        else -> {
                        }
                    }
                }
            childQueriesToDispose.add(Pair(this, listener))
        }
    }

    /**
     * Detaches the previous pinned post and comments listeners first, so at most one pinned post
     * is tracked. If the use case returns no query, nothing is registered and the field stays
     * null. Each value event passes the post and key to buildPost and marks the post as pinned. It
     * then publishes SET and attaches the comments-count listener again.
     */
    private fun fetchPinnedPostFromArchive(pinnedPostKey: String) {
        pinnedPostQueryToDispose?.run {
            first.removeEventListener(second)
        }

        pinnedPostQueryToDispose = null
        removePinnedPostCommentsListener()

        with(mainFeedQueriesUseCase) {
            val pinnedPostFromArchiveQuery = getPinnedPostFromArchiveQuery(pinnedPostKey)
            pinnedPostFromArchiveQuery?.run {
                val pinnedPostListener =
                    fireBaseDataStore.addPostValueListener(this) { remotePost: Post?, key: String? ->
                        remotePost?.let {
                            this@MainFeedRepository.logD("fetchPinnedPostFromArchive Post Value change ${it.content}")
                            fireBaseDataStore.buildPost(remotePost, key)
                            it.isPinnedPost = true
                            publishPinnedPost(it)
                            addPinnedPostCommentsCountListener(it)
                        }
                    }
                // Storing the archive key here is what lets ignoreRemotePostRemove and
                // ignoreRemotePostUpdate match the pinned post.
                pinnedPostQueryToDispose = Triple(this, pinnedPostListener, pinnedPostKey)
            }
        }
    }

    /**
     * Picks the comments-count strategy from the stored settings; a null post does nothing. NONE
     * and unknown values attach nothing. SINGLE reads the counter once and keeps no handle.
     * OPEN_SOCKET replaces any previous listener and keeps the new one. In both listening modes, a
     * non-null post and counter are published as COMMENTS with the updated counter.
     */
    private fun addPinnedPostCommentsCountListener(remotePost: Post?) {
        remotePost?.run {
            when (prefManager.settings.commentsListenerType) {
                Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_NONE -> Unit
                Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_SINGLE -> {
                    val commentsListener =
                        mainFeedQueriesUseCase.getCommentsCounterQuery(key)
                    fireBaseDataStore.addCommentsSingleValueListener(
                        commentsListener,
                        remotePost
                    ) { commentsCounter: CommentsCounter?, post: Post?, key: String?, action: VALUE_ACTIONS ->
                        if (post != null && commentsCounter != null) {
                            post.commentsCounter = commentsCounter.counter
                            publishPinnedPost(PinnedPostResult.ACTION.COMMENTS, post)
                        }
                    }
                }
                Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_OPEN_SOCKET -> {
                    // Detaching first means repeated value events on the pinned post leave only
                    // one live comments listener.
                    removePinnedPostCommentsListener()
                    val commentsListener =
                        mainFeedQueriesUseCase.getCommentsCounterQuery(this.key)
                    val valueListener =
                        fireBaseDataStore.addCommentsValueListener(
                            commentsListener,
                            this
                        ) { commentsCounter: CommentsCounter?, post: Post?, key: String?, action: VALUE_ACTIONS ->
                            if (post != null && commentsCounter != null) {
                                post.commentsCounter = commentsCounter.counter
                                publishPinnedPost(PinnedPostResult.ACTION.COMMENTS, post)
                            }
                        }
                    // Kept in both the base value query list and the dedicated field, so either
                    // clearAllQueries or a replacement can detach it.
                    valueQueriesToDispose.add(Pair(commentsListener, valueListener))
                    pinnedPostCommentsQueryToDispose = Pair(commentsListener, valueListener)
                }
                else -> Unit
            }
        }
    }

    /**
     * Detaches the pinned post and its comments listener and clears both fields, then publishes
     * REMOVE with a null post.
     */
    private fun publishPinnedPostRemoved() {
        pinnedPostQueryToDispose?.run {
            first.removeEventListener(second)
        }
        pinnedPostQueryToDispose = null
        removePinnedPostCommentsListener()
        publishPinnedPost(PinnedPostResult.ACTION.REMOVE, null)
    }

    override fun onLifeCycleActive() {
        super.onLifeCycleActive()
    }

    override fun onLifeCycleInactive() {
        super.onLifeCycleInactive()
    }

    /**
     * Runs the base cleanup first, then detaches and nulls the pinned post, sticky comments and
     * pinned comments listeners held in this class.
     */
    override fun clearAllQueries() {
        super.clearAllQueries()

        pinnedPostQueryToDispose?.run {
            first.removeEventListener(second)
        }
        stickyPostCommentsQueryToDispose?.run {
            first.removeEventListener(second)
        }

        pinnedPostQueryToDispose = null
        stickyPostCommentsQueryToDispose = null
        removePinnedPostCommentsListener()
    }
}
