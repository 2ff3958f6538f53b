/*
 * Adds sticky post, pinned post and hashtag streams to the main feed on top of the shared base
 * feed repository. Firebase child and value listeners drive everything. Sticky posts and hashtags
 * are written to Room first; sticky posts are then published to a processor, while hashtags reach
 * callers by observing the Room table. Pinned posts go straight from Firebase to their processor.
 * Every listener is recorded, either in the base class lists or in the nullable fields here, so
 * that clearAllQueries can detach it.
 */
package com.solledex.wallahamal.data_module.repositories.feed.main

import android.util.Pair

import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_ADDED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_REMOVED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.VALUE_ACTIONS
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data_module.data_store.use_cases.MainFeedQueriesUseCase
import com.solledex.wallahamal.data_module.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.base.convertHashtagRoomEntityListToHashtagList
import com.solledex.wallahamal.data_module.repositories.feed.base.convertHashtagToHashtagRoomEntity
import com.solledex.wallahamal.data_module.repositories.feed.base.convertStickyPostRoomEntityToStickyPost
import com.solledex.wallahamal.data_module.repositories.feed.base.convertStickyPostToStickyPostRoomEntity
import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.objects.CommentsCounter
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.utils.feed_builders.HashTagSortUtil

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit

/**
 * Takes the same Room store, Firebase store, feed type and query use case that the base repository
 * uses, and keeps its own references to the stores and the queries for the main-feed-only
 * listeners.
 */
class MainFeedRepository(
    private val roomDataStore: RoomDBDataStore,
    private val fireBaseDataStore: FireBaseDataStore,
    feedType: Int,
    private val mainFeedQueriesUseCase: MainFeedQueriesUseCase
) : BaseFeedRepository(roomDataStore, fireBaseDataStore, feedType, mainFeedQueriesUseCase),
    IMainFeedRepository {

    /**
     * A PublishProcessor does not replay, so a subscriber only receives sticky post results
     * emitted after it subscribes.
     */
    private val stickyPostPublishProcessor =
        PublishProcessor.create<FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult>()

    private val pinnedPostPublishProcessor =
        PublishProcessor.create<FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult>()

    /**
     * Holds the query, the listener and the sticky post key of the one comments-counter listener
     * for the current sticky post. It is replaced each time a sticky post is added.
     */
    private var stickyPostCommentsQueryToDispose: Triple<Query, ValueEventListener, String>? = null
    /**
     * The third element is the key of the pinned post being watched. The ignoreRemotePost checks
     * compare incoming keys against it.
     */
    private var pinnedPostQueryToDispose: Triple<Query, ValueEventListener, String>? = null
    /**
     * Holds (query, listener) for the single pinned post comments listener.
     */
    private var pinnedPostCommentsQueryToDispose: Pair<Query, ValueEventListener>? = null

    /**
     * Does nothing when no listener is held. Setting the field to null keeps a later call from
     * removing the same listener again.
     */
    private fun detachPinnedPostCommentsListener() {
        pinnedPostCommentsQueryToDispose?.let {
            it.first.removeEventListener(it.second)
        }
        pinnedPostCommentsQueryToDispose = null
    }


    /**
     * Wraps the action and the possibly null sticky post into one result. A REMOVE is sent with a
     * null post.
     */
    private fun publishStickyPost(
        stickyPost: StickyPost?,
        action: FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult.ACTION
    ) {
        stickyPostPublishProcessor.onNext(
            FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult(
                action,
                stickyPost
            )
        )
    }

    /**
     * Used with SET, COMMENTS and REMOVE. REMOVE is the only action sent with a null post.
     */
    private fun publishPinnedPost(
        action: FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION,
        post: Post?
    ) {
        pinnedPostPublishProcessor.onNext(
            FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult(
                action,
                post
            )
        )
    }

    /**
     * Shortcut for publishing a freshly loaded pinned post with the SET action.
     */
    private fun publishPinnedPost(post: Post) {
        publishPinnedPost(
            FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.SET,
            post
        )
    }

    override fun onLifeCycleActive() {
        super.onLifeCycleActive()
    }

    override fun onLifeCycleInactive() {
        super.onLifeCycleInactive()
    }

    /**
     * Feed Repository specific
     */

    override fun addPostsUpdateListener() {
        // Passes null to the base listener setup, so the main feed adds no extra filter argument
        // of its own.
        addRemotePostsUpdatesListener(null)
    }

    override fun onFirstPostsResponse(remotePosts: List<Post>) {

    }

    /**
     * The error is only logged; no result is published for it.
     */
    override fun onFirstPostsError(throwable: Throwable) {
        logE(this, "onFirstPostsError error = ${throwable.message}")
    }

    /**
     * Returns true only when a pinned post is being watched and its key matches. When the field is
     * null the comparison is false, so nothing is ignored.
     */
    override fun ignoreRemotePostRemove(key: String): Boolean {
        return pinnedPostQueryToDispose?.third == key
    }

    /**
     * Uses the same key match as the remove check, so both remote removals and remote updates for
     * the pinned post's key are ignored.
     */
    override fun ignoreRemotePostUpdate(key: String): Boolean {
        return pinnedPostQueryToDispose?.third == key
    }

    /**
     * IMainFeedRepository specific
     */

    override fun observeStickyPost(): Flowable<FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult> {
        // onBackpressureBuffer queues results that arrive before the subscriber requests them.
        // Each new subscription starts a sticky post fetch through doOnSubscribe.
        return stickyPostPublishProcessor.onBackpressureBuffer()
            .doOnSubscribe {
                fetchStickyPost()
            }
    }

    /**
     * Each subscription starts listening for the pinned post key. The results then come from the
     * archive value listener and the comments listener.
     */
    override fun observePinnedPost(): Flowable<FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult> {
        return pinnedPostPublishProcessor.onBackpressureBuffer()
            .doOnSubscribe {
                fetchPinnedPostKey()
            }
    }

    /**
     * A null sticky post clears the stored sticky post. A non-null post with a null key is
     * ignored. CHILD_CHANGED and other actions do nothing, so only adds and removes change the
     * published state.
     */
    private fun fetchStickyPost() {
        val query = mainFeedQueriesUseCase.getStickyPostQuery()
        val listener = fireBaseDataStore.addChildEventListener(
            StickyPost::class.java,
            query
        ) { stickyPost: StickyPost?, key: String?, childAction: CHILD_ACTIONS ->
            stickyPost?.let {
                key?.let {
                    when (childAction) {
                        CHILD_ADDED -> {
                            // The Firebase key is copied onto the object before saving, because
                            // both the Room lookup and the comments listener depend on
                            // stickyPost.key.
                            stickyPost.key = key
                            updateStickyPost(stickyPost)
                            addStickyPostCommentsValueListener(stickyPost)
                        }
                        CHILD_REMOVED -> {
                            removeStickyPost()
                        }
                        else -> {
                        }
                    }
                }
            } ?: run {
                removeStickyPost()
            }
        }
        // Registering the pair in the base list lets clearAllQueries in the base class remove this
        // child listener.
        childQueriesToDispose.add(Pair(query, listener))
    }

    /**
     * Publishes SET only after the Room write succeeds, and publishes the same object that was
     * saved. On failure the error is logged and nothing is published.
     */
    private fun updateStickyPost(stickyPost: StickyPost) {
        logD(this, "updateStickyPost")
        compositeDisposable.add(
            saveStickyPostToDBSingle(stickyPost)
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe({ response ->
                    publishStickyPost(
                        response,
                        FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult.ACTION.SET
                    )
                }, { error ->
                    logE(this, "updateStickyPost error = ${error.message}")
                })
        )
    }

    /**
     * REMOVE is published only after Room confirms the delete. A failed delete leaves subscribers
     * with the previous sticky post.
     */
    private fun removeStickyPost() {
        logD(this, "clearStickyPost")
        compositeDisposable.add(
            roomDataStore.removeStickyPost()
                .compose(RxUtils.applyCompletableIOSchedulers())
                .subscribe({
                    publishStickyPost(
                        null,
                        FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult.ACTION.REMOVE
                    )
                }, { error ->
                    logE(this, "clearStickyPost error = ${error.message}")
                })
        )
    }

    /**
     * toSingle turns the completed save into a Single that emits the input post, so callers get
     * back the object they passed in.
     */
    private fun saveStickyPostToDBSingle(stickyPost: StickyPost): Single<StickyPost> {
        return roomDataStore.saveStickyPost(
            convertStickyPostToStickyPostRoomEntity(stickyPost)
        ).toSingle {
            stickyPost
        }
    }

    /**
     * Reads the stored entity by key and converts it back, so comment updates start from whatever
     * was last saved in Room.
     */
    private fun getStickyPost(stickyPostKey: String): Single<StickyPost> {
        return roomDataStore.getStickyPost(stickyPostKey)
            .map {
                convertStickyPostRoomEntityToStickyPost(it)
            }
    }

    /**
     * For each counter value, reloads the sticky post from Room, sets its commentsCounter and
     * saves and republishes it through updateStickyPost. For example, a counter of 5 produces a
     * SET result whose post has commentsCounter 5. A post without a key gets no listener.
     */
    private fun addStickyPostCommentsValueListener(stickyPost: StickyPost) {
        val stickyPostKey = stickyPost.key
        stickyPostKey?.let {
            // The old listener is always detached, so counts from a previous sticky post cannot
            // overwrite the current one and the same post is never watched twice.
            stickyPostCommentsQueryToDispose?.let { queryTriple ->
                queryTriple.first.removeEventListener(queryTriple.second)
            }
            val query = mainFeedQueriesUseCase.getCommentsCounterQuery(stickyPostKey)
            val listener =
                fireBaseDataStore.addCommentsValueListener(
                    query,
                    stickyPostKey
                ) { commentsCounter: CommentsCounter?, _: String?, _: String?, _: VALUE_ACTIONS ->
                    stickyPostKey.let { key ->
                        commentsCounter?.let {
                            // Room errors on the reload, such as a missing row, are logged and the
                            // counter value is dropped.
                            compositeDisposable.add(
                                getStickyPost(key)
                                    .compose(RxUtils.applySingleIOSchedulers())
                                    .subscribe({ stickyPost ->
                                        stickyPost.commentsCounter = it.counter
                                        updateStickyPost(stickyPost)
                                    }, { error ->
                                        logE(
                                            this,
                                            "addStickyPostCommentsValueListener error ${error.message}"
                                        )
                                    })
                            )
                        }
                    }
                }
            // This listener is tracked only in this field, not in the base lists. It is detached
            // when it is replaced or when clearAllQueries runs.
            stickyPostCommentsQueryToDispose =
                Triple(query, listener, stickyPostKey)
        }
    }

    /**
     * Clears the stored hashtags first, and ignores a failure to do so. It then observes the Room
     * table, which the Firebase hashtag listeners fill once the inner stream is subscribed.
     */
    override fun observeHashTags(
        fetchSummaryHashTags: Boolean,
        fetchHotHashTags: Boolean,
        minArticlePerHashTag: Int
    ):
            Flowable<FeedRepositoryResult.MainFeedRepositoryResult.HashTagsResult> {
        return roomDataStore.clearHashtags()
            .doOnError { error ->
                logE(this, "observeHashTags, clearHashtags error: ${error.message}")
            }
            .onErrorComplete()
            .toSingle {
                // This value only turns the completed Completable into a Single so that
                // flatMapPublisher can be chained. The value itself is never used.
                0
            }
            .flatMapPublisher {
                // distinctUntilChanged drops table snapshots equal to the previous one.
                // throttleLast then passes on at most the newest snapshot in each 1000 ms window,
                // so a burst of hashtag writes produces one emission.
                roomDataStore.observeHashTags()
                    .distinctUntilChanged()
                    .throttleLast(1000, TimeUnit.MILLISECONDS)
                    .doOnSubscribe {
                        // The Firebase listeners start only once the Room stream is subscribed, so
                        // their writes arrive after the clear has already run.
                        if (fetchSummaryHashTags) fetchSummeryHashTags()
                        if (fetchHotHashTags) fetchHotHashTags()
                    }
                    .doOnNext {
                        logD(this, "observeHashTags onNext ${it.size}")
                    }
                    .map {
                        // Sorting, duplicate removal and the minArticlePerHashTag filter are done
                        // by HashTagSortUtil on every throttled snapshot before conversion.
                        HashTagSortUtil.sortHashTagsAndRemoveDuplicates(it, minArticlePerHashTag)
                    }.map {
                        FeedRepositoryResult.MainFeedRepositoryResult.HashTagsResult(
                            convertHashtagRoomEntityListToHashtagList(it.toList())
                        )
                    }
            }
    }

    /**
     * Summary hashtags are saved with hotHashTag false. Adds, removes and changes are all written
     * to Room; null tags or keys are ignored.
     */
    private fun fetchSummeryHashTags() {
        val query = mainFeedQueriesUseCase.getHashTagSummeryQuery()
        val listener =
            fireBaseDataStore.addHashTagsChildListener(query) { hashTag, key, childFeedActionEnum: CHILD_ACTIONS ->
                hashTag?.let {
                    key?.let {
                        // The key is set before the tag is used in any branch, because removal
                        // deletes by hashTag.key.
                        hashTag.key = key
                        when (childFeedActionEnum) {
                            CHILD_ADDED -> {
                                saveHashTagAndPublish(hashTag, false)
                            }
                            CHILD_REMOVED -> {
                                removeHashTagAndPublish(hashTag, false)
                            }
                            CHILD_CHANGED -> {
                                updateHashTagAndPublish(hashTag, false)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        childQueriesToDispose.add(Pair(query, listener))
    }

    /**
     * Hot hashtags are saved with hotHashTag true. Only adds and removes are handled here;
     * CHILD_CHANGED falls into the empty branch.
     */
    private fun fetchHotHashTags() {
        val query = mainFeedQueriesUseCase.getHotHashTagsQuery()
        val listener =
            fireBaseDataStore.addHashTagsChildListener(
                query
            ) { hashTag, key, childFeedActionEnum: CHILD_ACTIONS ->
                hashTag?.let {
                    key?.let {
                        hashTag.key = key
                        when (childFeedActionEnum) {
                            CHILD_ADDED -> {
                                saveHashTagAndPublish(hashTag, true)
                            }
                            CHILD_REMOVED -> {
                                removeHashTagAndPublish(hashTag, true)
                            }
                            else -> {
                            }
                        }
                    }
                }
            }
        childQueriesToDispose.add(Pair(query, listener))
    }

    /**
     * Sets the hot flag on the tag and then writes it to Room. Nothing is emitted from here;
     * subscribers of observeHashTags see the change through the Room stream.
     */
    private fun saveHashTagAndPublish(hashTag: HashTag, isHotHashTag: Boolean) {
        logD(
            this,
            "saveHashTagAndPublish hashTag = ${hashTag.displayName} isHotHashTag = $isHotHashTag"
        )
        compositeDisposable.add(
            Single.just(hashTag to isHotHashTag)
                .flatMap { (tag, isHot) ->
                    tag.hotHashTag = isHot
                    val saveSingle = saveHashTagToDB(tag)
                        .toSingle { tag }
                    saveSingle.map {
                        it
                    }
                }
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe({
                    logD(this, "saveHashTagAndPublish subscribe")
                }, { error ->
                    logE(this, "saveHashTagAndPublish error = ${error.message}")
                })
        )
    }

    /**
     * Goes through the same saveHashTag write as an add. The difference between the two is only in
     * the log text.
     */
    private fun updateHashTagAndPublish(hashTag: HashTag, isHotHashTag: Boolean) {
        logD(
            this,
            "updateHashTagAndPublish hashTag = ${hashTag.displayName} isHotHashTag = $isHotHashTag"
        )
        compositeDisposable.add(
            Single.just(hashTag to isHotHashTag)
                .flatMap { (tag, isHot) ->
                    tag.hotHashTag = isHot
                    val saveSingle = saveHashTagToDB(tag)
                        .toSingle { tag }
                    saveSingle.map {
                        it
                    }
                }
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe({
                    logD(this, "updateHashTagAndPublish subscribe")
                }, { error ->
                    logE(this, "updateHashTagAndPublish error = ${error.message}")
                })
        )
    }

    /**
     * Deletes by key, so setting the hot flag first does not change which row is removed.
     */
    private fun removeHashTagAndPublish(hashTag: HashTag, isHotHashTag: Boolean) {
        logD(
            this,
            "removeHashTagAndPublish hashTag = ${hashTag.displayName} isHotHashTag = $isHotHashTag"
        )
        compositeDisposable.add(
            Single.just(hashTag to isHotHashTag)
                .flatMap { (tag, isHot) ->
                    tag.hotHashTag = isHot
                    removeHashTagFromDB(tag)
                        .toSingle { tag }
                        .map {
                            it
                        }
                }
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe({
                    logD(this, "removeHashTagAndPublish subscribe")
                }, { error ->
                    logE(this, "removeHashTagAndPublish error = ${error.message}")

                })
        )
    }

    /**
     * Converts the tag to its Room entity and returns the store's save Completable without
     * subscribing to it.
     */
    private fun saveHashTagToDB(hashTags: HashTag): Completable {
        logD(this, "saveHashTagToDB ${hashTags.displayName}")
        return roomDataStore.saveHashTag(
            convertHashtagToHashtagRoomEntity(hashTags)
        )
    }

    /**
     * Returns the Room delete Completable for the tag's key. The caller subscribes to it.
     */
    private fun removeHashTagFromDB(
        hashTag: HashTag
    ): Completable {
        logD(this, "removeHashTagFromDB ${hashTag.displayName}")
        return roomDataStore.removeHashTag(hashTag.key)
    }

    /**
     * The child value is the pinned post key as a String. Added or changed keys load that post
     * from the archive, a removed child publishes REMOVE, and a null key is ignored.
     */
    private fun fetchPinnedPostKey() {
        val query = mainFeedQueriesUseCase.getPinnedPostKeyQuery()
        val listener =
            fireBaseDataStore.addChildEventListener(String::class.java, query)
            { pinnedPostKey: String?, _: String?, childFeedActionEnum: CHILD_ACTIONS ->
                when (childFeedActionEnum) {
                    CHILD_ADDED, CHILD_CHANGED -> {
                        pinnedPostKey?.let { key ->
                            fetchPinnedPostFromArchive(key)
                        }
                    }
                    CHILD_REMOVED -> publishPinnedPostRemoved()
                    else -> {
                    }
                }
            }
        childQueriesToDispose.add(Pair(query, listener))
    }

    /**
     * Detaches the previous pinned post listener and its comments listener first, so only one
     * pinned post is watched at a time. If the use case returns no query, both fields stay null.
     */
    private fun fetchPinnedPostFromArchive(pinnedPostKey: String) {
        pinnedPostQueryToDispose?.let {
            it.first.removeEventListener(it.second)
        }
        pinnedPostQueryToDispose = null
        detachPinnedPostCommentsListener()
        val getPinnedPostFromArchiveQuery =
            mainFeedQueriesUseCase.getPinnedPostFromArchiveQuery(pinnedPostKey)
        getPinnedPostFromArchiveQuery?.let { query ->
            val listener = fireBaseDataStore.addPostValueListener(query)
            { post: Post?, key: String? ->
                post?.let {
                    logD(
                        this,
                        "fetchPinnedPostFromArchive Post Value change ${it.content}"
                    )
                    // buildPost is given the snapshot key together with the post. The post is then
                    // flagged as pinned before it is published as SET.
                    fireBaseDataStore.buildPost(it, key)
                    it.pinnedPost = true
                    publishPinnedPost(it)
                    // This runs on every value change of the pinned post, and each run replaces the
                    // comments listener.
                    addPinnedPostCommentsCountListener(it)
                }
            }
            // Storing the key here makes ignoreRemotePostRemove and ignoreRemotePostUpdate match
            // this post.
            pinnedPostQueryToDispose = Triple(query, listener, pinnedPostKey)
        }
    }

    /**
     * Each counter value is written onto the post object captured by the listener and published as
     * COMMENTS. A null post or a null counter publishes nothing.
     */
    private fun addPinnedPostCommentsCountListener(remotePost: Post?) {
        remotePost?.let {
            detachPinnedPostCommentsListener()
            val query = mainFeedQueriesUseCase.getCommentsCounterQuery(remotePost.key)
            val listener = fireBaseDataStore.addCommentsValueListener(
                query,
                remotePost
            ) { commentsCounter: CommentsCounter?, post: Post?, _: String?, _: VALUE_ACTIONS ->
                post?.let {
                    commentsCounter?.let {
                        post.commentsCounter = commentsCounter.counter
                        publishPinnedPost(
                            FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.COMMENTS,
                            post
                        )
                    }
                }
            }
            // The pair goes into the base value list for full teardown, and into the dedicated
            // field so that a replacement can detach just this listener.
            valueQueriesToDispose.add(Pair(query, listener))
            pinnedPostCommentsQueryToDispose = Pair(query, listener)
        }
    }

    /**
     * Stops watching the archived pinned post, then tells subscribers it is gone by sending REMOVE
     * with a null post.
     */
    private fun publishPinnedPostRemoved() {
        pinnedPostQueryToDispose?.let {
            it.first.removeEventListener(it.second)
        }
        pinnedPostQueryToDispose = null
        publishPinnedPost(
            FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.REMOVE,
            null
        )
    }

    /**
     * BaseFeedRepository Overrides
     */

    override fun clearAllQueries() {
        // The base class is cleared first. Then the listeners held only in fields here are
        // detached, and the fields are reset so that later replacements start from empty.
        super.clearAllQueries()
        pinnedPostQueryToDispose?.let {
            it.first.removeEventListener(it.second)
        }
        stickyPostCommentsQueryToDispose?.let {
            it.first.removeEventListener(it.second)
        }
        stickyPostCommentsQueryToDispose = null
        pinnedPostQueryToDispose = null
        pinnedPostCommentsQueryToDispose = null
    }
}
