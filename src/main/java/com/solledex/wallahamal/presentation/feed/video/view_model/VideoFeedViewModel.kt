/*
 * Drives a video feed screen. It picks a starting load by mode, listens to repository post
 * results, and turns each result into a new VideoFeedResultState built by VideoFeedBuilder. Each
 * handler copies the current state from resultStateLiveData, lets the builder edit its liveFeed,
 * and writes the copy back. The mediator forwards each write into a PublishProcessor, whose
 * throttled subscriber rebuilds the playlist, sets the empty flag and publishes to the mediator
 * the UI observes. initializeFeedParams must run before onFirstResume, because videoFeedState is
 * lateinit and read by getFeedByState and listenToPosts.
 */
package com.solledex.wallahamal.presentation.feed.video.view_model

import android.app.Application

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.app.koin.getPrefManager
import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem
import com.solledex.wallahamal.app.utils.feed_builders.VideoFeedBuilder
import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository.ObservePostsBuilder
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult.PostsResult
import com.solledex.wallahamal.data.repositories.feed.video_feed.VideoFeedRepository
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.presentation.base.view_model.NewBaseFeedViewModel
import com.solledex.wallahamal.presentation.base.view_state.VideoFeedResultState
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistItem
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment

import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class VideoFeedViewModel @Inject constructor(
    application: Application,
    private val feedRepository: VideoFeedRepository,
    private val feedBuilder: VideoFeedBuilder
) : NewBaseFeedViewModel(application, feedRepository, feedBuilder) {

    /**
     * Post to show first in activity mode; when it is null there, getFeedByState fetches nothing
     * and never starts listenToPosts.
     */
    private var selectedPostKey: String? = null
    /**
     * Index passed to feedBuilder.addSelectedPost; it is null only before initializeFeedParams
     * runs, and onSelectedPostFetched then skips adding the post.
     */
    private var selectedMediaIndex: Int? = null
    /**
     * Timestamp of the last page request sent by loadMorePosts; a repeat call with the same value
     * sends no request, and FIRST_PAGE resets it to 0.
     */
    private var lastLoadMoreTimestamp: Long = 0
    /**
     * Set on LOADING_FIRST_ITEMS_START and not cleared here; until then the subscriber leaves
     * isEmpty as it is, so the seed feed from initFeed is not reported empty before loading
     * starts.
     */
    private var fetchFirstPostsStarted: Boolean = false
    private var isInitialized = false
    /**
     * Carries each write to resultStateLiveData into the Rx chain of subscribeToFeedPublisher; a
     * PublishProcessor keeps no value, so items pushed before that subscription exists are not
     * replayed to it.
     */
    private val videoFeedResultStatePublishProcessor: PublishProcessor<VideoFeedResultState> = PublishProcessor.create()
    /**
     * Working state that every handler reads and replaces; read it through getResultStateLiveData
     * so initFeed seeds it first.
     */
    private val resultStateLiveData = MutableLiveData<VideoFeedResultState>()
    /**
     * State exposed to the UI, set only by the subscriber; as a MediatorLiveData it observes its
     * source only while it has an active observer, and on becoming active it receives the source's
     * latest value.
     */
    private val resultStateMediator: MediatorLiveData<VideoFeedResultState> =
        object :
            MediatorLiveData<VideoFeedResultState>() {
            // Forwards the observer lifecycle to the repository: active when an observer starts,
            // inactive when the last one stops.
            override fun onActive() {
                super.onActive()
                feedRepository.onLifeCycleActive()
            }

            override fun onInactive() {
                super.onInactive()
                feedRepository.onLifeCycleInactive()
            }
        }

    /**
     * Set only by initializeFeedParams; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoFeedState: VideoFeedFragment.VideoFeedState

    /**
     * Seeds the working state with initFeed when it is read while empty, so handlers get a
     * non-null value after this call; the first read happens during init through
     * addSourceToVideoFeedResultState.
     */
    private fun getResultStateLiveData(): MutableLiveData<VideoFeedResultState> {
        if (resultStateLiveData.value == null) {
            resultStateLiveData.value = initFeed()
        }
        return resultStateLiveData
    }

    /**
     * The subscriber is attached before getFeedByState starts loading, so repository results that
     * arrive next reach the mediator.
     */
    fun onFirstResume() {
        logD(this, "onFirstResume")
        subscribeToFeedPublisher()
        getFeedByState()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        logD(this, "onDestroyView")
        // The repository is cleared first; clear() rather than dispose() leaves
        // compositeDisposable usable, so a later onFirstResume can subscribe again.
        feedRepository.clear()
        if (compositeDisposable.isDisposed) {
            return
        }
        compositeDisposable.clear()
    }

    /**
     * Runs after the property initializers above, so the mediator and resultStateLiveData already
     * exist when the source is added.
     */
    init {
        addSourceToVideoFeedResultState()
    }

    /**
     * Call this before onFirstResume; the media index field is nullable, but this call always
     * gives it a value.
     */
    fun initializeFeedParams(videoFeedState: VideoFeedFragment.VideoFeedState, selectedPostKey:String?, selectedMediaIndex:Int) {
        logD(this, "initializeFeedParams -> State: ${videoFeedState.name} -> Post Key: $selectedPostKey -> Selected Media Index: $selectedMediaIndex")
        this.videoFeedState = videoFeedState
        this.selectedPostKey = selectedPostKey
        this.selectedMediaIndex = selectedMediaIndex
    }

    fun getResultState(): MediatorLiveData<VideoFeedResultState> = resultStateMediator

    private fun getFeedByState() {
        logD(this, "initialize")
        // Activity mode shows the selected post first and only then listens for posts; tab mode
        // starts listening right away.
        if (videoFeedState == VideoFeedFragment.VideoFeedState.STATE_AS_ACTIVITY) {
            //Start from the selected post when the Video feed runs as an activity.
            selectedPostKey?.let {
                fetchSelectedPost(it)
            }
        } else if (videoFeedState == VideoFeedFragment.VideoFeedState.STATE_AS_TAB) {
            //Load all videos posts if the Video feed was invoked as a Tab.
            listenToPosts()
        }
        isInitialized = true
    }

    private fun addSourceToVideoFeedResultState() {
        // Each new working state, including the seed from initFeed, goes into the processor rather
        // than straight to the mediator, so it passes through the throttle and the playlist step.
        resultStateMediator.addSource(getResultStateLiveData()) { videoFeedResultState ->
            videoFeedResultStatePublishProcessor.onNext(videoFeedResultState)
        }
    }

    private fun subscribeToFeedPublisher() {
        // onBackpressureBuffer holds each pushed state, and throttleLast emits only the latest
        // state in each 200 ms window. A burst of writes, such as a loading indicator change
        // followed by an isLoading change, therefore reaches the UI as one final state. Each state
        // carries the whole feed, so the skipped states add nothing the last one lacks.
        compositeDisposable.add(
            videoFeedResultStatePublishProcessor
                .onBackpressureBuffer()
                .throttleLast(200, TimeUnit.MILLISECONDS)
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe({ result ->
                    logD(this, "VideoFeed -> subscribeToFeedPublisher -> subscribe")
                    if (fetchFirstPostsStarted) {
                        handleEmptyPostIndicator(result)
                    }
                    // The playlist is rebuilt from the whole liveFeed on each emission, so it
                    // follows the feed's current order.
                    result.playlist = createPlaylistFromFeed(result.liveFeed)
                    resultStateMediator.value = result
                }, { error ->
                    logE(this, "VideoFeed -> subscribeToFeedPublisher error = ${error.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("VideoFeed -> subscribeToFeedPublisher error = ${error.message}"))
                    // An error ends this Flowable, so the current working state is published to
                    // the mediator once here, and later writes do not pass through this
                    // subscription.
                    getResultStateLiveData().value?.let {
                        resultStateMediator.value = it
                    }
                }))
    }

    /**
     * Builds the starting state from feedBuilder.createFeed and a playlist of any videos that feed
     * already holds.
     */
    private fun initFeed(): VideoFeedResultState {
        val feed = feedBuilder.createFeed()
        val playlist = createPlaylistFromFeed(feed)
        return VideoFeedResultState(liveFeed = feed, playlist = playlist)
    }

    private fun fetchSelectedPost(postKey: String) {
        logD(this, "fetchSelectedPost")
        // On failure, onPostsError only clears the scroll-up flag, and listenToPosts is not
        // started.
        fetchSinglePost(postKey, { post ->
            onSelectedPostFetched(post)
        }) { throwable ->
            logD(
                this,
                "VideoFeed -> fetchSelectedPost error: ${throwable.message}"
            )
            onPostsError(throwable)
        }
    }

    /**
     * A null post or media index skips adding the selected post, but listenToPosts still runs, so
     * the feed loads either way.
     */
    private fun onSelectedPostFetched(post: Post?) {
        logD(this, "onSelectedPostFetched -> Key: {${post?.key}}")
        val mediaIndex = selectedMediaIndex
        if (post != null && mediaIndex != null) {
            var newState: VideoFeedResultState? = null

            getResultStateLiveData().value?.also { oldState ->
                newState = oldState.copy().also { state ->
                    feedBuilder.addSelectedPost(state.liveFeed, post, mediaIndex)
                    state.updateScrollUpButton = false
                }
            }

            newState?.also {
                getResultStateLiveData().value = it
            }
        }
        //Load the latest posts from the repository.
        listenToPosts()
    }

    private fun listenToPosts() {
        logD(this, "listenToPosts")
        val pageFetch = getPrefManager().settings.firstPageFetch

        // Activity mode asks for the first page with all three listener flags off. Tab mode also
        // keeps listeners for future, updated and removed posts. Both modes use firstPageFetch as
        // the first page size.
        val builder = when(videoFeedState) {
            VideoFeedFragment.VideoFeedState.STATE_AS_ACTIVITY -> ObservePostsBuilder(pageFetch, false, false, false)
            VideoFeedFragment.VideoFeedState.STATE_AS_TAB ->
                ObservePostsBuilder(
                    firstPageLimit = pageFetch,
                    addFuturePostsListener = true,
                    addPostsUpdatesListener = true,
                    addPostsRemoveListener = true
                )
        }

        listenToPosts(builder, { result ->
            onPostsResultUpdated(result)
        }) { error -> onPostsError(error) }
    }

    /**
     * A null result gives a null action and falls through to the else branch.
     */
    private fun onPostsResultUpdated(result: PostsResult?) {
        val action = result?.action
        val posts = result?.data
        when (action) {
            PostsResult.ACTION.OFFLINE_TEMP_PAGE -> {
                log("VideoFeed -> RepositoryResult.PostsResult.ACTION.OFFLINE_TEMP_PAGE")
                // Cached temp posts are shown only when offline; when online, the loader stays up
                // until FIRST_PAGE arrives and replaces the posts.
                if (!isNetworkConnected()) {
                    posts?.let {
                        handleLoadingIndicator(newValue = false, isFirstItems = true)
                        onTempPostsPageAdded(it)
                    }
                } else {
                    handleLoadingIndicator(newValue = true, isFirstItems = true )
                }
            }
            PostsResult.ACTION.FIRST_PAGE -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.FIRST_PAGE")
                posts?.let {
                    handleLoadingIndicator(newValue = false, isFirstItems = true)
                    // Reset so the first loadMorePosts after a new first page goes through, unless
                    // it also passes 0.
                    lastLoadMoreTimestamp = 0
                    onFirstPostsPageAdded(it)
                }
            }
            PostsResult.ACTION.NEW -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.NEW")
                posts?.let { onNewPostsAdded(it) }
            }
            PostsResult.ACTION.NEXT_PAGE -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.NEXT_PAGE")
                posts?.let { onPostsPageAdded(it) }
            }

            PostsResult.ACTION.UPDATE -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.UPDATE")
                posts?.let { onPostsUpdated(it) }
            }
            PostsResult.ACTION.UPDATE_COMMENTS -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.UPDATE_COMMENTS")
                posts?.let { onPostsCommentsUpdated(it) }
            }
            PostsResult.ACTION.REMOVE -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.REMOVE")
                posts?.let { onPostsRemoved(it) }
            }
            PostsResult.ACTION.LOADING_FIRST_ITEMS_START -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_START")
                // From now on the subscriber computes isEmpty on each emission.
                fetchFirstPostsStarted = true
                handleLoadingIndicator(newValue = true, isFirstItems = true)
            }
            PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH")
            }
            PostsResult.ACTION.LOADING_NEXT_ITEMS_START -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_START")
                handleLoadingIndicator(newValue = true, isFirstItems = false)
            }
            PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH -> {
                logD(this, "VideoFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH")
                handleLoadingIndicator(newValue = false, isFirstItems = false)
            }
            PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR -> {
                logD(this, "RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR")
            }
            else -> {
                logD(this, "VideoFeed -> else")
            }
        }
    }

    private fun onTempPostsPageAdded(posts: List<Post>) {
        logD(this, "VideoFeed -> onTempPostsPageAdded -> Qty: ${posts.size}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.addTempFirstPosts(state.liveFeed, posts)
                state.updateScrollUpButton = false
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    /**
     * Replaces the feed rather than appending to it: all posts and ads are removed before the page
     * is added at the bottom, so a temp page or earlier posts do not stay in the feed.
     */
    private fun onFirstPostsPageAdded(posts: List<Post>) {
        logD(this, "VideoFeed -> onFirstPostsPageAdded -> Qty: ${posts.size}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.removeAllPostsAndAds(state.liveFeed)
                feedBuilder.addPostsToFeedBottom(state.liveFeed, posts)
                state.updateScrollUpButton = false
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    /**
     * NEW is the only action that sets updateScrollUpButton to true; every other handler clears
     * it, except onPostsRemoved.
     */
    private fun onNewPostsAdded(posts:List<Post>) {
        logD(this, "VideoFeed -> onNewPostsAdded -> Qty: ${posts.size}")

        // An empty batch returns without writing a state.
        if (posts.isNullOrEmpty()) {
            logD(this, "VideoFeed -> onNewPostsAdded -> posts.isNullOrEmpty(): return")
            return

        }
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.addNewPostsToFeed(state.liveFeed, posts)
                state.updateScrollUpButton = true
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsPageAdded(posts: List<Post>) {
        logD(this, "VideoFeed -> onPostsPageAdded -> Qty: ${posts.size}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.addPostsToFeedBottom(state.liveFeed, posts)
                state.updateScrollUpButton = false
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsUpdated(posts: List<Post>) {
        logD(this, "VideoFeed -> onPostsUpdated -> Qty: ${posts.size}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.updatePosts(state.liveFeed, posts)
                state.updateScrollUpButton = false
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    private fun onPostsCommentsUpdated(posts: List<Post>) {
        logD(this, "VideoFeed -> onPostsCommentsUpdated -> Qty: ${posts.size}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.updatePostsComments(state.liveFeed, posts)
                state.updateScrollUpButton = false
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    /**
     * Unlike the other handlers, this one leaves updateScrollUpButton as copied, so a true value
     * from an earlier NEW stays set.
     */
    private fun onPostsRemoved(posts: List<Post>) {
        logD(this, "VideoFeed -> onPostsRemoved -> Qty: ${posts.size}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                feedBuilder.removePosts(state.liveFeed, posts)
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    /**
     * Writes a copy with only updateScrollUpButton cleared, so the feed content is kept and a new
     * state is still emitted.
     */
    private fun onPostsError(throwable: Throwable) {
        logD(this, "VideoFeed -> onPostsError -> ${throwable.message}")
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                state.updateScrollUpButton = false
            }
        }

        newState?.also {
            getResultStateLiveData().value = it
        }
    }

    /**
     * Makes two separate writes, the feed item change and then isLoading; the 200 ms throttle can
     * merge them into one emission.
     */
    private fun handleLoadingIndicator(newValue: Boolean, isFirstItems: Boolean) {
        addOrRemoveLoadingIndicator(newValue, isFirstItems)
        updateLoading(newValue)
    }

    private fun addOrRemoveLoadingIndicator(newValue: Boolean, isFirstItems: Boolean) {
        var isNewStateReady = false
        var newState: VideoFeedResultState? = null

        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                isNewStateReady =
                    if (newValue) feedBuilder.addLoadingIndicator(state.liveFeed, isFirstItems)
                    else feedBuilder.removeLoadingIndicator(state.liveFeed, isFirstItems)
                    state.updateScrollUpButton = false
            }
        }

        // The state is written only when the builder call returns true; otherwise no new state is
        // published.
        if (isNewStateReady && newState != null) {
            getResultStateLiveData().value = newState
        }
    }

    /**
     * Always writes a new state whenever a current one exists, even if isLoading already holds
     * newValue.
     */
    private fun updateLoading(newValue: Boolean) {
        var newState: VideoFeedResultState? = null
        getResultStateLiveData().value?.also { oldState ->
            newState = oldState.copy().also { state ->
                state.isLoading = newValue
            }
        }
        newState?.let {
            getResultStateLiveData().value = it
        }
    }

    /**
     * Runs only after first-item loading has started, and sets isEmpty on the state that is about
     * to be published.
     */
    private fun handleEmptyPostIndicator(result: VideoFeedResultState) {
        logD(this, "handleEmptyPostIndicator -> Size: ${result.liveFeed.size}")
        // Items before getFirstPostIndex() are not posts, except the selected video that activity
        // mode puts there. For example, if that index is 2 and the feed holds 2 items and no
        // video, no post exists yet and the feed counts as empty.
        result.isEmpty = result.liveFeed.isEmpty() || (result.liveFeed.size <= feedBuilder.getFirstPostIndex() && result.liveFeed.none { it.item is VideoPost })
    }

    /**
     * Walks the feed in order and keeps only VideoPost items. For example, a feed of [item, video
     * A, item, video B] gives the two-entry playlist [A, B].
     */
    private fun createPlaylistFromFeed(feed: MutableList<FeedListItem>): MutableList<PlaylistItem> {
        val playlist: MutableList<PlaylistItem> = mutableListOf()

        if (feed.isNullOrEmpty()) return playlist

        feed.forEach { feedListItem ->
            if (feedListItem.item is VideoPost) {
                val videoPost = feedListItem.item as VideoPost
                // media is force-unwrapped, so a VideoPost without media throws here; the key
                // combines postId with the media's videoIndex.
                val uniqueMediaKey = videoPost.postId + videoPost.media!!.videoIndex
                val mediaSrc = videoPost.media!!.src
                playlist.add(PlaylistItem(uniqueMediaKey, mediaSrc))
            }
        }
        return playlist
    }

    /**
     * Synchronized on the view model, so two callers cannot both pass the timestamp check at the
     * same time.
     */
    @Synchronized
    fun loadMorePosts(lastPostTimestamp: Long) {
        logD(this, "VideoFeed -> loadMorePosts, last item: = $lastPostTimestamp")
        logD(this, "VideoFeed -> loadMorePosts, lastLoadMoreTimestamp = ${lastLoadMoreTimestamp}")
        // For example, after a request for 1700, a second call with 1700 only turns loading off,
        // while a call with 1650 sends a new request. While the stored value is 0, a call with 0
        // counts as a repeat.
        if (lastPostTimestamp != lastLoadMoreTimestamp) {
            var isNewStateReady = false
            var newState: VideoFeedResultState? = null

            getResultStateLiveData().value?.also { oldState ->
                newState = oldState.copy().also { state ->
                    isNewStateReady = feedBuilder.removeFeedEndIndicator(state.liveFeed)
                }
            }

            if (isNewStateReady && newState != null) {
                getResultStateLiveData().value = newState
            }

            updateLoading(newValue = true)
            logD(this, "VideoFeed -> perform loadMorePosts")
            lastLoadMoreTimestamp = lastPostTimestamp
            // Later pages use videoFeedDefaultPageFetch, while the first page uses firstPageFetch.
            val countLimit = getPrefManager().settings.videoFeedDefaultPageFetch
            feedRepository.loadNextPosts(lastPostTimestamp, countLimit)
        } else {
            updateLoading(newValue = false)
        }
    }
}
