/*
 * Keeps a feed of posts in step between a Room cache and Firebase, and sends every change to
 * observers as FeedRepositoryResult.PostsResult events through one shared processor. Subscribing
 * to observePosts starts the first-page load. Cached posts are published at once, then remote
 * posts are fetched and stored under a shared local key that groups each fetched batch, and the
 * page is read back from Room and published. After that page, optional Firebase listeners bring in
 * future posts, updates, removals and comment counts, and loadNextPosts loads further pages the
 * same way. All Rx work goes into compositeDisposable and all Firebase listeners go into the two
 * query lists; clear releases both.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import android.util.Pair
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data_module.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data_module.data_store.use_cases.FeedQueryUseCase
import com.solledex.wallahamal.data_module.entities.PostRoomEntity
import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostRemove
import com.solledex.wallahamal.objects.PostUpdate
import com.solledex.wallahamal.objects.Writer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.processors.PublishProcessor
import java.util.LinkedList

abstract class BaseFeedRepository(private val roomDataStore: RoomDBDataStore,
                                  private val fireBaseDataStore: FireBaseDataStore, private val feedType: Int,
                                  private val feedQueriesUseCase: FeedQueryUseCase) : IBaseFeedRepository {

    /**
     * Holds every subscription this repository starts. clear() calls clear() rather than
     * dispose(), so the same container can take new work after a clear.
     */
    val compositeDisposable by lazy { CompositeDisposable() }

    /**
     * Single outlet for every result event. A PublishProcessor replays nothing, so an observer
     * only sees events emitted after it has subscribed.
     */
    private val postPublishProcessor = PublishProcessor.create<FeedRepositoryResult.PostsResult>()
    /**
     * Carries each newly added remote post from the future-posts Firebase listener into the
     * save-and-publish chain built by subscribeToNewPostsPublisher.
     */
    private val newPostsPublishProcessor = PublishProcessor.create<Post>()

    /**
     * Every value listener registered here is detached by clearAllQueries. Code that adds a
     * Firebase value listener must add it to this list, or the listener outlives clear().
     */
    protected val valueQueriesToDispose = LinkedList<Pair<Query, ValueEventListener>>()
    /**
     * Child-event listeners for new posts, post updates and post removals. They are detached
     * together in clearAllQueries.
     */
    protected val childQueriesToDispose = LinkedList<Pair<Query, ChildEventListener>>()

    /**
     * Only the newest next-page load is tracked here. fetchFirstPosts and loadNextPosts remove it
     * from compositeDisposable, which also disposes it.
     */
    private var loadNextPostsDisposable: Disposable? = null

    /**
     * Called with the first page as read back from Room, after FIRST_PAGE has been published and
     * the comment-count listeners are attached.
     */
    abstract fun onFirstPostsResponse(remotePosts: List<Post>)

    /**
     * Called when any step of the first-page chain fails, after the LOADING_FIRST_ITEMS_FINISH and
     * ERROR events have been published.
     */
    abstract fun onFirstPostsError(throwable: Throwable)

    /**
     * Returning true drops a remote removal for this key before anything is deleted locally.
     */
    abstract fun ignoreRemotePostRemove(key: String): Boolean

    /**
     * Returning true drops a remote update for this key before the post is fetched.
     */
    abstract fun ignoreRemotePostUpdate(key: String): Boolean

    /**
     * Called after the first page only when ObservePostsBuilder.addPostsUpdatesListener is true.
     * Subclasses typically wire addRemotePostsUpdatesListener here.
     */
    abstract fun addPostsUpdateListener()

    /**
     * Wraps an action and an optional post list into one event. A null list is used for pure
     * loading or error signals.
     */
    private fun publishPostsResult(remotePosts: List<Post>?,
                                   action: FeedRepositoryResult.PostsResult.ACTION) {
        postPublishProcessor.onNext(FeedRepositoryResult.PostsResult(action, remotePosts))
    }

    /**
     * The Room readers below are open so a subclass can swap the local query. Each one delegates
     * straight to roomDataStore for the given feed type.
     */
    open fun getAllPostRoomEntities(feedType: Int): Single<List<PostRoomEntity>> =
            roomDataStore.getAllPostsFromLast24h(feedType)

    open fun getFirstPostRoomEntitiesWithLimit(limit: Int, feedType: Int):
            Single<List<PostRoomEntity>> =
            roomDataStore.getFirstPostsFromLast24h(limit, feedType)

    open fun getFirstPostRoomEntitiesBySameLocalKey(firstPageLimit: Int, feedType: Int):
            Single<List<PostRoomEntity>> = roomDataStore
            .getFirstPostsFromLast24hBySameLocalKey(firstPageLimit, feedType)

    open fun getNextPostRoomEntitiesByLocalKey(maxTimestamp: Long, pageLimit: Int, feedType: Int):
            Single<List<PostRoomEntity>> = roomDataStore
            .getNextPostsFromLast24hByLocalKey(maxTimestamp, pageLimit, feedType)

    override fun observePosts(observePostsBuilder: ObservePostsBuilder):
            Flowable<FeedRepositoryResult.PostsResult> {
        // Each new subscription starts a fresh fetchFirstPosts. onBackpressureBuffer keeps events
        // queued for a slow consumer instead of failing with a missing-backpressure error.
        return postPublishProcessor.onBackpressureBuffer()
                .doOnSubscribe { fetchFirstPosts(observePostsBuilder) }
                .doOnError { error -> logE("observePosts doOnError ${error.message}") }
                .doOnNext { logD("observePosts oNext $it") }
    }

    /**
     * Looks in Room first, ignoring the feed type. Only when the local Maybe completes empty does
     * it build the Firebase query and fetch remotely. If both are empty, toSingle ends with a
     * NoSuchElementException.
     */
    override fun getPostIgnoringFeedType(postKey: String): Single<Post> {
        return roomDataStore.getPostIgnoringFeedType(postKey)
                .map { convertPostRoomEntityListToPostList(listOf(it))[0] }
                .switchIfEmpty(Maybe.defer {
                    // Maybe.defer postpones building the query and the network call until the
                    // local lookup has actually missed.
                    val postQuery = feedQueriesUseCase.getPostQuery(postKey)
                    fireBaseDataStore.fetchPost(postQuery).toMaybe()
                })
                .toSingle()
    }

    // Loads posts and marks the ones whose writer is blocked locally
    private fun fetchPostsAndSetBlockedWriters(query: Query): Single<List<Post>> = fireBaseDataStore.fetchPosts(query)
            .flatMapObservable { remotePosts ->
                Observable.fromIterable(remotePosts)
                        .map { remotePost ->
                            remotePost.blockedWriter = isWriterBlocked(remotePost.writerUID).blockingGet()
                            // Each post's flag comes from a blocking Room lookup, one post at a
                            // time, so toList emits only after every lookup has finished. The list
                            // keeps the remote order.
                            remotePost
                        }
            }
            .toList()

    /**
     * Runs the first-page load in a fixed order: a loading signal, the cached page, a remote
     * fetch, a save with a local key, a read of the page back from Room, then the optional
     * listeners.
     */
    private fun fetchFirstPosts(observePostsBuilder: ObservePostsBuilder) {
        // The loading event is emitted on the main thread. toSingle turns the Completable into a
        // Single so the flatMap chain can start from it; the value 1 is never read.
        val publishLoadingSingle = Completable.fromAction {
            publishPostsResult(null, FeedRepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_START)
        }.subscribeOn(AndroidSchedulers.mainThread()).toSingle { 1 }

        compositeDisposable.add(
                publishLoadingSingle
                        .flatMap { getAllPostRoomEntities(feedType) }
                        .map { localPosts ->
                            if (!localPosts.isNullOrEmpty()) {
                                publishPostsResult(convertPostRoomEntityListToPostList(localPosts),
                                        FeedRepositoryResult.PostsResult.ACTION.OFFLINE_TEMP_PAGE)
                                publishPostsResult(null,
                                        FeedRepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH)
                            }
                            // With a cache present, the remote query is anchored at the first
                            // cached entity's timestamp; with no cache, the default first-posts
                            // query is used.
                            if (!localPosts.isNullOrEmpty()) {
                                feedQueriesUseCase
                                        .getFirstPostsQuery(localPosts[0].timestamp)
                            } else feedQueriesUseCase.getFirstPostsQuery()
                        }
                        .flatMap { query -> fetchPostsAndSetBlockedWriters(query) }
                        .flatMapCompletable { remotePosts ->
                            when {
                                // Empty result: nothing is saved, and the Room read below still
                                // runs. A full page of exactly firstPageLimit posts gets a new
                                // local key equal to the current time. A shorter page joins the
                                // key taken from the first stored entity. For example, with a
                                // limit of 20, twenty posts start a new group, while seven posts
                                // share that entity's timestamp as their key.
                                remotePosts.isNullOrEmpty() -> Completable.complete()
                                remotePosts.size == observePostsBuilder.firstPageLimit ->
                                    savePostsNewLocalKey(remotePosts)
                                else -> checkLocalKeyAndSaveNewPosts(remotePosts,
                                        getFirstPostRoomEntitiesWithLimit(1, feedType))
                            }
                        }
                        .andThen(getFirstPostRoomEntitiesBySameLocalKey(
                                observePostsBuilder.firstPageLimit, feedType).map { convertPostRoomEntityListToPostList(it) })
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe({
                            publishPostsResult(null,
                                    FeedRepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH)
                            // Removing the tracked next-page load disposes it, so a stale next
                            // page cannot arrive after this fresh first page. The loading-next
                            // indicator is closed as well.
                            loadNextPostsDisposable?.let {
                                compositeDisposable.remove(it)
                                publishPostsResult(null,
                                        FeedRepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH)
                            }
                            publishPostsResult(it, FeedRepositoryResult.PostsResult.ACTION.FIRST_PAGE)
                            // Comment-count listeners are attached only for posts that have
                            // reached a published page.
                            addPostCommentsCountListener(it)
                            onFirstPostsResponse(it)
                            if (observePostsBuilder.addPostsUpdatesListener) {
                                addPostsUpdateListener()
                            }
                            if (observePostsBuilder.addFuturePostsListener) {
                                when {
                                    // New posts are watched from the newest first-page timestamp;
                                    // an empty page watches from the current time.
                                    it.isNotEmpty() -> listenToFuturePosts(it[0].timestamp)
                                    else -> listenToFuturePosts(null)
                                }
                            }
                            if (observePostsBuilder.addPostsRemoveListener) {
                                addPostsRemovesListener()
                            }
                        }, {
                            publishPostsResult(null,
                                    FeedRepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH)
                            publishPostsResult(null, FeedRepositoryResult.PostsResult.ACTION.ERROR)
                            onFirstPostsError(it)
                            // Even after a failure, future posts are still watched, starting from
                            // the current time.
                            if (observePostsBuilder.addFuturePostsListener) {
                                listenToFuturePosts(null)
                            }
                        }))

    }

    private fun listenToFuturePosts(minTimestamp: Long?) {

        // Subscribing before the Firebase listener is attached matters, because a PublishProcessor
        // drops any post emitted while it has no subscriber.
        subscribeToNewPostsPublisher()

        // Adding 1 starts the query one millisecond past the newest loaded post. For example, a
        // newest post at 1000 gives a query from 1001.
        val newPostQuery = if (minTimestamp != null)
            feedQueriesUseCase
                    .getNewPostQuery(minTimestamp + 1)
        else feedQueriesUseCase.getNewPostQuery(System.currentTimeMillis())

        val listener = fireBaseDataStore
                .addChildEventListener(Post::class.java, newPostQuery) { post, key, action ->
                    when (action) {
                        // Only added children are handled. A post with a null value or key is
                        // skipped, because buildPost needs both.
                        FireBaseAction.CHILD_ACTIONS.CHILD_ADDED ->
                            if (post != null && key != null) {
                                val buildPost = fireBaseDataStore.buildPost(post, key)

                                // Posts flagged disableRegular are never forwarded to the
                                // new-posts stream.
                                if (!buildPost.disableRegular)
                                    newPostsPublishProcessor.onNext(buildPost)
                            }
                        else -> //do nothing
                            Unit
                    }

                }

        childQueriesToDispose.add(Pair(newPostQuery, listener))
    }

    private fun subscribeToNewPostsPublisher() {

        compositeDisposable.add(
                newPostsPublishProcessor.onBackpressureBuffer()
                        .flatMapSingle { checkLocalKeyAndSaveNewPostsSingle(it) }
                        .compose(RxUtils.applyFlowableIOSchedulers())
                        .doOnNext { logD("subscribeToNewPostsPublisher = ${it.size}") }
                        .subscribe({
                            // Empty lists are not published. Each NEW event carries the remote
                            // posts, not rows read back from Room.
                            if (it.isNotEmpty()) {
                                publishPostsResult(it, FeedRepositoryResult.PostsResult.ACTION.NEW)
                                addPostCommentsCountListener(it)
                            }
                        }, { error -> logE("subscribeToNewPostsPublisher error = ${error.message}") }))

    }

    /**
     * Wraps one post in a list and saves it under the key of the first stored entity. After the
     * save it emits the same remote list.
     */
    private fun checkLocalKeyAndSaveNewPostsSingle(remotePost: Post): Single<List<Post>> {
        return Single.fromCallable { listOf(remotePost) }
                .flatMap { remotePosts ->
                    checkLocalKeyAndSaveNewPosts(remotePosts,
                            getFirstPostRoomEntitiesWithLimit(1, feedType))
                            .toSingle { remotePosts }
                }
    }

    override fun loadNextPosts(remotePostTimestamp: Long, limit: Int) {

        // Disposing the earlier load fires its doOnDispose, which publishes
        // LOADING_NEXT_ITEMS_FINISH before this load's START.
        loadNextPostsDisposable?.let { compositeDisposable.remove(it) }
        publishPostsResult(null, FeedRepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_START)
        // Looks up the next stored entity after the anchor (at most 1). A failure becomes an empty
        // list, so a missing neighbour does not stop the load.
        loadNextPostsDisposable = roomDataStore.getNextPosts(remotePostTimestamp, 1, feedType)
                .onErrorResumeNext(Function { _: Throwable -> Single.just(emptyList<PostRoomEntity>()) })
                .flatMap {
                    // The anchor post itself must exist in Room. If this lookup fails, the whole
                    // load fails and reaches the error callback.
                    roomDataStore
                            .getPost(remotePostTimestamp, feedType).map { postRoomEntity ->
                                Pair(it, postRoomEntity)
                            }
                }
                .flatMapCompletable { pair ->
                    fetchPostsAndSetBlockedWriters(feedQueriesUseCase.getNextPostsQuery(remotePostTimestamp, limit))
                            .flatMapCompletable { remotePosts ->
                                when (remotePosts.isNullOrEmpty()) {
                                    // No remote posts: the neighbour entity from the first lookup
                                    // has its blocked-writer flag recomputed and is saved again,
                                    // and nothing new is stored.
                                    true -> {
                                        updateLocalPostsInDB(pair.first)
                                                .flatMapCompletable { Completable.complete() }
                                    }
                                    else -> if (remotePosts.size == limit) {
                                        savePostsNewLocalKey(remotePosts)
                                    } else {
                                        checkPreviousPostAndSavePosts(remotePosts, remotePostTimestamp)
                                    }
                                }
                            }
                }
                .andThen(getNextPostRoomEntitiesByLocalKey(remotePostTimestamp, limit, feedType))
                .map { convertPostRoomEntityListToPostList(it) }
                .compose(RxUtils.applySingleIOSchedulers())
                .doOnDispose {
                    // Runs only when the load is disposed before it finishes, so the loading
                    // indicator still closes when a newer load or the first page replaces it.
                    logD("loadNextPosts doOnDispose OnDispose")
                    publishPostsResult(null, FeedRepositoryResult.PostsResult
                            .ACTION.LOADING_NEXT_ITEMS_FINISH)
                }
                .subscribe(
                        {
                            logD("loadNextPosts subscribe  $it")
                            // FINISH is published before NEXT_PAGE, so observers close the
                            // indicator before they receive the items.
                            publishPostsResult(null, FeedRepositoryResult.PostsResult
                                    .ACTION.LOADING_NEXT_ITEMS_FINISH)
                            publishPostsResult(it, FeedRepositoryResult.PostsResult.ACTION.NEXT_PAGE)
                            addPostCommentsCountListener(it)
                        },
                        {
                            publishPostsResult(null, FeedRepositoryResult.PostsResult.ACTION
                                    .LOADING_NEXT_ITEMS_FINISH)
                            logE("loadNextPosts error =  ${it.message}")
                            publishPostsResult(null, FeedRepositoryResult.PostsResult.ACTION
                                    .LOADING_NEXT_ITEMS_ERROR)
                        })
        // Only the latest next-page load is tracked. A new call disposes the earlier load before
        // starting its own.
        loadNextPostsDisposable?.let { compositeDisposable.add(it) }

    }

    private fun addPostCommentsCountListener(remotePosts: List<Post>) {
        // map is used only to register one listener per post; the returned list is discarded.
        remotePosts.map {
            addPostCommentsCountListener(it.key)
        }
    }

    private fun addPostCommentsCountListener(remotePostKey: String?) {

        // A null key attaches nothing. kotlin.Pair is written out because Pair in this file refers
        // to android.util.Pair.
        remotePostKey?.let {
            kotlin.Pair(feedQueriesUseCase.getCommentsCounterQuery(remotePostKey),
                    it)
        }?.let { pair ->
            val listener = fireBaseDataStore.addCommentsValueListener(pair.first, pair.second) { _, key, commentsCounter, localPosts ->
                logD("addPostCommentsCountListener key= $key, commentsCounter =$commentsCounter")
                // Every counter change rewrites the local posts passed to the callback and
                // publishes them as UPDATE_COMMENTS.
                updateExistingLocalPosts(localPosts, true)
            }
            // Registered so that clearAllQueries can detach the listener.
            valueQueriesToDispose.add(Pair(pair.first, listener))
        }

    }

    private fun checkLocalKeyAndSaveNewPosts(remotePosts: List<Post>,
                                             newestPost: Single<List<PostRoomEntity>>):
            Completable {

        logD("checkLocalKeyAndSaveNewPosts remotePosts ${remotePosts.size}")

        // The key is the first stored entity's timestamp, or the current time when nothing is
        // stored. For example, a stored entity at 5000 makes every remote post in this batch get
        // localKey 5000.
        val localKey = newestPost.map { localPosts ->
            when {
                localPosts.isEmpty() -> System.currentTimeMillis()
                else -> localPosts[0].timestamp
            }
        }

        return savePostsWithLocalKey(remotePosts, localKey)
    }

    private fun checkPreviousPostAndSavePosts(remotePosts: List<Post>,
                                              lastPostTimestamp: Long): Completable {

        logD("checkPreviousPostAndSavePosts remotePosts ${remotePosts.size}")

        val currentTimeMillis = System.currentTimeMillis()
        // The key is the anchor post's timestamp, which puts this shorter next page in the same
        // group as the post it follows. If the anchor lookup fails, savePostsWithLocalKey falls
        // back to the current time.
        val localKey = roomDataStore.getPost(lastPostTimestamp, feedType)
                .map { previousPost ->
                    when {
                        remotePosts.isEmpty() -> currentTimeMillis
                        else -> previousPost.timestamp
                    }
                }

        return savePostsWithLocalKey(remotePosts, localKey)
    }

    /**
     * If the key lookup fails, the current time is used instead. Every converted entity gets the
     * same key, and all of them are saved in one savePosts call.
     */
    private fun savePostsWithLocalKey(remotePosts: List<Post>, localKey: Single<Long>): Completable = localKey
            .onErrorResumeNext(Function { error: Throwable ->
                logD("savePostsWithLocalKey onErrorReturn ${error.message}")
                Single.just(System.currentTimeMillis())
            })
            .map { Pair(convertPostListToPostRoomEntityList(remotePosts, feedType), it) }
            .map { pair -> pair.first.onEach { localPost -> localPost.localKey = pair.second } }
            .flatMapCompletable { localPosts ->
                logD("savePostsWithLocalKey savePosts")
                roomDataStore.savePosts(localPosts)
            }

    private fun savePostsNewLocalKey(remotePosts: List<Post>): Completable {
        logD("savePostsNewLocalKey remotePosts ${remotePosts.size}")
        // A fresh key of the current time groups this batch apart from the posts already stored.
        return savePostsWithLocalKey(remotePosts, Single.just(System.currentTimeMillis()))
    }

    private fun checkNextPostAndSavePosts(remotePosts: List<Post>,
                                          nextPosts:
                                          Single<List<PostRoomEntity>>):
            Completable {

        logD("checkNextPostAndSavePosts remotePosts ${remotePosts.size}")

        val currentTimeMillis = System.currentTimeMillis()
        val localKey = nextPosts.map {
            when {
                it.isEmpty() -> currentTimeMillis
                else -> it[0].timestamp
            }
        }

        return savePostsWithLocalKey(remotePosts, localKey)
    }

    override fun addBlockedWritersObserver() {
        logD("addBlockedWritersObserver")
        // Each emission of the blocked-writers stream re-reads every post of this feed type,
        // recomputes the blocked flags, saves them and publishes UPDATE when the list is not
        // empty.
        compositeDisposable.add(
                roomDataStore.getBlockedWriters()
                        .onBackpressureBuffer()
                        .flatMapSingle {
                            getAllPostRoomEntities(feedType)
                                    .flatMap { updateLocalPostsInDB(it) }
                                    .map { convertPostRoomEntityListToPostList(it) }
                        }
                        .compose(RxUtils.applyFlowableIOSchedulers())
                        .subscribe({ updatedPosts ->
                            if (updatedPosts.isNotEmpty()) {
                                publishPostsResult(updatedPosts, FeedRepositoryResult.PostsResult.ACTION.UPDATE)
                            }
                        }, {
                            logE("addBlockedWritersObserver error ${it.message}")
                        })
        )
    }

    override fun addBlockedWriter(writer: Writer): Completable {
        return roomDataStore.addBlockedWriter(writer)
    }

    override fun removeBlockedWriter(writer: Writer): Completable {
        return roomDataStore.removeBlockedWriter(writer)
    }

    /**
     * Protected so subclasses can run the same Room check on their own data.
     */
    protected fun isWriterBlocked(uid: String): Single<Boolean> {
        return roomDataStore.isWriterBlocked(uid)
    }

    private fun updateLocalPostsInDB(localPosts: List<PostRoomEntity>?): Single<List<PostRoomEntity>> {
        logD("updateLocalPostsInDB")
        // An empty list is returned as it is, and nothing is saved. Otherwise every entity gets
        // updateBlockWriter from a blocking Room lookup, the whole list is saved, and the same
        // entities are emitted.
        return if (localPosts.isNullOrEmpty()) {
            logD("updateLocalPostsInDB localPosts.isNullOrEmpty, returned Completable.complete()")
            Single.fromCallable { localPosts }
        } else Single.just(localPosts)
                .flatMapObservable { posts ->
                    Observable.fromIterable(posts)
                            .map { localPost ->
                                localPost.updateBlockWriter =
                                        roomDataStore.isWriterBlocked(localPost.writerUID).blockingGet()
                                localPost
                            }
                }
                .toList()
                .flatMap {
                    logD("updateLocalPostsInDB savePosts")
                    // A copy of the collected list is both saved and returned, so callers get
                    // exactly what was written.
                    val list = it.toList()
                    roomDataStore.savePosts(list)
                            .toSingle { list }
                }

    }

    /**
     * Runs the blocked-writer refresh and save on the given entities. commentsUpdate chooses
     * between publishing UPDATE_COMMENTS and UPDATE.
     */
    private fun updateExistingLocalPosts(localPosts: List<PostRoomEntity>?,
                                         commentsUpdate: Boolean) {
        logD("updateExistingLocalPosts")
        compositeDisposable.add(
                Single.fromCallable { localPosts }
                        .flatMap { updateLocalPostsInDB(it) }
                        .map { convertPostRoomEntityListToPostList(it) }
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe({
                            if (commentsUpdate)
                                publishPostsResult(it, FeedRepositoryResult.PostsResult
                                        .ACTION.UPDATE_COMMENTS)
                            else publishPostsResult(it, FeedRepositoryResult.PostsResult.ACTION.UPDATE)
                        }, { it ->
                            logE("updateExistingLocalPosts error = ${it.message}")
                        }))
    }

    private fun updateRemotePostInDB(remotePost: Post?, postUpdateTimestamp: Long?):
            Single<Post> {
        logD("updateRemotePostsInDB key=${remotePost?.key}")

        // A null remotePost throws at pair.first!! inside flatMap, and the error is delivered to
        // the subscriber's error callback.
        return Single.fromCallable { Pair(remotePost, postUpdateTimestamp) }
                .flatMap { pair ->
                    val remotePostRoomEntity =
                            convertPostListToPostRoomEntityList(listOf(pair.first!!), feedType)[0]
                    // With an update timestamp, the stored post at that timestamp supplies
                    // rankingScoreMilliseconds, so the remote copy keeps the local ranking.
                    // Without one, the remote values are saved unchanged.
                    when (postUpdateTimestamp) {
                        null -> Single.just(remotePostRoomEntity)
                        else -> roomDataStore.getPost(postUpdateTimestamp, feedType)
                                .map {
                                    remotePostRoomEntity
                                            .rankingScoreMilliseconds = it.rankingScoreMilliseconds
                                    remotePostRoomEntity
                                }
                    }
                }
                .flatMap { postRoomEntity ->
                    logD("updateRemotePostInDB savePost")
                    // After the save, the emitted Post is converted back from the saved entity
                    // rather than taken from the remote object.
                    roomDataStore.savePost(postRoomEntity)
                            .toSingle { convertPostRoomEntityListToPostList(listOf(postRoomEntity))[0] }
                }
    }

    /**
     * Listens to the posts-updates node. For each added or changed update, the full post is
     * fetched and onNewUpdate receives the post, the update's timestamp and the key.
     */
    protected fun addRemotePostsUpdatesListener(onNewUpdate: (Post, Long, String) -> Unit) {

        // Loads the updated post and hands it to the caller
        fun onRemotePostUpdate(postKey: String, postUpdate: PostUpdate, onNewUpdate: (Post, Long, String) -> Unit) {
            // Each fetch runs as its own subscription, so several updates can be in flight at
            // once.
            compositeDisposable.add(
                    fireBaseDataStore.fetchPost(feedQueriesUseCase.getPostQuery(postKey))
                            .compose(RxUtils.applySingleIOSchedulers())
                            .subscribe({ remotePost ->
                                onNewUpdate(remotePost, postUpdate.timestamp, postKey)
                            }, {
                                logE("onRemotePostUpdate error = ${it.message}")
                            }))
        }

        val postsUpdatesQuery = feedQueriesUseCase
                .getPostsUpdatesQuery()

        val listener = fireBaseDataStore.addChildEventListener(
                PostUpdate::class.java,
                postsUpdatesQuery) { postUpdate, postKey, action ->

            logD("onRemotePostUpdate postUpdate = $postUpdate, key = $postKey" +
                    " childAction = $action")
            // Null values, null keys and keys the subclass chooses to ignore are dropped before
            // any fetch starts.
            when (postUpdate != null && postKey != null && !ignoreRemotePostUpdate(postKey)) {

                true -> when (action) {
                    FireBaseAction.CHILD_ACTIONS.CHILD_ADDED -> onRemotePostUpdate(postKey!!,
                            postUpdate!!,
                            onNewUpdate)

                    FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED -> onRemotePostUpdate(postKey!!,
                            postUpdate!!,
                            onNewUpdate)
                    else -> logD("onRemotePostUpdate else $action")
                }

                else -> //do nothing
                    Unit
            }
        }

        // Registered so that clearAllQueries detaches it.
        childQueriesToDispose.add(Pair(postsUpdatesQuery, listener))
    }

    /**
     * Both added and changed children on the removes node delete the post locally. The payload is
     * not read; only the key matters.
     */
    protected fun addPostsRemovesListener() {

        val postsRemovesQuery = feedQueriesUseCase.getPostsRemovesQuery()

        val listener = fireBaseDataStore
                .addChildEventListener(PostRemove::class.java, postsRemovesQuery) { _, key, action ->

                    when (key != null && !ignoreRemotePostRemove(key)) {
                        true -> when (action) {
                            FireBaseAction.CHILD_ACTIONS.CHILD_ADDED -> removePostByKeyAndPublish(key!!)
                            FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED -> removePostByKeyAndPublish(key!!)
                            else -> //do nothing
                                Unit
                        }
                        else -> //do nothing
                            Unit
                    }

                }

        childQueriesToDispose.add(Pair(postsRemovesQuery, listener))
    }

    /**
     * deletePost emits the entity it removed, and that entity is published as a one-item REMOVE
     * event.
     */
    protected fun removePostByKeyAndPublish(removedPostKey: String) {

        compositeDisposable.add(
                roomDataStore.deletePost(removedPostKey, feedType)
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe({ deletedPost ->
                            publishPostsResult(convertPostRoomEntityListToPostList(listOf(deletedPost)),
                                    FeedRepositoryResult.PostsResult.ACTION.REMOVE)
                            logD("removePostByKeyAndPublish deletedPost: ${deletedPost.uid}")
                        }, {
                            logE("removePostByKeyAndPublish error: ${it.message}")
                        }))

    }

    /**
     * Saves the remote post through updateRemotePostInDB and publishes the stored copy as a
     * one-item UPDATE event.
     */
    protected fun updateRemotePost(remotePost: Post, postUpdateTimestamp: Long?) {
        logD("updateRemotePost")
        compositeDisposable.add(
                updateRemotePostInDB(remotePost, postUpdateTimestamp)
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe({
                            publishPostsResult(listOf(it), FeedRepositoryResult.PostsResult.ACTION.UPDATE)
                        }, {
                            logE("updateRemotePost error = ${it.message}")
                        }))
    }

    override fun clearUnnecessaryPostsFromDB(maxTimestamp: Long): Completable {
        // Removes this feed type's posts at or beyond maxTimestamp as defined by deleteOldPosts,
        // on the IO schedulers from RxUtils.
        return roomDataStore.deleteOldPosts(maxTimestamp, feedType)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    override fun clearAllDBTables(): Completable {
        // concatArray runs the three clears one after another and stops at the first one that
        // fails.
        return Completable.concatArray(roomDataStore.clearAllPosts(),
                roomDataStore.clearHashtags(),
                roomDataStore.clearStickyPost())
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    override fun clear() {
        logD("clear")
        // Listeners are detached first, so no Firebase callback can start new work after the
        // subscriptions are cleared.
        clearAllQueries()
        if (!compositeDisposable.isDisposed) {
            compositeDisposable.clear()
        }
    }

    /**
     * Open for subclasses. An override that does not call through leaves these two lists attached.
     */
    protected open fun clearAllQueries() {
        logD("clearAllQueries")
        // Each entry detaches its own listener from its own query, then the list is emptied so the
        // entry is not removed twice.
        valueQueriesToDispose.map { it.first.removeEventListener(it.second) }
        valueQueriesToDispose.clear()
        childQueriesToDispose.map { it.first.removeEventListener(it.second) }
        childQueriesToDispose.clear()
    }

    /**
     * Empty lifecycle hooks; as override members they stay open for subclasses.
     */
    override fun onLifeCycleActive() {}

    override fun onLifeCycleInactive() {}

    /**
     * firstPageLimit decides whether a remote first page counts as full, which gives it a new
     * local key. The three flags, all true by default, choose which listeners fetchFirstPosts
     * attaches after the first page.
     */
    data class ObservePostsBuilder(val firstPageLimit: Int,
                                   val addFuturePostsListener: Boolean = true,
                                   val addPostsUpdatesListener: Boolean = true,
                                   val addPostsRemoveListener: Boolean = true)

}
