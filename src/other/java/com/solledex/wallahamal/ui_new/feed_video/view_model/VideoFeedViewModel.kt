/*
 * Keeps the video feed's current result state and republishes it to the UI together with a
 * playlist built from the feed's video items. Each handler copies the current VideoFeedResultState
 * from resultStateLiveData, changes the copy through VideoFeedBuilder and writes it back. The
 * mediator forwards each write into a PublishProcessor. The processor's subscriber throttles the
 * stream, marks empty feeds, rebuilds the playlist and sets the result on the mediator that views
 * observe. Repository events enter through onPostsResultUpdated, which dispatches by action, and
 * initializeFeedParams must run before onFirstResume, which subscribes the processor and starts
 * fetching.
 */
package com.solledex.wallahamal.ui_new.feed_video.view_model

import android.app.Application
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult.PostsResult
import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult.PostsResult.ACTION
import com.solledex.wallahamal.data_module.repositories.feed.video_feed.VideoFeedRepository
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.ui_new.common.base.view_model.NewBaseFeedViewModel
import com.solledex.wallahamal.ui_new.common.base.view_state.VideoFeedResultState
import com.solledex.wallahamal.ui_new.custom.player_video_feed.PlaylistItem
import com.solledex.wallahamal.ui_new.feed_video.view.VideoFeedFragment
import com.solledex.wallahamal.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.utils.feed_builders.VideoFeedBuilder
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Serves two setups chosen by VideoFeedState: a selected post shown first and then the live feed,
 * or the live feed alone. Views observe getResultState and request further pages through
 * loadMorePosts.
 */
class VideoFeedViewModel @Inject constructor(
    application: Application, private val feedRepository: VideoFeedRepository,
    private val feedBuilder: VideoFeedBuilder
) : NewBaseFeedViewModel(application, feedRepository, feedBuilder) {

    // region Feed Variables
    private var isInitialized: Boolean = false
    /**
     * Set when the repository reports LOADING_FIRST_ITEMS_START. Until then the subscriber skips
     * the empty check, so the seeded initial feed is not flagged empty before any fetch has begun.
     */
    private var fetchFirstPostsStarted = false
    /**
     * Timestamp of the last page request. loadMorePosts ignores a repeat of it, and a fresh first
     * page resets it to 0.
     */
    private var lastLoadMoreTimestamp: Long = 0
    /**
     * lateinit, so getFeedByState and listenToPosts throw UninitializedPropertyAccessException if
     * initializeFeedParams has not been called first.
     */
    private lateinit var videoFeedState: VideoFeedFragment.VideoFeedState
    /**
     * Read only in activity state. A null key means neither the post is fetched nor the feed
     * listened to.
     */
    private var selectedPostKey: String? = null
    /**
     * Checked for null in onSelectedPostFetched; the post is inserted only when this and the
     * fetched post are both present.
     */
    private var selectedMediaIndex: Int? = null
    // endregion

    // region Results Processor
    private val videoFeedResultStatePublishProcessor: PublishProcessor<VideoFeedResultState> = PublishProcessor.create()
    // endregion

    // region Results LiveData

    private fun getResultStateLiveData(): MutableLiveData<VideoFeedResultState> {

        // Seeds the state lazily with the builder's initial feed, so the handlers below find a
        // value to copy. The init block calls this through addSourceToVideoFeedResultState, so the
        // seed exists from construction.
        if (resultStateLiveData.value == null) {
            resultStateLiveData.value = initFeed()
        }

        return resultStateLiveData
    }

    /**
     * Holds the latest unthrottled state written by the handlers. It is the mediator's source, not
     * what views observe.
     */
    private val resultStateLiveData: MutableLiveData<VideoFeedResultState> = MutableLiveData()
    /**
     * This is what views observe. While it has active observers it tells the repository the
     * lifecycle is active, and as a MediatorLiveData it only listens to its source while active.
     */
    private val resultStateMediator: MediatorLiveData<VideoFeedResultState> =
        object : MediatorLiveData<VideoFeedResultState>() {
            override fun onActive() {
                super.onActive()
                feedRepository.onLifeCycleActive()
            }

            override fun onInactive() {
                super.onInactive()
                feedRepository.onLifeCycleInactive()
            }
        }
    // endregion

    // region Init
    init {

        // init the mediator with initial value
        addSourceToVideoFeedResultState()
    }
    // endregion

    // region First Init

    fun onFirstResume() {
        logD("onFirstResume")
        // Subscribing before getFeedByState means state writes caused by fetching reach a
        // subscriber instead of being dropped, since a PublishProcessor does not replay past
        // items.
        subscribeToFeedPublisher()
        getFeedByState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logD("onDestroyView")

        feedRepository.clear()
        // clear rather than dispose keeps the composite usable, so a later
        // subscribeToFeedPublisher can add to it again. Until then, state writes no longer reach
        // the mediator.
        compositeDisposable.takeIf { !it.isDisposed }?.clear()
    }
    // endregion

    // region Init With Params
    /**
     * Sets the feed state params
     */
    fun initializeFeedParams(
        videoFeedState: VideoFeedFragment.VideoFeedState, selectedPostKey: String?, selectedMediaIndex: Int
    ) {
        logD("initializeFeedParams -> State: ${videoFeedState.name} -> Post Key: $selectedPostKey -> Selected Media Index: $selectedMediaIndex")

        // Only stored here; nothing is fetched until onFirstResume calls getFeedByState.
        this.videoFeedState = videoFeedState
        this.selectedPostKey = selectedPostKey
        this.selectedMediaIndex = selectedMediaIndex
    }
    // endregion

    // region LiveData Methods
    fun getResultState() = resultStateMediator
    // endregion

    // region Private Methods

    private fun getFeedByState() {
        logD("initialize")

        // In activity state with a null key, nothing is fetched and no listening starts, so the
        // feed keeps its initial content. Tab state listens right away.
        when (videoFeedState) {

            VideoFeedFragment.VideoFeedState.STATE_AS_ACTIVITY -> {
                selectedPostKey?.let {
                    fetchSelectedPost(it)
                }
            }

            VideoFeedFragment.VideoFeedState.STATE_AS_TAB -> {
                listenToPosts()
            }
        }

        // flag the view model as initialized
        isInitialized = true
    }

    // region Feed Results Related
    private fun addSourceToVideoFeedResultState() {
        // The init block runs after the property initializers above it, so both LiveData objects
        // already exist here; moving init above them would reach null fields. Each new source
        // value is pushed into the processor.
        resultStateMediator.addSource(getResultStateLiveData()) {
            videoFeedResultStatePublishProcessor.onNext(it)
        }
    }

    private fun subscribeToFeedPublisher() {
        // The buffer keeps bursts from failing on backpressure. throttleLast then emits only the
        // newest state in each 200 ms window, so the two writes from handleLoadingIndicator
        // arriving together usually become one emission.
        compositeDisposable.add(videoFeedResultStatePublishProcessor.onBackpressureBuffer()
            .throttleLast(200, TimeUnit.MILLISECONDS).compose(RxUtils.applyFlowableIOSchedulers()).subscribe({
                logD("VideoFeed -> subscribeToFeedPublisher -> subscribe")

                it?.also {
                    // The empty check waits until loading of the first items has started.
                    if (fetchFirstPostsStarted) {
                        handleEmptyPostIndicator(it)
                    }
                    // The playlist is recomputed from liveFeed on every emission so it matches the
                    // feed. The state object is changed in place before it is set on the mediator.
                    it.playlist = createPlaylistFromFeed(it.liveFeed)
                    // notify the listener with new result
                    resultStateMediator.value = it
                }
            }) { throwable: Throwable ->
                logE("VideoFeed -> subscribeToFeedPublisher error = ${throwable.message}")
                // After onError an Rx subscription ends, so the last unthrottled state is
                // republished once here. Later writes stay unforwarded until
                // subscribeToFeedPublisher runs again.
                FirebaseCrashlytics.getInstance()
                    .recordException(Exception("VideoFeed -> subscribeToFeedPublisher error = ${throwable.message}"))
                getResultStateLiveData().value?.also {
                    resultStateMediator.value = it
                }
            })
    }
    // endregion

    // region Init VideoFeed
    /**
     * called for first time configuration and filling the video feed list
     */
    private fun initFeed(): VideoFeedResultState {
        val liveFeed = feedBuilder.createFeed()
        // Builds the playlist the same way the subscriber does, so the seeded state is consistent
        // before the first emission.
        val playlist = createPlaylistFromFeed(liveFeed)
        return VideoFeedResultState(liveFeed, playlist)
    }
    // endregion

    // region Pick Chosen Post
    private fun fetchSelectedPost(postKey: String) {
        logD("fetchSelectedPost")
        // On success the post is inserted and listening starts. On failure only onPostsError runs,
        // so in activity state the live feed is then not listened to.
        fetchSinglePost(postKey, Consumer { post ->
            onSelectedPostFetched(post)
        }, Consumer { error: Throwable ->
            logD("VideoFeed -> fetchSelectedPost error: ${error.message}")
            onPostsError(error)
        })
    }

    private fun onSelectedPostFetched(post: Post?) {
        logD("onSelectedPostFetched -> Key: {${post?.key}}")
        val mediaIndex: Int? = selectedMediaIndex
        var result: VideoFeedResultState? = null

        // listenToPosts below runs whether or not the post was inserted.
        if (post != null && mediaIndex != null) {

            getResultStateLiveData().value?.also {
                // Every handler follows this pattern: copy the current state, change the copy and
                // write it back so the mediator sees a new value. If there is no current value,
                // nothing is written.
                result = it.copy()
                feedBuilder.addSelectedPost(result!!.liveFeed, post, mediaIndex)
                result!!.updateScrollUpButton = false
            }

            result?.also {
                getResultStateLiveData().value = it
            }
        }

        listenToPosts()
    }
    // endregion

    // region Core Listening to Feed
    private fun listenToPosts() {
        logD("listenToPosts")
        // firstPageFetch is the first-page size in both states. Activity state passes false for
        // all three builder flags, and tab state passes true.
        val pageFetch = getPrefManager().settings.firstPageFetch

        val observePostsBuilder = when (videoFeedState) {

            VideoFeedFragment.VideoFeedState.STATE_AS_ACTIVITY -> {
                BaseFeedRepository.ObservePostsBuilder(pageFetch, false, false, false)
            }
            VideoFeedFragment.VideoFeedState.STATE_AS_TAB -> {
                BaseFeedRepository.ObservePostsBuilder(pageFetch, true, true, true)
            }
        }

        listenToPosts(observePostsBuilder, Consumer {
            onPostsResultUpdated(it)
        }, Consumer { onPostsError(it) })
    }

    private fun onPostsResultUpdated(postsResult: PostsResult?) {

        val action = postsResult?.action
        val data = postsResult?.data

        // A null result or a null action falls through to the final log and changes nothing.
        if (action != null && postsResult != null) {
            when (action) {

                ACTION.OFFLINE_TEMP_PAGE -> {
                    log("VideoFeed -> RepositoryResult.PostsResult.ACTION.OFFLINE_TEMP_PAGE")

                    // While connected, the temporary offline page is ignored and the loader stays
                    // shown until the real first page arrives. Offline, the loader is hidden and
                    // the temporary posts are shown.
                    if (isNetworkConnected()) {
                        handleLoadingIndicator(true, true)
                        return
                    }

                    data?.also {
                        handleLoadingIndicator(false, true)
                        onTempPostsPageAdded(it)
                    }
                    return
                }

                ACTION.FIRST_PAGE -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.FIRST_PAGE")
                    data?.also {
                        handleLoadingIndicator(false, true)
                        // Resetting means the next loadMorePosts call is never taken as a repeat
                        // of a request made against the old feed. For example, a stored 1000
                        // becomes 0, so a later call with 1000 proceeds.
                        lastLoadMoreTimestamp = 0
                        onFirstPostsPageAdded(it)
                    }
                    return
                }

                ACTION.NEW -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.NEW")
                    data?.also {
                        onNewPostsAdded(it)
                    }
                    return
                }

                ACTION.NEXT_PAGE -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.NEXT_PAGE")
                    data?.also {
                        onPostsPageAdded(it)
                    }
                    return
                }

                ACTION.UPDATE -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.UPDATE")
                    data?.also {
                        onPostsUpdated(it)
                    }
                    return
                }

                ACTION.UPDATE_COMMENTS -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.UPDATE_COMMENTS")
                    data?.also {
                        onPostsCommentsUpdated(it)
                    }
                    return
                }

                ACTION.REMOVE -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.REMOVE")
                    data?.also {
                        onPostsRemoved(it)
                    }
                    return
                }

                ACTION.LOADING_FIRST_ITEMS_START -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_START")
                    // This enables the empty check in subscribeToFeedPublisher for every later
                    // emission.
                    fetchFirstPostsStarted = true
                    handleLoadingIndicator(true, true)
                    return
                }

                ACTION.LOADING_FIRST_ITEMS_FINISH -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH")
                    // The first-items loader is not hidden here; FIRST_PAGE or OFFLINE_TEMP_PAGE
                    // hides it when data arrives.
                    return
                }

                ACTION.LOADING_NEXT_ITEMS_START -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_START")
                    handleLoadingIndicator(true, false)
                    return
                }

                ACTION.LOADING_NEXT_ITEMS_FINISH -> {
                    logD("VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH")
                    handleLoadingIndicator(false, false)
                    return
                }

                ACTION.LOADING_NEXT_ITEMS_ERROR -> {
                    // Only logged: the next-items indicator and the loading flag stay as they
                    // were.
                    logD("RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR")
                    return
                }
            }
        }

        logD("VideoFeed -> else")
    }

    private fun onTempPostsPageAdded(postList: List<Post?>) {
        logD("VideoFeed -> onTempPostsPageAdded -> Qty: ${postList.size}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            feedBuilder.addTempFirstPosts(result!!.liveFeed, postList)
            result!!.updateScrollUpButton = false
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onFirstPostsPageAdded(postList: List<Post?>) {
        logD("VideoFeed -> onFirstPostsPageAdded -> Qty: ${postList.size}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            // A first page replaces every post and ad rather than appending, so stale temporary
            // posts disappear.
            feedBuilder.removeAllPostsAndAds(result!!.liveFeed)
            feedBuilder.addPostsToFeedBottom(result!!.liveFeed, postList)
            result!!.updateScrollUpButton = false
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onNewPostsAdded(postList: List<Post?>) {
        logD("VideoFeed -> onNewPostsAdded -> Qty: ${postList.size}")

        // An empty list returns before any copy, so no emission happens.
        if (postList.isNullOrEmpty()) {
            logD("VideoFeed -> onNewPostsAdded -> posts.isNullOrEmpty(): return")
            return
        }

        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            feedBuilder.addNewPostsToFeed(result!!.liveFeed, postList)
            // This is the only handler that sets updateScrollUpButton to true.
            result!!.updateScrollUpButton = true
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsPageAdded(postList: List<Post?>) {
        logD("VideoFeed -> onPostsPageAdded -> Qty: ${postList.size}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            feedBuilder.addPostsToFeedBottom(result!!.liveFeed, postList)
            result!!.updateScrollUpButton = false
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsUpdated(postList: List<Post?>) {
        logD("VideoFeed -> onPostsUpdated -> Qty: ${postList.size}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            feedBuilder.updatePosts(result!!.liveFeed, postList)
            result!!.updateScrollUpButton = false
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsCommentsUpdated(postList: List<Post?>) {
        logD("VideoFeed -> onPostsCommentsUpdated -> Qty: ${postList.size}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            feedBuilder.updatePostsComments(result!!.liveFeed, postList)
            result!!.updateScrollUpButton = false
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsRemoved(postList: List<Post?>) {
        logD("VideoFeed -> onPostsRemoved -> Qty: ${postList.size}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            // updateScrollUpButton is not touched, so the copy keeps whatever value the previous
            // state had.
            feedBuilder.removePosts(result!!.liveFeed, postList)
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsError(throwable: Throwable) {
        logD("VideoFeed -> onPostsError -> ${throwable.message}")
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            // The state is republished with only the scroll flag changed; the loading flag is not
            // cleared here.
            result!!.updateScrollUpButton = false
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }
    // endregion

    // region Loading Indicator Related

    /**
     * Applies both loading indicator and loading status related changes
     */
    private fun handleLoadingIndicator(isLoading: Boolean, firstItems: Boolean) {
        // These are two separate writes to the source, and the 200 ms throttle usually merges them
        // into one emission.
        addOrRemoveLoadingIndicator(isLoading, firstItems)
        updateLoading(isLoading)
    }

    /**
     * Adds/removes a loading indicator in the feed
     * according to the posts list that is being fetched: 'First Posts List' or 'Next Posts List'.
     *
     * @param isLoading when true, adds a loading indicator item.
     * when false, removes the loading indicator item.
     * @param isFirstItems whether the indicator belongs to the first posts list or the next posts list
     */
    private fun addOrRemoveLoadingIndicator(isLoading: Boolean, isFirstItems: Boolean) {
        var itemsChanged = false
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            // The builder reports whether the feed actually changed. Only then is the copy
            // written, so a repeated add or remove causes no extra emission.
            itemsChanged = if (isLoading) {
                feedBuilder.addLoadingIndicator(result!!.liveFeed, isFirstItems)
            } else {
                feedBuilder.removeLoadingIndicator(result!!.liveFeed, isFirstItems)
            }
            result!!.updateScrollUpButton = false
        }

        // notify the listener with new result if the items changed
        if (itemsChanged) {
            result?.also { getResultStateLiveData().value = it }
        }
    }

    /**
     * Updates the result loading status
     */
    private fun updateLoading(isLoading: Boolean) {
        var result: VideoFeedResultState? = null

        getResultStateLiveData().value?.also {
            result = it.copy()
            result!!.loading = isLoading
        }

        result?.also {
            getResultStateLiveData().value = it
        }
    }

    // endregion

    // region No Content Indicator Related
    /**
     * Marks the result as empty when the live feed has no posts.
     */
    private fun handleEmptyPostIndicator(result: VideoFeedResultState) {
        logD("handleEmptyPostIndicator -> Size: ${result.liveFeed.size}")
        // Items before firstPostIndex do not count as posts. For example, with firstPostIndex 2, a
        // two-item feed counts as empty and a three-item feed does not.
        result.isEmpty = result.liveFeed.isEmpty() || result.liveFeed.size <= feedBuilder.firstPostIndex
    }
    // endregion

    private fun createPlaylistFromFeed(feed: List<FeedListItem>): List<PlaylistItem> {
        val playlist = mutableListOf<PlaylistItem>()

        if (feed.isEmpty()) {
            // An empty feed gives an empty playlist without iterating.
            return playlist
        }

        feed.forEach {
            val post = it.item

            if (post is VideoPost) {
                // Only VideoPost items produce entries; others are skipped. media!! throws
                // NullPointerException if a video post has no media.
                playlist.add(PlaylistItem(post.postId + post.media!!.videoIndex, post.media!!.src))
            }
        }

        return playlist
    }

    // endregion

    // region Core Pagination / Load More Related
    @Synchronized
    fun loadMorePosts(lastPostTimestamp: Long) {
        logD("VideoFeed -> loadMorePosts, last item: = $lastPostTimestamp")
        logD("VideoFeed -> loadMorePosts, lastLoadMoreTimestamp = $lastLoadMoreTimestamp")

        // A call is skipped when its timestamp matches the previous request, and @Synchronized
        // prevents two calls from both passing this check. For example, calls with 1000, 1000 and
        // then 900 issue two requests; the second call only clears the loading flag.
        if (lastPostTimestamp != lastLoadMoreTimestamp) {
            var result: VideoFeedResultState? = null
            var scheduleWork = false

            getResultStateLiveData().value?.also {
                result = it.copy()
                scheduleWork = feedBuilder.removeFeedEndIndicator(result!!.liveFeed)
            }

            // notify the listener with new result if the feed end indicator was removed
            if (scheduleWork) {
                // The copy is published only if a feed end indicator was actually removed.
                result?.also { getResultStateLiveData().value = it }
            }

            updateLoading(true)
            logD("VideoFeed -> perform loadMorePosts")
            lastLoadMoreTimestamp = lastPostTimestamp
            // Next pages use videoFeedDefaultPageFetch as their size, unlike the first page, which
            // uses firstPageFetch.
            val postCount = getPrefManager().settings.videoFeedDefaultPageFetch
            feedRepository.loadNextPosts(lastPostTimestamp, postCount)
        } else {
            updateLoading(false)
        }
    }
    // endregion
}
