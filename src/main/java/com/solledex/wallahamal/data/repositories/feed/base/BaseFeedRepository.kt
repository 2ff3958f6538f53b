/*
 * Keeps one feed of posts in step between a local Room cache and Firebase, and reports every
 * outcome as a PostsResult event on a single PublishProcessor. Subscribing to observePosts starts
 * fetchFirstPosts. It first shows the cached posts, then fetches newer remote ones and saves them
 * grouped by postLocalKey. It then reads the first page back from Room and attaches listeners for
 * new posts, updates, removals and comment counts. loadNextPosts pages on from a given timestamp
 * in the same save-then-read way. Rx work is held in compositeDisposable and Firebase listeners in
 * the two query lists, and clear() releases both.
 */
package com.solledex.wallahamal.data.repositories.feed.base

import android.util.Pair
import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.DatesAndTimes
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseDataStore
import com.solledex.wallahamal.data.data_store.room_data_store.RoomDBDataStore
import com.solledex.wallahamal.data.data_store.use_cases.FeedQueryUseCase
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.PostsResult.ACTION
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostRemove
import com.solledex.wallahamal.objects.PostUpdate
import com.solledex.wallahamal.objects.Settings
import com.solledex.wallahamal.objects.Writer
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import java.util.LinkedList
import java.util.concurrent.TimeUnit

/**
 * Every Room query here passes feedType, so one instance only reads and writes rows of its own
 * feed. Subclasses supply the five abstract hooks that decide which remote updates and removals
 * apply and what happens after the first page.
 */
abstract class BaseFeedRepository(internal val roomDataStore: RoomDBDataStore,
                                  internal val fireBaseDataStore: FireBaseDataStore,
                                  internal val feedType: Int,
                                  internal val feedQueriesUseCase: FeedQueryUseCase)
    : IBaseFeedRepository {

    /**
     * firstPageLimit does two jobs: it decides whether a remote batch counts as a full page, and
     * it caps the Room read that becomes FIRST_PAGE. The three flags pick the listeners
     * fetchFirstPosts attaches on success. On failure only addFuturePostsListener is consulted.
     */
    data class ObservePostsBuilder(val firstPageLimit: Int,
                                   val addFuturePostsListener: Boolean = true,
                                   val addPostsUpdatesListener: Boolean = true,
                                   val addPostsRemoveListener: Boolean = true)

    /**
     * Holds the latest page load. A new loadNextPosts removes it from compositeDisposable, and so
     * does a successful fetchFirstPosts. CompositeDisposable.remove also disposes it, which fires
     * its doOnDispose.
     */
    private var loadNextPostsDisposable: Disposable? = null
    /**
     * Created on first use. clear() calls clear() and not dispose(), so the container stays usable
     * for later subscriptions.
     */
    val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * OPEN_SOCKET comment-count listeners are stored here. Single-value listeners are not stored.
     */
    protected val valueQueriesToDispose = LinkedList<Pair<Query, ValueEventListener>>()
    /**
     * Child listeners for new posts, updates and removals. clearAllQueries detaches them.
     */
    protected val childQueriesToDispose = LinkedList<Pair<Query, ChildEventListener>>()

    /**
     * A PublishProcessor does not replay, so a subscriber only sees events published after it
     * subscribes. Each new observePosts subscription runs fetchFirstPosts again.
     */
    private val postPublishProcessor: PublishProcessor<FeedRepositoryResult.PostsResult> = PublishProcessor.create()
    /**
     * Carries posts from the Firebase child-added callback into the Rx pipeline built by
     * subscribeToNewPostsPublisher.
     */
    private val newPostsPublishProcessor: PublishProcessor<Post> = PublishProcessor.create()

    /**
     * Status-only events such as LOADING_* and ERROR pass null posts.
     */
    private fun publishPostsResult(remotePosts: List<Post>?, action: FeedRepositoryResult.PostsResult.ACTION) {
        postPublishProcessor.onNext(FeedRepositoryResult.PostsResult(action, remotePosts))
    }

    //region Local Data
    open fun getAllPostRoomEntities(feedType: Int): Single<List<PostRoomEntity>> =
            roomDataStore.getAllPostsFromLast24h(feedType)


    /**
     * Called with limit 1 to find the newest cached post, whose postLocalKey newly fetched posts
     * then join.
     */
    open fun getFirstPostRoomEntitiesWithLimit(limit: Int, feedType: Int): Single<List<PostRoomEntity>> =
            roomDataStore.getFirstPostsFromLast24h(limit, feedType)


    /**
     * The last read of fetchFirstPosts, so the FIRST_PAGE posts come from Room after saving and
     * not straight from the Firebase response.
     */
    open fun getFirstPostRoomEntitiesBySameLocalKey(firstPageLimit: Int, feedType: Int): Single<List<PostRoomEntity>> =
            roomDataStore.getFirstPostsFromLast24hBySameLocalKey(firstPageLimit, feedType)


    /**
     * The last read of loadNextPosts, made after the remote batch has been saved.
     */
    open fun getNextPostRoomEntitiesByLocalKey(maxTimestamp: Long, pageLimit: Int, feedType: Int): Single<List<PostRoomEntity>> =
            roomDataStore.getNextPostsFromLast24hByLocalKey(maxTimestamp, pageLimit, feedType)
    //endregion Local Data


    //    region general data
    override fun observePosts(observePostsBuilder: ObservePostsBuilder): Flowable<FeedRepositoryResult.PostsResult> =
            postPublishProcessor.onBackpressureBuffer()
                    .doOnSubscribe { fetchFirstPosts(observePostsBuilder) }
                    .doOnError { logE("observePosts doOnError ${it.message}") }
                    .doOnNext { logD("observePosts oNext $it") }

    /**
     * Looks in Room first across all feeds. Only if that Maybe completes empty is the Firebase
     * query built and fetched. If both are empty, toSingle fails with NoSuchElementException.
     */
    override fun getPostIgnoringFeedType(postKey: String): Single<Post> {
        return roomDataStore.getPostIgnoringFeedType(postKey)
                .map { convertPostRoomEntityToPost(it) }
                .switchIfEmpty(
                        Maybe.defer {
                            // Inside defer, so no Firebase query is built when the post is already
                            // cached.
                            val query = feedQueriesUseCase.getPostQuery(postKey)
                            fireBaseDataStore.fetchPost(query).toMaybe()
                        }
                )
                .toSingle()
    }

    /**
     * Example with firstPageLimit 20: if Firebase returns 20 posts, they get a brand-new key from
     * the current time. If it returns 7, they join the newest cached post's key. If it returns 0,
     * nothing is saved. In each case the page then published is read back from Room.
     */
    private fun fetchFirstPosts(observePostsBuilder: ObservePostsBuilder) {
        compositeDisposable.add(
                Completable
                        .fromAction { publishPostsResult(null, ACTION.LOADING_FIRST_ITEMS_START) }
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .toSingle { 1 }
                        .flatMap { getAllPostRoomEntities(feedType) }//offline data
                        .map { localPosts: List<PostRoomEntity> ->
                            if (!localPosts.isNullOrEmpty()) {
                                // Cached posts are shown at once as a temporary page.
                                // LOADING_FIRST_ITEMS_FINISH is sent here and again on success, so
                                // observers can see it twice.
                                publishPostsResult(convertPostRoomEntityListToPostList(localPosts), ACTION.OFFLINE_TEMP_PAGE)
                                publishPostsResult(null, ACTION.LOADING_FIRST_ITEMS_FINISH)
                            }
                            val query =
                                    if (!localPosts.isNullOrEmpty()) {//send latest post timestamp
                                        // The first cached row's timestamp goes into the query, so
                                        // the fetch can be bounded by what is already cached.
                                        feedQueriesUseCase.getFirstPostsQuery(localPosts[0].timestamp)
                                    } else {
                                        // Nothing is cached, so the plain first-page query is
                                        // used.
                                        feedQueriesUseCase.getFirstPostsQuery()//remote data as usual
                                    }
                            return@map query
                        }
                        .flatMap { query -> fetchPostsAndSetBlockedWriters(query) } //fetch posts from firebase
                        .flatMapCompletable { remotePosts: List<Post> ->
                            when {
                                // Nothing new remotely, so no save. The Room read in andThen still
                                // runs.
                                remotePosts.isEmpty() -> {
                                    Completable.complete()
                                }
                                // A full page may have a gap to older cached posts, so it starts a
                                // new local-key group.
                                remotePosts.size == observePostsBuilder.firstPageLimit -> {//full page, saving with a new postLocalKey
                                    savePostsNewLocalKey(remotePosts)
                                }
                                else -> {//roomDb contains some data, saving with the latest postLocalKey
                                    // A partial page is taken to connect to the cache, so it joins
                                    // the newest cached post's key.
                                    checkLocalKeyAndSaveNewPosts(remotePosts, getFirstPostRoomEntitiesWithLimit(1, feedType))
                                }
                            }
                        }
                        .andThen(getFirstPostRoomEntitiesBySameLocalKey(observePostsBuilder.firstPageLimit, feedType).map { convertPostRoomEntityListToPostList(it) }) //get local data
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe(
                                { remotePosts ->
                                    publishPostsResult(null, ACTION.LOADING_FIRST_ITEMS_FINISH)

                                    // A page load still pending is disposed here. Its doOnDispose
                                    // can then publish LOADING_NEXT_ITEMS_FINISH as well.
                                    loadNextPostsDisposable?.let {
                                        compositeDisposable.remove(it)
                                        publishPostsResult(null, ACTION.LOADING_NEXT_ITEMS_FINISH)
                                    }

                                    // Despite the lambda's name, these posts are the Room rows
                                    // read in andThen.
                                    publishPostsResult(remotePosts, ACTION.FIRST_PAGE)//send data to observer
                                    // Starts comment-count tracking for each post on the page, in
                                    // the mode set in settings.
                                    addPostCommentsCountListener(remotePosts)
                                    // Subclass hook, called after FIRST_PAGE has been published.
                                    onFirstPostsResponse(remotePosts)//optionally use the data for components observations

                                    if (observePostsBuilder.addPostsUpdatesListener) {
                                        addPostsUpdateListener()
                                    }

                                    if (observePostsBuilder.addFuturePostsListener) {
                                        if (remotePosts.isNotEmpty()) {
                                            // The first row's timestamp becomes the lower bound.
                                            // listenToFuturePosts adds 1 to it.
                                            listenToFuturePosts(remotePosts.first().timestamp)
                                        } else {
                                            listenToFuturePosts(null)
                                        }
                                    }

                                    if (observePostsBuilder.addPostsRemoveListener) {
                                        addPostsRemovesListener()
                                    }
                                },
                                {
                                    // FINISH is sent before ERROR so loading indicators end even
                                    // on failure.
                                    publishPostsResult(null, ACTION.LOADING_FIRST_ITEMS_FINISH)
                                    publishPostsResult(null, ACTION.ERROR)
                                    onFirstPostsError(it)
                                    if (observePostsBuilder.addFuturePostsListener) {
                                        // No page is known, so only posts from the current time on
                                        // are listened for.
                                        listenToFuturePosts(null)
                                    }
                                }
                        )
        )
    }

    /**
     * For each fetched post, asks Room whether its writer's uid is blocked and sets the flag on
     * that Post object before collecting the list. An empty fetch gives an empty list. An error in
     * any lookup fails the whole Single.
     */
    internal fun fetchPostsAndSetBlockedWriters(query: Query): Single<List<Post>> =
            fireBaseDataStore.fetchPosts(query)
                    .flatMapObservable {
                        // Each post becomes an Observable element so the blocked check can run for
                        // each one.
                        Observable.fromIterable(it)
                                .flatMap { remotePost: Post ->
                                    return@flatMap isWriterBlocked(remotePost.writer?.uid).flatMapObservable { isBlocked ->
                                        remotePost.setIsBlocked(isBlocked)
                                        // Sends on the same post object, now carrying its flag.
                                        Single.just(remotePost).toObservable()
                                    }
                                }
                    }
                    .toList()

    /**
     * Example: if the newest shown post has timestamp 1000, the query starts at 1001, so that post
     * is not delivered again as new. With null, the start is the current time.
     */
    private fun listenToFuturePosts(minTimestamp: Long?) {
        // The pipeline is subscribed before the listener is added, so child-added callbacks always
        // have a subscriber to reach.
        subscribeToNewPostsPublisher()

        // minTimestamp = null : no posts were fetched
        val newPostQuery = if (minTimestamp != null) {
            // Adding 1 ms keeps the lower bound exclusive.
            feedQueriesUseCase.getNewPostQuery(minTimestamp + 1)
        } else {
            feedQueriesUseCase.getNewPostQuery(System.currentTimeMillis())
        }
        // The callback also fires for changes and removals, but only additions are taken.
        val listener = fireBaseDataStore.addChildEventListener(Post::class.java, newPostQuery)
        { post: Post?, postKey: String?, childAction: FireBaseAction.CHILD_ACTIONS? ->
            when (childAction) {
                // Changed and removed posts reach the feed through the separate update and remove
                // listeners.
                FireBaseAction.CHILD_ACTIONS.CHILD_ADDED -> {
                    if (post != null && postKey != null) {
                        // The snapshot value and its key are combined into one Post before it is
                        // pushed to the processor.
                        val newPost = fireBaseDataStore.buildPost(post, postKey)
                        newPostsPublishProcessor.onNext(newPost)
                    }
                }
                else -> {}
            }
        }
        // Stored so clearAllQueries can detach this listener.
        childQueriesToDispose.add(Pair(newPostQuery, listener))
    }

    /**
     * Each incoming post is checked by key and feedType. Posts already stored map to an empty
     * list, which the subscriber skips. A new post is saved under the newest local key and
     * published as NEW.
     */
    private fun subscribeToNewPostsPublisher() {
        compositeDisposable.add(
                newPostsPublishProcessor
                        .onBackpressureBuffer()
                        .flatMapSingle { remotePost ->
                            return@flatMapSingle roomDataStore.checkPostExist(remotePost.key, feedType)
                                    .flatMap { isExist -> //if exist don't insert, just ignore. else add to db
                                        if (!isExist) {
                                            // Saves the new post with the newest cached post's
                                            // postLocalKey, so it joins the first page group.
                                            checkLocalKeyAndSaveNewPostsSingle(remotePost)
                                        } else Single.fromCallable { ArrayList<Post>() }
                                    }
                        }
                        .compose(RxUtils.applyFlowableIOSchedulers())
                        .doOnNext { logD("subscribeToNewPostsPublisher = ${it.size}") }
                        .subscribe(
                                { remotePosts ->
                                    if (remotePosts.isNotEmpty()) {
                                        // Comment tracking starts only for posts that were
                                        // actually stored.
                                        publishPostsResult(remotePosts, ACTION.NEW)
                                        addPostCommentsCountListener(remotePosts)
                                    }
                                },
                                { logE("subscribeToNewPostsPublisher error = ${it.message}") })
        )
    }

    /**
     * Wraps one post in a list so it can share the batch save path, then sends that list once the
     * save has finished.
     */
    internal fun checkLocalKeyAndSaveNewPostsSingle(remotePost: Post): Single<List<Post>> {
        return Single.fromCallable { listOf(remotePost) }
                .flatMap { remotePosts ->
                    checkLocalKeyAndSaveNewPosts(remotePosts, getFirstPostRoomEntitiesWithLimit(1, feedType))
                            .toSingle { remotePosts }
                }
    }

    /**
     * Reads both the next cached post after remotePostTimestamp and the cached post at that
     * timestamp. If both share a non-zero postLocalKey, Room already holds the range and nothing
     * is fetched. Example with limit 10: the post at T has key K1 and the next cached post has K2.
     * If Firebase returns 10 posts, they are saved under K1. If it returns 4, they are saved under
     * K2, joining the older group.
     */
    override fun loadNextPosts(remotePostTimestamp: Long, limit: Int) {
        // Removing the old load disposes it first, which publishes its FINISH before the new
        // START.
        loadNextPostsDisposable?.let { compositeDisposable.remove(it) }
        publishPostsResult(null, ACTION.LOADING_NEXT_ITEMS_START)

        // A newer request disposes the previous load (above) before replacing the field.
        loadNextPostsDisposable =
                roomDataStore
                        .getNextPosts(remotePostTimestamp, 1, feedType)// getting the next local post to supply its postLocalKey
                        .onErrorResumeNext { Single.fromCallable { emptyList<PostRoomEntity>() } }
                        .flatMap { posts: List<PostRoomEntity> ->
                            roomDataStore.getPost(remotePostTimestamp, feedType)
                                    .map { post ->
                                        Pair(posts, post)
                                    }
                        }
                        .flatMapCompletable { pair ->
                            val posts = pair.first
                            // getPost fails if no row exists at remotePostTimestamp, and that
                            // error then ends the whole load.
                            val post = pair.second

                            // A postLocalKey of 0 is treated as unset and never counts as a match.
                            if (posts.isNotEmpty()
                                    && post.postLocalKey != 0L
                                    && post.postLocalKey == posts.first().postLocalKey) {
                                // Contiguous in Room already, so the flow goes straight to the
                                // local read in andThen.
                                return@flatMapCompletable Completable.complete()
                            }

                            //if posts db = 0, get existing remote information. else get new posts up to db state
                            val postsFetchQuery = when {
                                // No cached post lies beyond the timestamp, so the fetch has no
                                // far bound.
                                posts.isEmpty() -> {
                                    logD("loadNextPosts db posts.isEmpty")
                                    // Passing null lets the query fetch up to limit posts past
                                    // remotePostTimestamp.
                                    feedQueriesUseCase.getPostsFetchQuery(remotePostTimestamp, limit, null)
                                }
                                else -> {
                                    logD("loadNextPosts db size = ${posts.size}")
                                    // The next cached post is passed as the bound, so only the gap
                                    // up to it is fetched.
                                    feedQueriesUseCase.getPostsFetchQuery(remotePostTimestamp, limit,
                                            convertPostRoomEntityListToPostList(posts).first())
                                }
                            }

                            fetchPostsAndSetBlockedWriters(postsFetchQuery)
                                    .flatMapCompletable { remotePosts ->
                                        when {
                                            remotePosts.isEmpty() -> Completable.complete()
                                            // A full page joins the group of the post at
                                            // remotePostTimestamp.
                                            remotePosts.size == limit -> checkPreviousPostAndSavePosts(remotePosts, remotePostTimestamp)
                                            else -> checkNextPostAndSavePosts(
                                                    remotePosts,
                                                    roomDataStore.getNextPosts(remotePostTimestamp, 1, feedType)) //get local data
                                        }
                                    }
                        }
                        .andThen(getNextPostRoomEntitiesByLocalKey(remotePostTimestamp, limit, feedType)
                                .map { convertPostRoomEntityListToPostList(it) })
                        .compose(RxUtils.applySingleIOSchedulers())
                        .doOnDispose {
                            // Fires when a later load, a successful fetchFirstPosts or clear()
                            // disposes this load before it ends.
                            logD("loadNextPosts doOnDispose OnDispose")
                            publishPostsResult(null, ACTION.LOADING_NEXT_ITEMS_FINISH)

                        }
                        .subscribe(
                                {
                                    // Logs the page read back from Room before it is published.
                                    logD("loadNextPosts subscribe  ${it}")
                                    publishPostsResult(null, ACTION.LOADING_NEXT_ITEMS_FINISH)
                                    // FINISH is published before NEXT_PAGE, so the loading
                                    // indicator is gone when the page arrives.
                                    publishPostsResult(it, ACTION.NEXT_PAGE)
                                    addPostCommentsCountListener(it)
                                },
                                {
                                    // The error path also sends FINISH, then
                                    // LOADING_NEXT_ITEMS_ERROR.
                                    publishPostsResult(null, ACTION.LOADING_NEXT_ITEMS_FINISH)
                                    logE("loadNextPosts error =  ${it.message}")
                                    publishPostsResult(null, ACTION.LOADING_NEXT_ITEMS_ERROR)
                                }
                        )
        // Added only after the field is set, so a later call can find and remove it.
        loadNextPostsDisposable?.let { compositeDisposable.add(it) }
    }
    //endregion general data

    //region Comments counter
    private fun addPostCommentsCountListener(remotePosts: List<Post>) {
        // Posts with a null key are skipped by the single-key overload.
        remotePosts
                .forEach { remotePost ->
                    addPostCommentsCountListener(remotePost.key)
                }
    }

    /**
     * The listener type is read on every call, so a changed setting only affects listeners added
     * later. Values other than the three handled here add nothing.
     */
    private fun addPostCommentsCountListener(remotePostKey: String?) {
        remotePostKey?.let {
            val commentsListenerType = prefManager.settings.commentsListenerType
            // This return leaves the whole function, not just the let block.
            if (commentsListenerType == Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_NONE) return // comments counter disabled
            val commentsCounterQuery = feedQueriesUseCase.getCommentsCounterQuery(it)

            when (commentsListenerType) {
                // SINGLE: one fetch of the count. The listener is not stored, so clearAllQueries
                // never touches it.
                Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_SINGLE -> { // single fetch
                    fireBaseDataStore.addCommentsSingleValueListener(commentsCounterQuery, remotePostKey,
                            PostCommentsCountEventListener(this@BaseFeedRepository))
                }
                // OPEN_SOCKET: a lasting value listener, stored so clear() can detach it.
                Settings.SETTINGS_VALUE_COMMENTS_LISTENER_TYPE_OPEN_SOCKET -> { // continuous updates
                    val listener = fireBaseDataStore.addCommentsValueListener(commentsCounterQuery, remotePostKey,
                            PostCommentsCountEventListener(this@BaseFeedRepository))
                    valueQueriesToDispose.add(Pair(commentsCounterQuery, listener))
                }
            }
        }
    }
    //endregion Comments counter

    //region save data methods
    private fun checkLocalKeyAndSaveNewPosts(remotePosts: List<Post>, newestPost: Single<List<PostRoomEntity>>): Completable {
        // If Room has no cached post, the key falls back to the current time, which starts a new
        // group.
        logD("checkLocalKeyAndSaveNewPosts remotePosts ${remotePosts.size}")
        return savePostsWithLocalKey(remotePosts, newestPost
                .map { localPosts ->
                    if (!localPosts.isEmpty()) {//newest local post's key, posts loaded by the same query share one postLocalKey
                        localPosts.first().postLocalKey
                    } else System.currentTimeMillis()
                })
    }

    /**
     * Reads the cached post at lastPostTimestamp and uses its postLocalKey. If that read fails,
     * savePostsWithLocalKey falls back to the current time.
     */
    internal fun checkPreviousPostAndSavePosts(remotePosts: List<Post>, lastPostTimestamp: Long): Completable {
        logD("checkPreviousPostAndSavePosts remotePosts ${remotePosts.size}")
        // Taken before the read, for the branch that does not use the cached key.
        val localKeyTemp = System.currentTimeMillis() //in case this one becomes the last
        return savePostsWithLocalKey(remotePosts, roomDataStore.getPost(lastPostTimestamp, feedType)
                .map { localPost ->
                    if (!remotePosts.isEmpty()) {//last loaded post's key, posts loaded by the same query share one postLocalKey
                        localPost.postLocalKey
                    } else localKeyTemp
                })
    }

    /**
     * Every converted entity gets the same resolved key before one batch save. Example: 3 posts
     * and key K give 3 rows saved with K. If resolving the key fails, the current time is used as
     * the key.
     */
    private fun savePostsWithLocalKey(remotePosts: List<Post>, localKey: Single<Long>): Completable {
        return localKey
                .onErrorResumeNext { error ->
                    logD("savePostsWithLocalKey onErrorReturn ${error.message}")
                    // An error, such as no matching row, becomes a fresh time-based key instead of
                    // failing the save.
                    Single.just(System.currentTimeMillis())
                }
                .map { key -> Pair(convertPostListToPostRoomEntityList(remotePosts, feedType), key) }
                .map { pair ->
                    pair.first.forEach { post -> post.postLocalKey = pair.second }
                    // The entities are changed in place and the same list is sent on.
                    return@map pair.first
                }
                .flatMapCompletable { postsWithSameLocalKey: List<PostRoomEntity> ->
                    logD("savePostsWithLocalKey savePosts")
                    roomDataStore.savePosts(postsWithSameLocalKey)
                }
    }

    /**
     * Keys come from System.currentTimeMillis(), so batches saved in different milliseconds get
     * different keys.
     */
    private fun savePostsNewLocalKey(remotePosts: List<Post>): Completable {
        logD("savePostsNewLocalKey remotePosts ${remotePosts.size}")
        return savePostsWithLocalKey(remotePosts, Single.just(System.currentTimeMillis()))
    }

    /**
     * Joins the group of the next cached post. If there is none, a new time-based key starts a new
     * group.
     */
    internal fun checkNextPostAndSavePosts(remotePosts: List<Post>, nextPosts: Single<List<PostRoomEntity>>): Completable {
        logD("checkNextPostAndSavePosts remotePosts ${remotePosts.size}")
        // Taken before the lookup, so the fallback key is fixed when the method is called.
        val temp = System.currentTimeMillis() //in case this one becomes the last
        return savePostsWithLocalKey(remotePosts, nextPosts
                .map { localPosts ->
                    if (localPosts.isNotEmpty()) {//next local post's key, posts loaded by the same query share one postLocalKey
                        localPosts.first().postLocalKey
                    } else temp
                })
    }
    //endregion save data methods

    //region updates and removes
    override fun addBlockedWritersObserver() {
        // Runs again on every emission of the blocked-writers list.
        logD("addBlockedWritersObserver")
        compositeDisposable.add(
                roomDataStore.getBlockedWriters()
                        .onBackpressureBuffer()
                        .flatMapSingle { blockedWriters ->
                            val timestamp = DatesAndTimes.getMilliSecsOf24hAgo()
                            // Made mutable here because the DAO call takes this list.
                            val blockedWritersUids = blockedWriters.map { it.uid }.toMutableList()
                            // The query also returns posts already flagged, so unblocking a writer
                            // clears their flag.
                            return@flatMapSingle roomDataStore.getBlockedPostsOrPostContainsWriterByUid(timestamp, blockedWritersUids, feedType)
                                    .map {
                                        // Sets the flag true or false for each post depending on
                                        // whether its writer uid is still in the blocked list.
                                        it.forEach { localPost ->
                                            localPost.isBlocked = blockedWritersUids.contains(localPost.writer?.uid)
                                        }
                                        return@map it
                                    }
                                    .flatMap { posts ->
                                        updateLocalPostsInDB(posts)
                                                .map {
                                                    convertPostRoomEntityListToPostList(posts)
                                                }
                                    }
                        }
                        .compose(RxUtils.applyFlowableIOSchedulers())
                        .subscribe(
                                {
                                    // Empty results are not published, so an unchanged feed sends
                                    // no UPDATE.
                                    if (it.isNotEmpty()) {
                                        publishPostsResult(it, ACTION.UPDATE)
                                    }
                                },
                                { logE("addBlockedWritersObserver error ${it.message}") }
                        )
        )
    }

    /**
     * Only Room is changed here. The observer on getBlockedWriters then re-flags posts.
     */
    override fun addBlockedWriter(writer: Writer): Completable {
        return roomDataStore.addBlockedWriter(writer)
    }

    override fun removeBlockedWriter(writer: Writer): Completable {
        return roomDataStore.removeBlockedWriter(writer)
    }

    /**
     * The same lookup sets Post.isBlocked during fetches.
     */
    internal fun isWriterBlocked(uid: String?): Single<Boolean> {
        return roomDataStore.isWriterBlocked(uid)
    }

    /**
     * Copies the stored row's postLocalKey onto each entity before saving, so an update never
     * moves a post into another page group. A post with no stored row fails the whole Single.
     */
    internal fun updateLocalPostsInDB(localPosts: List<PostRoomEntity>): Single<List<PostRoomEntity>> {
        logD("updateLocalPostsInDB")

        // An empty list returns at once without any Room reads.
        return if (localPosts.isEmpty()) {
            logD("updateLocalPostsInDB localPosts.isNullOrEmpty, returned Completable.complete()")
            // The same empty list goes back, not an error.
            Single.fromCallable { localPosts }
        } else {
            Single.just(localPosts)
                    .flatMapObservable {
                        Observable.fromIterable(it)
                                .flatMap { post: PostRoomEntity ->
                                    roomDataStore.getPost(post.timestamp, feedType)
                                            .flatMapObservable { localPost ->
                                                post.postLocalKey = localPost.postLocalKey
                                                // The entity now carries its stored key.
                                                Single.just(post).toObservable()
                                            }
                                }
                    }
                    .toList()
                    .flatMap {
                        logD("updateLocalPostsInDB savePosts")
                        // The collected list is copied once, and the same copy is saved and
                        // returned.
                        val posts = it.toList()
                        roomDataStore.savePosts(posts)
                                .toSingle { posts }
                    }
        }
    }

    /**
     * commentsUpdate only chooses the event type: UPDATE_COMMENTS or UPDATE.
     */
    internal fun updateExistingLocalPosts(localPosts: List<PostRoomEntity>, commentsUpdate: Boolean) {
        logD("updateExistingLocalPosts")
        compositeDisposable.add(
                Single.fromCallable { localPosts }
                        .flatMap { updateLocalPostsInDB(localPosts) }
                        .map { convertPostRoomEntityListToPostList(it) }
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe(
                                {
                                    // Lets observers tell a comment-count refresh apart from other
                                    // changes.
                                    if (commentsUpdate) {
                                        publishPostsResult(it, ACTION.UPDATE_COMMENTS)
                                    } else publishPostsResult(it, ACTION.UPDATE)
                                },
                                { logE("updateExistingLocalPosts error = ${it.message}") })
        )
    }

    /**
     * Builds a new entity from the remote post but keeps the local-only fields from the stored
     * row. lastUpdateTimestamp is only overwritten when postUpdateTimestamp is not null. A missing
     * local row makes getPost fail, and nothing is saved.
     */
    private fun updateRemotePostInDB(remotePost: Post, postUpdateTimestamp: Long?): Single<Post> {
        logD("updateRemotePostsInDB key=${remotePost.key}")
        // The post and its timestamp are wrapped so the lookup below runs only when the Single is
        // subscribed.
        return Single.fromCallable { Pair(remotePost, postUpdateTimestamp) }
                .flatMap {
                    // The stored row is found by timestamp, not by key.
                    roomDataStore.getPost(it.first.timestamp, feedType)
                            .map { localPost ->
                                val newPostRoomEntity = convertPostToPostRoomEntity(it.first, feedType).apply {
                                    // Local grouping, comment count and blocked flag survive the
                                    // remote refresh.
                                    postLocalKey = localPost.postLocalKey
                                    commentsCounter = localPost.commentsCounter
                                    isBlocked = localPost.isBlocked
                                    if (postUpdateTimestamp != null) lastUpdateTimestamp = postUpdateTimestamp
                                }
                                return@map newPostRoomEntity
                            }
                }
                .flatMap {
                    // Logs just before the rebuilt entity is saved.
                    logD("updateRemotePostInDB savePost")
                    // The saved entity is converted back to a Post and that is what is emitted.
                    return@flatMap roomDataStore.savePost(it)
                            .toSingle { convertPostRoomEntityToPost(it) }
                }
    }


    /**
     * Reads the local post, waits 1000 ms, then compares update timestamps. Only a newer remote
     * timestamp leads to a one-time Firebase fetch, whose result RemotePostUpdateListener handles.
     * A missing local post ends in the error log.
     */
    private fun onRemotePostUpdate(postKey: String, postUpdate: PostUpdate, onNewUpdate: ((Post?, Long?, String) -> Unit)?) {
        compositeDisposable.add(
                roomDataStore.getPost(postKey, feedType)
                        .delay(1000L, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe(
                                {
                                    // Example: remote 5000 against local 4000 leads to a fetch.
                                    // Equal or older timestamps do nothing.
                                    if (postUpdate.last_update_timestamp > it.lastUpdateTimestamp) {//new timestamp is bigger, need to fetch data
                                        // The query targets that single post's key.
                                        val post = feedQueriesUseCase.getPostQuery(postKey)
                                        fireBaseDataStore.addPostSingleValueListener(post, RemotePostUpdateListener(
                                                this@BaseFeedRepository, onNewUpdate, postKey, postUpdate))
                                    }
                                },
                                {
                                    // Errors are only logged. No event is published for them.
                                    logE("onRemotePostUpdate postKey = $postKey" +
                                            " error: ${it.message}")
                                }
                        )
        )
    }

    /**
     * ignoreRemotePostUpdate lets a subclass drop keys before any Room work. onNewUpdate is passed
     * on to RemotePostUpdateListener.
     */
    protected fun addRemotePostsUpdatesListener(onNewUpdate: ((Post?, Long?, String) -> Unit)?) {
        val postsUpdatesQuery = feedQueriesUseCase.getPostsUpdatesQuery()
        val listener = fireBaseDataStore.addChildEventListener(PostUpdate::class.java, postsUpdatesQuery)
        { postUpdate: PostUpdate?, postKey: String?, childAction: FireBaseAction.CHILD_ACTIONS? ->
            logD("onRemotePostUpdate postUpdate = $postUpdate," +
                    " key = $postKey childAction = $childAction")
            // Null snapshots or keys are dropped before the subclass filter is asked.
            if (postUpdate != null && postKey != null && !ignoreRemotePostUpdate(postKey)) {
                when (childAction) {
                    // Adding and changing are treated the same way, since either can carry a newer
                    // timestamp.
                    FireBaseAction.CHILD_ACTIONS.CHILD_ADDED, FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED -> {
                        onRemotePostUpdate(postKey, postUpdate, onNewUpdate)
                    }
                    else -> {
                        // Other child actions are logged and ignored.
                        logD("onRemotePostUpdate else $childAction")
                    }
                }
            }
        }
        // Stored so clearAllQueries can detach it.
        childQueriesToDispose.add(Pair(postsUpdatesQuery, listener))
    }

    /**
     * The PostRemove value is ignored. Only the child key matters.
     */
    protected fun addPostsRemovesListener() {
        val postsRemovesQuery = feedQueriesUseCase.getPostsRemovesQuery()
        val listener = fireBaseDataStore.addChildEventListener(PostRemove::class.java, postsRemovesQuery)
        { _: PostRemove?, postKey: String?, childActions: FireBaseAction.CHILD_ACTIONS? ->
            postKey?.let {
                // Removal only happens if the subclass does not ignore this key.
                if (!ignoreRemotePostRemove(postKey)) {
                    when (childActions) {
                        FireBaseAction.CHILD_ACTIONS.CHILD_ADDED,
                        FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED -> {
                            // A changed child is treated as a removal too.
                            removePostByKeyAndPublish(postKey)
                        }
                        else -> {}
                    }
                }
            }
        }
        // Stored so clearAllQueries can detach it.
        childQueriesToDispose.add(Pair(postsRemovesQuery, listener))
    }

    /**
     * deletePost gives the deleted row. It is published as REMOVE so observers can find it by key.
     */
    protected fun removePostByKeyAndPublish(removedPostKey: String) {
        compositeDisposable.add(
                roomDataStore
                        .deletePost(removedPostKey, feedType)
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe(
                                {
                                    // The single deleted row is wrapped in a list to fit the
                                    // PostsResult shape.
                                    publishPostsResult(convertPostRoomEntityListToPostList(listOf(it)), ACTION.REMOVE)
                                    logD("removePostByKeyAndPublish deletedPost: ${it.uid}")
                                },
                                { logE("removePostByKeyAndPublish error: ${it.message}") })
        )
    }

    /**
     * Saves the merged post, then publishes it as a single-item UPDATE. Errors are only logged.
     */
    internal fun updateRemotePost(remotePost: Post, postUpdateTimestamp: Long?) {
        logD("updateRemotePost")
        compositeDisposable.add(
                updateRemotePostInDB(remotePost, postUpdateTimestamp)
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe(
                                { publishPostsResult(listOf(it), ACTION.UPDATE) },
                                { logE("updateRemotePost error = ${it.message}") }
                        )
        )
    }
    //endregion updates and removes

    //region abstract
    abstract fun onFirstPostsResponse(remotePosts: List<Post>)
    /**
     * Called from fetchFirstPosts after LOADING_FIRST_ITEMS_FINISH and ERROR have been published.
     */
    abstract fun onFirstPostsError(throwable: Throwable)
    /**
     * Returning true makes the update listener skip this key.
     */
    abstract fun ignoreRemotePostUpdate(key: String): Boolean
    /**
     * Returning true keeps the post in Room despite the remote removal.
     */
    abstract fun ignoreRemotePostRemove(key: String): Boolean
    /**
     * Called only when addPostsUpdatesListener is set, after FIRST_PAGE has been published.
     */
    abstract fun addPostsUpdateListener()
    //endregion abstract

    override fun clearUnnecessaryPostsFromDB(maxTimestamp: Long): Completable {
        // Deletion is limited to this feed's rows.
        return roomDataStore.deleteOldPosts(maxTimestamp, feedType)
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * concatArray runs the three clears in order, and a failure stops the ones after it. None of
     * these calls takes feedType.
     */
    override fun clearAllDBTables(): Completable {
        return Completable
                .concatArray(
                        roomDataStore.clearAllPosts(),
                        roomDataStore.clearHashtags(),
                        roomDataStore.clearStickyPost()
                )
                .compose(RxUtils.applyCompletableIOSchedulers())
    }

    /**
     * Detaches Firebase listeners first, then cancels the Rx work. Both can be set up again later.
     */
    override fun clear() {
        logD("clear")
        clearAllQueries()
        // The check stops clear() being called on a container that is already disposed.
        compositeDisposable.takeIf { !it.isDisposed }?.clear()
    }

    /**
     * Empty here. Subclasses can override it.
     */
    override fun onLifeCycleActive() {

    }

    /**
     * Empty here. Subclasses can override it.
     */
    override fun onLifeCycleInactive() {

    }

    /**
     * Open so subclasses can release their own queries too. The lists are emptied so each listener
     * is detached only once.
     */
    protected open fun clearAllQueries() {
        logD("clearAllQueries")
        // Each stored value listener is removed from the query it was attached to.
        valueQueriesToDispose.forEach {
            it.first.removeEventListener(it.second)
        }
        valueQueriesToDispose.clear()

        // Child listeners are detached the same way.
        childQueriesToDispose.forEach {
            it.first.removeEventListener(it.second)
        }
        childQueriesToDispose.clear()
    }
}
