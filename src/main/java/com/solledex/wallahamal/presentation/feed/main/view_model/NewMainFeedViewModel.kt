/*
 * Keeps the main feed's display state in one MutableLiveData and rebuilds it as posts, the sticky
 * post, hashtags and the pinned post arrive from repository streams. Each handler reads the
 * current MainFeedResultState, takes its copy(), edits that copy's liveFeed through feedBuilder
 * and writes it back. The mediator the view observes forwards each written value into a
 * PublishProcessor, which keeps only the latest value in each 350 ms window before setting it on
 * the mediator. Paging goes through loadMorePosts, which uses lastLoadMoreTimestamp to tell a new
 * page request from a repeated one.
 */
package com.solledex.wallahamal.presentation.feed.main.view_model

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.app.koin.getPrefManager
import com.solledex.wallahamal.app.utils.feed_builders.MainFeedBuilder
import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data.repositories.feed.main.MainFeedRepository
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.MainFeedRepositoryResult
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.PostsResult
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.presentation.base.view_model.NewBaseFeedViewModel
import com.solledex.wallahamal.presentation.base.view_state.FeedSingleLiveEvent
import com.solledex.wallahamal.presentation.base.view_state.MainFeedResultState
import com.solledex.wallahamal.presentation.base.view_state.single_event.EventWrapper
import com.solledex.wallahamal.presentation.base.view_state.single_event.SingleLiveEvent
import io.reactivex.disposables.Disposable
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Main feed view model: the repository supplies the streams and the lifecycle callbacks, and the
 * builder performs every edit on the feed list.
 */
class NewMainFeedViewModel @Inject constructor(
    application: Application,
    private val feedRepository: MainFeedRepository,
    private val feedBuilder: MainFeedBuilder
) :
    NewBaseFeedViewModel(application, feedRepository, feedBuilder) {


    // Single feed instance, that able to set many times without time throttle
    private val resultStateLiveData: MutableLiveData<MainFeedResultState> by lazy {
        // Starts with no value; getResultStateLiveData fills it from initFeed on first read, and
        // every handler below replaces it with an edited copy.
        MutableLiveData<MainFeedResultState>()
    }

    // MediatorLiveData, that's actually subscribed by view
    // Combining resultStateLiveData to prevent simultaneous updates
    // and reduce amount of updates per time frame
    val resultStateMediator: MediatorLiveData<MainFeedResultState> by lazy {
        // An anonymous subclass, so that the repository hears when the view starts or stops
        // observing.
        object : MediatorLiveData<MainFeedResultState>() {
            /**
             * LiveData calls this when the number of active observers goes from zero to one; the
             * repository is told after the mediator has resumed observing its sources.
             */
            override fun onActive() {
                super.onActive()
                feedRepository.onLifeCycleActive()
            }

            /**
             * Called when the last active observer goes away, so the repository is told when
             * nobody is showing the feed.
             */
            override fun onInactive() {
                super.onInactive()
                feedRepository.onLifeCycleInactive()
            }
        }
    }

    // Feed events, that requires one time execution
    val feedSingleLiveEvent = SingleLiveEvent<EventWrapper<FeedSingleLiveEvent>>()

    /**
     * A PublishProcessor does not replay, so a value is lost if it is emitted while nothing is
     * subscribed; the init block subscribes to it right after the source is added.
     */
    private val mainFeedResultStatePublishProcessor: PublishProcessor<MainFeedResultState> by lazy {
        PublishProcessor.create<MainFeedResultState>()
    }

    // Monitor empty feed only on creation phase
    private var fetchFirstPostsStarted = false

    /**
     * The source must be wired to the processor and the processor subscribed before the listeners
     * start, because the listeners write to resultStateLiveData, and those writes reach the view
     * only through that chain.
     */
    init {
        logD(this, "init")
        // Add resultStateLiveData as a source to resultStateMediator
        addSourceToMainFeedResultState()
        // Activate Publisher
        subscribeToFeedPublisher()
        // Listen to posts updates
        listenToPosts()
        listenToStickyPost()
        listenToHashTags()
        // Apply user block
        listenToBlockedWriters()
    }

    // Check if live feed state exists, initialize it if resultStateLiveData.value is null
    @JvmName("getOrInitResultStateLiveData")
    private fun getResultStateLiveData(): MutableLiveData<MainFeedResultState> {
        // Lazy initial value: the first caller, whether a listener or addSource, gets a built
        // empty feed with isLoading false rather than null, so the value?.apply blocks below
        // always have a state to copy.
        if (resultStateLiveData.value == null)
            resultStateLiveData.value = initFeed()
        return resultStateLiveData
    }

    private fun addSourceToMainFeedResultState() {
        // The mediator observes this source only while the view is active; on activation the
        // newest value, including the initial feed, is delivered here and pushed into the
        // processor instead of going straight to the view.
        resultStateMediator.addSource(getResultStateLiveData()) { result ->
            mainFeedResultStatePublishProcessor.onNext(result)
        }
    }

    private fun subscribeToFeedPublisher() {
        // throttleLast emits the most recent value at the end of each 350 ms window: for example,
        // a remove, a remove and an add of the pinned post written within 100 ms reach the view as
        // a single state, the last one.
        compositeDisposable.add(
            mainFeedResultStatePublishProcessor
                .throttleLast(350, TimeUnit.MILLISECONDS)
                .doOnNext { mainFeedResultState ->
                    logD(this, "subscribeToFeedPublisher = ${mainFeedResultState?.liveFeed?.size}")
                }
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe({ mainFeedResultState ->
                    if (fetchFirstPostsStarted) handleEmptyPostIndicator(mainFeedResultState)
                    // handleEmptyPostIndicator above edits this same object's liveFeed before it
                    // is published, and only after the first load has started, so the empty
                    // indicator never appears before that.
                    resultStateMediator.value = mainFeedResultState
                }, { e ->
                    logE(this, "subscribeToFeedPublisher error = ${e.message}")
                    // Stream errors are recorded as non-fatal exceptions, with the message copied
                    // into a new Exception.
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("subscribeToFeedPublisher error = ${e.message}"))
                    // Falls back to pushing the current unthrottled state directly, if there is
                    // one.
                    getResultStateLiveData().value?.let {
                        resultStateMediator.value = it
                    }
                })
        )
    }

    // Initialize feed
    private fun initFeed(): MainFeedResultState {
        // A fresh feed from the builder with the loading flag off.
        return MainFeedResultState(feedBuilder.createFeed(), false)
    }

    // Listen to feed updates from repository
    private fun listenToPosts() {

        // Determine post fetch amount
        val firstPageLimit = getPrefManager().settings.firstPageFetch
        // Build listener
        val observeFeedBuilder = BaseFeedRepository.ObservePostsBuilder(
            firstPageLimit,
            addFuturePostsListener = true,
            addPostsUpdatesListener = true,
            addPostsRemoveListener = true
        )

        // Start listener
        listenToPosts(observeFeedBuilder, { result ->
            when (result?.action) {
                PostsResult.ACTION.OFFLINE_TEMP_PAGE -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.OFFLINE_TEMP_PAGE")
                    result.data?.let { onTempPostsPageAdded(it) }
                }
                // A first page replaces the feed content, and the pinned post listener is started
                // or restarted afterwards, so its edits land on the rebuilt feed.
                PostsResult.ACTION.FIRST_PAGE -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.FIRST_PAGE")
                    result.data?.let {
                        // Resets the paging guard, so that the next loadMorePosts call with any
                        // non-zero timestamp is treated as a new request.
                        lastLoadMoreTimestamp = 0
                        onFirstPostsPageAdded(it)
                        // The pinned post listener starts only after the first page has been
                        // built. Each FIRST_PAGE replaces the previous pinned post subscription.
                        listenToPinnedPost()
                    }
                }
                // New posts are also reported to Crashlytics as a non-fatal event, tagged with
                // whether the view was resumed.
                PostsResult.ACTION.NEW -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.NEW")
                    result.data?.let { onNewPostsAdded(it)
                        sendFeedUpdatesNonFatalExceptionForTesting(true)}
                }
                PostsResult.ACTION.NEXT_PAGE -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.NEXT_PAGE")
                    result.data?.let { onPostsPageAdded(it) }
                }
                // Both plain updates and comment updates take the same path, replacing matching
                // posts in the feed.
                PostsResult.ACTION.UPDATE -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.UPDATE")
                    result.data?.let { onPostsUpdated(it) }
                }
                PostsResult.ACTION.UPDATE_COMMENTS -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.UPDATE_COMMENTS")
                    result.data?.let { onPostsUpdated(it) }
                }
                PostsResult.ACTION.REMOVE -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.REMOVE")
                    result.data?.let { onPostsRemoved(it) }
                }
                // From here on, every published state is checked for the empty-feed indicator.
                PostsResult.ACTION.LOADING_FIRST_ITEMS_START -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_START")
                    fetchFirstPostsStarted = true
                    handleLoadingIndicator(isLoading = true, firstItems = true)
                }
                PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH")
                    handleLoadingIndicator(isLoading = false, firstItems = true)
                }
                PostsResult.ACTION.LOADING_NEXT_ITEMS_START -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_START")
                    handleLoadingIndicator(isLoading = true, firstItems = false)
                }
                PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH")
                    handleLoadingIndicator(isLoading = false, firstItems = false)
                }
                // A failed next page changes nothing in the feed, and the loading state stays as
                // it was.
                PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR -> {
                    log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR")
                }
                else -> log("MainFeed -> else")
            }
        }, { throwable ->
            log("listenToPosts error: ${throwable.message}")
            // Errors from this stream are only logged; the feed keeps its last state.
            onPostsError(throwable)
        })
    }

    // Offline/temp posts page added
    private fun onTempPostsPageAdded(posts: List<Post>) {
        log("onTempPostsPageAdded -> Qty: ${posts.size}")

        // The shared pattern: when a current value exists, its copy() gets the edit and is then
        // written back, which triggers the mediator and the throttle. A temp page from the
        // repository's offline source is added as the first posts.
        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.addTempFirstPosts(newResultState.liveFeed, posts)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * All posts and ads are cleared before the page is appended, so repeated first pages, such as
     * one after the temp page, do not pile up.
     */
    private fun onFirstPostsPageAdded(posts: List<Post>) {
        log("onFirstPostsPageAdded -> Qty: ${posts.size}")

        getResultStateLiveData().value?.apply {
            this.copy()?.let { newResultState ->
                feedBuilder.removeAllPostsAndAds(newResultState.liveFeed)
                feedBuilder.addPostsToFeedBottom(newResultState.liveFeed, posts)
                getResultStateLiveData().value = newResultState
            }
        }
    }

    private fun onNewPostsAdded(posts: List<Post>) {
        log("onNewPostsAdded -> Qty: ${posts.size}")

        // An empty batch writes nothing and sends no scroll event.
        if (posts.isNullOrEmpty()) {
            log("onNewPostsAdded -> posts.isNullOrEmpty(): return")
            return
        }

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.addNewPostsToFeed(newResultState.liveFeed, posts)
            getResultStateLiveData().value = newResultState
        }
        }

        // Show scroll up button if any new post isn't disableRegular
        var userPost = false
        // The scroll-up event fires only if at least one incoming post has disableRegular false;
        // for example, a batch of two posts where only one has the flag set still fires it.
        posts.forEach { if (!it.disableRegular) userPost = true }
        if (userPost) updateScrollUpButton()
    }

    /**
     * Next pages are appended at the bottom of the list.
     */
    private fun onPostsPageAdded(posts: List<Post>) {
        log("onPostsPageAdded -> Qty: ${posts.size}")

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.addPostsToFeedBottom(newResultState.liveFeed, posts)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * The builder matches the incoming posts within the feed and replaces them in place.
     */
    private fun onPostsUpdated(posts: List<Post>) {
        log("onPostsUpdated -> Qty: ${posts.size}")

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.updatePosts(newResultState.liveFeed, posts)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * Also used by setPinnedPost to take the pinned post out of the regular list.
     */
    private fun onPostsRemoved(posts: List<Post>) {
        log("onPostsRemoved -> Qty: ${posts.size}")

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.removePosts(newResultState.liveFeed, posts)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * Shared error path for the posts, sticky and hashtag streams; it only logs.
     */
    private fun onPostsError(throwable: Throwable) {
        log("onPostsError -> ${throwable.message}")
    }

    /**
     * SET places the sticky post in the feed and REMOVE takes it out; for SET with null data
     * nothing changes.
     */
    private fun listenToStickyPost() {
        compositeDisposable.add(
            feedRepository.observeStickyPost()
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe({ result ->
                    when (result.action) {
                        MainFeedRepositoryResult.StickyPostResult.ACTION.SET -> {
                            log("RepositoryResult.StickyPostResult.ACTION.SET")
                            result.data?.let {
                                setStickyPost(it)
                            }
                        }
                        MainFeedRepositoryResult.StickyPostResult.ACTION.REMOVE -> {
                            log("RepositoryResult.StickyPostResult.ACTION.REMOVE")
                            removeStickyPost()
                        }
                    }
                }, { throwable ->
                    log("listenToStickyPost error: ${throwable.message}")
                    onPostsError(throwable)
                })
        )
    }

    private fun setStickyPost(stickyPost: StickyPost) {
        log("setStickyPost -> ${stickyPost.content}")

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.setStickyPost(newResultState.liveFeed, stickyPost)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    private fun removeStickyPost() {
        log("removeStickyPost")

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.removeStickyPost(newResultState.liveFeed)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    private fun listenToHashTags() {
        // Falls back to 2 when the settings or the value are null.
        val minArticles = getPrefManager().settings?.minArticlesPerHastag ?: 2
        compositeDisposable.add(
            feedRepository.observeHashTags(
                fetchSummaryHashTags = true,
                fetchHotHashTags = true,
                minArticlePerHashTag = minArticles
            )
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe({ result ->
                    log("HashTagsResult.UPDATE")
                    // Hashtags with null data are ignored; otherwise they replace the hashtag
                    // content of the feed.
                    result.data?.let { onHashTagsChanged(it) }
                }, { throwable ->
                    log("listenToHashTags error: ${throwable.message}")
                    onPostsError(throwable)
                })
        )
    }

    private fun onHashTagsChanged(hashTags: List<HashTag>) {
        log("onHashTagsChanged -> Qty: ${hashTags.size}")

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.updateHashTags(newResultState.liveFeed, hashTags)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * Holds the current pinned post subscription so that a later FIRST_PAGE can replace it.
     */
    private var pinnedPostDisposable: Disposable? = null

    private fun listenToPinnedPost() {
        // CompositeDisposable.remove also disposes the old subscription, so only one pinned post
        // listener stays active.
        pinnedPostDisposable?.let { compositeDisposable.remove(it) }
        // On error the pinned post is taken off the feed. COMMENTS updates only the comment
        // counter of the matching pinned post by uid.
        compositeDisposable.add(
            feedRepository.observePinnedPost()
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe({ result ->
                    when (result.action) {
                        MainFeedRepositoryResult.PinnedPostResult.ACTION.SET -> {
                            log("RepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.SET")
                            result.data?.let { setPinnedPost(it) }
                        }
                        MainFeedRepositoryResult.PinnedPostResult.ACTION.REMOVE -> {
                            log("RepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.REMOVE")
                            removePinnedPost()
                        }
                        MainFeedRepositoryResult.PinnedPostResult.ACTION.COMMENTS -> {
                            log("RepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.COMMENTS")
                            result.data?.let {
                                updatePinnedPostComments(it.uid, it.commentsCounter)
                            }
                        }
                    }
                }, { throwable ->
                    removePinnedPost()
                    log("listenToPinnedPost error: ${throwable.message}")
                }).also { pinnedPostDisposable = it }
        )
    }

    /**
     * Comment counts update the pinned post matched by postUid, not the regular posts.
     */
    private fun updatePinnedPostComments(postUid: String, commentsCounter: Int) {

        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            feedBuilder.setPinnedPostComments(newResultState.liveFeed, commentsCounter, postUid)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * Order matters: the old pinned slot is cleared, the same post is removed from the regular
     * list, and then it is added as pinned, so it is not listed twice. Each step writes its own
     * state, and the throttle usually merges them.
     */
    private fun setPinnedPost(pinnedPost: Post) {
        log("setPinnedPost -> ${pinnedPost.content}")
        // Remove old Post from feed
        removePinnedPost()
        // Removal goes through feedBuilder.removePosts, like a REMOVE event for this post.
        onPostsRemoved(listOf(pinnedPost))
        // Add new pinnedPost to feed
        addPinnedPost(pinnedPost)
    }

    private fun addPinnedPost(pinnedPost: Post) {

        // This sets isPinnedPost on the Post object that was passed in, not on a copy, before the
        // builder places it.
        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            pinnedPost.isPinnedPost = true
            feedBuilder.setPinnedPost(newResultState.liveFeed, pinnedPost)
            getResultStateLiveData().value = newResultState
        }
        }
    }

    private fun removePinnedPost() {

        // A state is written only if the builder reports that a pinned post was actually removed,
        // so repeated removals cause no extra updates.
        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            val pinnedPostRemoved = feedBuilder.removePinnedPost(newResultState.liveFeed)

            if (pinnedPostRemoved) getResultStateLiveData().value = newResultState
        }
        }
    }

    /**
     * Two separate writes: first the indicator item in the list, then the isLoading flag.
     */
    private fun handleLoadingIndicator(isLoading: Boolean, firstItems: Boolean) {
        addOrRemoveLoadingIndicator(isLoading, firstItems)
        updateLoading(isLoading)
    }

    private fun addOrRemoveLoadingIndicator(isLoading: Boolean, isFirstItems: Boolean) {
        // firstItems chooses between the first-page indicator and the next-page indicator. The
        // state is written only when the builder reports a change, so a duplicate start or finish
        // event does not publish again.
        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            val result: Boolean = if (isLoading) {
                feedBuilder.addLoadingIndicator(newResultState.liveFeed, isFirstItems)
            } else {
                feedBuilder.removeLoadingIndicator(newResultState.liveFeed, isFirstItems)
            }

            if (result) {
                getResultStateLiveData().value = newResultState
            }
        }
        }
    }

    private fun updateLoading(isLoading: Boolean) {
        // Always writes, even when isLoading already has this value.
        getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
            newResultState.isLoading = isLoading

            getResultStateLiveData().value = newResultState
        }
        }
    }

    private fun updateScrollUpButton() {
        // Sent as a one-time event rather than as part of the throttled state.
        feedSingleLiveEvent.value = EventWrapper(FeedSingleLiveEvent.UpdateScrollUpButton)
    }

    private fun handleEmptyPostIndicator(result: MainFeedResultState) {
        // The empty indicator is added only when the feed holds no posts and the first-page
        // loading indicator is absent, which the index -1 shows. For example, while the first load
        // runs, that index is 0 or more, so no empty indicator is added; once posts arrive, any
        // existing empty indicator is removed.
        if (!feedBuilder.feedContainsPosts(result.liveFeed)
            && feedBuilder.getLoadingIndicatorIndex(result.liveFeed, true) == -1
        ) {
            // Add empty post indicator
            feedBuilder.addEmptyPostIndicator(result.liveFeed)
        } else if (feedBuilder.emptyPostIndicatorExists(result.liveFeed)) {
            // Remove empty post indicator
            feedBuilder.removeEmptyPostIndicator(result.liveFeed)
        }
    }

    private fun sendFeedUpdatesNonFatalExceptionForTesting(isNewPost: Boolean) {
        // Only the label of the report changes with the flag; here it is always called with true.
        val newPost = if (isNewPost) {
            "New Post"
        } else "Comments"
        // The view's lifecycle chooses the tag: RESUMED or later counts as foreground, anything
        // earlier as background.
        if (viewLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            FirebaseCrashlytics.getInstance()
                .recordException(Exception("State = Foreground, update type = $newPost"))
            logE(this, "dana -> sendFeedUpdatesNonFatalExceptionForTesting -> State = Foreground, update type = $newPost")
        } else {
            logE(this, "dana -> sendFeedUpdatesNonFatalExceptionForTesting -> State = Background, update type = $newPost")
            FirebaseCrashlytics.getInstance().recordException(Exception("State = Background, update type = $newPost"))
        }
    }

    /**
     * Synchronized so that two concurrent calls cannot both pass the timestamp check before
     * lastLoadMoreTimestamp is updated. Example: a call with 500 after a reset to 0 requests the
     * next page and stores 500; if the page adds nothing and the view calls again with 500, the
     * else branch stops loading and shows the end-of-feed indicator.
     */
    @Synchronized
    fun loadMorePosts(lastPostTimestamp: Long) {
        log("loadMorePosts, last item: = $lastPostTimestamp")
        log("loadMorePosts, lastLoadMoreTimestamp = $lastLoadMoreTimestamp")
        // If post timestamp equals last item timestamp, don't start another loading
        if (lastPostTimestamp != lastLoadMoreTimestamp) {

            // Any end-of-feed indicator shown earlier is removed, because a new page is being
            // requested.
            getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
                val contentRemoved = feedBuilder.removeFeedEndIndicator(newResultState.liveFeed)

                if (contentRemoved) {
                    getResultStateLiveData().value = newResultState
                }
            }
            }

            // The loading flag is raised before the request, and the repository then reports
            // progress through the LOADING_NEXT_ITEMS events.
            updateLoading(true)
            log("perform loadMorePosts")
            // Stored before the request, so a repeated call for the same last item takes the else
            // branch.
            lastLoadMoreTimestamp = lastPostTimestamp
            val nextPageFetchLimit = getPrefManager().settings.defaultPageFetch
            feedRepository.loadNextPosts(lastPostTimestamp, nextPageFetchLimit)
        } else {
            // A repeated timestamp means the previous request did not move the last item, so
            // loading stops and the end-of-feed indicator is added.
            updateLoading(false)

            getResultStateLiveData().value?.apply { this.copy()?.let { newResultState ->
                val contentRemoved = feedBuilder.addFeedEndIndicator(newResultState.liveFeed)

                // The state is written only when the builder reports that it added the indicator,
                // so repeated calls do not publish again.
                if (contentRemoved) {
                    getResultStateLiveData().value = newResultState
                }
            }
            }

            log("loadMorePosts, lastPostTimestamp = lastLoadMoreTimestamp, updateLoading false")
        }
    }

    // Monitor last loadMore item
    private var lastLoadMoreTimestamp = 0L

}
