/*
 * Keeps the main feed's screen state as one MainFeedResultState, rebuilt from repository streams
 * of posts, the sticky post, the pinned post and hash tags. Each handler copies the current state
 * held in resultStateLiveData, lets feedBuilder edit that copy's liveFeed, and writes the copy
 * back. resultStateMediator forwards every write into a PublishProcessor, which passes on only the
 * latest state in each 350 ms window and then sets it on resultStateMediator for the UI. The
 * mediator also tells the repository when it gains or loses active observers. loadMorePosts drives
 * paging and uses the last requested timestamp to tell a new page request from the end of the
 * feed.
 */
package com.solledex.wallahamal.ui_new.feed_main_new.view_model

import android.app.Application

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.main.MainFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.ui_new.common.base.view_model.NewBaseFeedViewModel
import com.solledex.wallahamal.ui_new.common.base.view_state.FeedSingleLiveEvent
import com.solledex.wallahamal.ui_new.common.base.view_state.MainFeedResultState
import com.solledex.wallahamal.ui_new.common.base.view_state.single_event.EventWrapper
import com.solledex.wallahamal.ui_new.common.base.view_state.single_event.SingleLiveEvent
import com.solledex.wallahamal.utils.feed_builders.MainFeedBuilder

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.processors.PublishProcessor

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class NewMainFeedViewModel @Inject constructor(
		application: Application,
		private val feedRepository: MainFeedRepository,
		private val feedBuilder: MainFeedBuilder
) : NewBaseFeedViewModel(application, feedRepository, feedBuilder) {

	/**
	 * Receives every state written to resultStateLiveData, through the mediator source, so that
	 * bursts of edits can be throttled before they reach resultStateMediator.
	 */
	private val mainFeedResultStatePublishProcessor: PublishProcessor<MainFeedResultState> = PublishProcessor.create()
	/**
	 * Working state that handlers read and replace; the UI observes resultStateMediator, not this.
	 */
	private val resultStateLiveData = MutableLiveData<MainFeedResultState>()

	/**
	 * Seeds the state with initFeed() on first access, so the value?.copy() calls in the handlers
	 * find a value from then on.
	 */
	private fun getResultStateLiveData(): MutableLiveData<MainFeedResultState> {
		if (resultStateLiveData.value == null) {
			val initFeed = initFeed()
			resultStateLiveData.value = initFeed
		}
		return resultStateLiveData
	}

	/**
	 * A MediatorLiveData observes its sources only while it has active observers, so states reach
	 * the processor only while the UI observes resultStateMediator; on activation the latest
	 * stored state is delivered again.
	 */
	private fun addSourceToMainFeedResultState() {
		resultStateMediator.addSource(getResultStateLiveData(), Observer<MainFeedResultState> {
			mainFeedResultStatePublishProcessor.onNext(it)
		})
	}

	/**
	 * Declared above the init block, so it is already initialized when init calls
	 * addSourceToMainFeedResultState; putting the init block above this property would make
	 * addSource run on a null mediator.
	 */
	val resultStateMediator: MediatorLiveData<MainFeedResultState> = object : MediatorLiveData<MainFeedResultState>() {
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
	 * One-shot UI events, such as the request to refresh the scroll-up button after new posts
	 * arrive.
	 */
	val feedSingleLiveEvent = SingleLiveEvent<EventWrapper<FeedSingleLiveEvent>>()

	/**
	 * Stays false until the first LOADING_FIRST_ITEMS_START; before that, published states skip
	 * the empty-post indicator logic, so the initial empty feed is not shown as having no posts.
	 */
	private var fetchFirstPostsStarted: Boolean = false
	/**
	 * Timestamp of the last page request; 0 means no request since the latest first page.
	 * loadMorePosts compares against it to detect the end of the feed.
	 */
	private var lastLoadMoreTimestamp: Long = 0
	/**
	 * Current pinned-post subscription, replaced each time a first page arrives.
	 */
	private var pinnedPostDisposable: Disposable? = null

	/**
	 * init
	 */

	init {
		logD(this, "init")
		// The state source and the throttled pipeline are set up before any repository stream
		// starts delivering results into them.
		addSourceToMainFeedResultState()
		subscribeToFeedPublisher()
		listenToPosts()
		listenToStickyPost()
		listenToHashTags()
		listenToBlockedWriters()
	}

	private fun subscribeToFeedPublisher() {
		// throttleLast emits only the newest state in each 350 ms window, so several writes made
		// by one handler, such as setPinnedPost, usually reach the UI as one update.
		compositeDisposable.add(mainFeedResultStatePublishProcessor
				.throttleLast(350, TimeUnit.MILLISECONDS)
				.doOnNext {
					logD(this, "subscribeToFeedPublisher = ${it?.liveFeed?.size}")
				}
				.compose(RxUtils.applyFlowableIOSchedulers())
				.subscribe({
					// handleEmptyPostIndicator edits the emitted state's liveFeed in place, before
					// that state is set on the mediator.
					if (fetchFirstPostsStarted) {
						handleEmptyPostIndicator(it)
					}
					resultStateMediator.value = it
				}, {
					logE(this, "subscribeToFeedPublisher error = ${it.message}")
					FirebaseCrashlytics.getInstance()
							.recordException(Exception("subscribeToFeedPublisher error = ${it.message}"))
					// After an error this subscription ends, so the handler re-sets the mediator
					// with the latest stored state; later writes to resultStateLiveData are not
					// republished through this pipeline.
					getResultStateLiveData().value?.let {
						//redeliver the last state
						resultStateMediator.value = it
					}
				}))
	}

	/**
	 * init feed
	 */

	private fun initFeed(): MainFeedResultState {
		// A fresh feed from the builder with isLoading false.
		val feed = feedBuilder.createFeed()
		return MainFeedResultState(feed, false)
	}

	/**
	 * posts
	 */

	private fun listenToPosts() {
		// Size of the first page requested from the repository.
		val firstPageFetch = getPrefManager().settings.firstPageFetch
		listenToPosts(
				BaseFeedRepository.ObservePostsBuilder(
						firstPageFetch,
						true,
						true,
						true),
				Consumer {
					// Dispatches on the result's action; a null result or an unlisted action
					// reaches the else branch and is only logged.
					when (it?.action) {
						FeedRepositoryResult.PostsResult.ACTION.OFFLINE_TEMP_PAGE -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.OFFLINE_TEMP_PAGE")
							it.data?.let { temporaryFirstPosts ->
								onTempPostsPageAdded(temporaryFirstPosts)
							}
						}
						FeedRepositoryResult.PostsResult.ACTION.FIRST_PAGE -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.FIRST_PAGE")
							it.data?.let { firstPosts ->
								lastLoadMoreTimestamp = 0
								onFirstPostsPageAdded(firstPosts)
								// Re-subscribes to the pinned post after every first page, once
								// the new posts are in place; replacePinnedPostDisposable drops
								// the previous subscription.
								listenToPinnedPost()
							}
						}
						FeedRepositoryResult.PostsResult.ACTION.NEW -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.NEW")
							it.data?.let { newPosts ->
								onNewPostsAdded(newPosts)
								// Records a Crashlytics non-fatal for every batch of new posts,
								// tagged foreground or background.
								sendFeedUpdatesNonFatalExceptionForTesting(isNewPost = true)
							}
						}
						FeedRepositoryResult.PostsResult.ACTION.NEXT_PAGE -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.NEXT_PAGE")
							it.data?.let { postsFromNextPage ->
								onPostsPageAdded(postsFromNextPage)
							}
						}
						FeedRepositoryResult.PostsResult.ACTION.UPDATE -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.UPDATE")
							it.data?.let { updatePosts ->
								onPostsUpdated(updatePosts)
							}
						}
						// Comment-count changes go through the same post update as other edits.
						FeedRepositoryResult.PostsResult.ACTION.UPDATE_COMMENTS -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.UPDATE_COMMENTS")
							it.data?.let { updateCommentsPosts ->
								onPostsUpdated(updateCommentsPosts)
							}
						}
						FeedRepositoryResult.PostsResult.ACTION.REMOVE -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.REMOVE")
							it.data?.let { removePosts ->
								onPostsRemoved(removePosts)
							}
						}
						FeedRepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_START -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_START")
							// From now on, each published state also gets the empty-post indicator
							// added or removed.
							fetchFirstPostsStarted = true
							handleLoadingIndicator(true, true)
						}
						FeedRepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_FIRST_ITEMS_FINISH")
							handleLoadingIndicator(false, true)
						}
						FeedRepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_START -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_START")
							handleLoadingIndicator(true, false)
						}
						FeedRepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_FINISH")
							handleLoadingIndicator(false, false)
						}
						FeedRepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR -> {
							log("MainFeed -> RepositoryResult.PostsResult.ACTION.LOADING_NEXT_ITEMS_ERROR")
							// An error here only hides the next-page loading indicator and clears
							// isLoading; nothing else is reported.
							handleLoadingIndicator(false, false)
						}
						else -> {
							log("MainFeed -> else")
						}
					}
				},
				Consumer {
					log("listenToPosts error: ${it.message}")
					// onPostsError only logs, so the feed keeps its current contents.
					onPostsError(it)
				})
	}

	private fun onTempPostsPageAdded(posts: List<Post>) {
		log("onTempPostsPageAdded -> Qty: ${posts.size}")
		// Every state handler follows this pattern: copy the current state, let feedBuilder edit
		// the copy's liveFeed, then write the copy back, which sends it through the mediator and
		// the throttled processor.
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.addTempFirstPosts(updatedState.liveFeed, posts)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun onFirstPostsPageAdded(posts: List<Post>) {
		log("onFirstPostsPageAdded -> Qty: ${posts.size}")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.removeAllPostsAndAds(updatedState.liveFeed)
			feedBuilder.addPostsToFeedBottom(updatedState.liveFeed, posts)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun onNewPostsAdded(posts: List<Post>) {
		log("onNewPostsAdded -> Qty: ${posts.size}")
		// posts is non-null here, so this only rejects an empty list, which also skips the
		// scroll-up event.
		if (posts.isNullOrEmpty()) {
			log("onNewPostsAdded -> posts.isNullOrEmpty(): return")
			return
		}
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.addNewPostsToFeed(updatedState.liveFeed, posts)
			getResultStateLiveData().value = updatedState
		}
		// Fired even when the state was not written, because the early return has already ruled
		// out an empty list.
		updateScrollUpButton()
	}

	private fun onPostsPageAdded(posts: List<Post>) {
		log("onPostsPageAdded -> Qty: ${posts.size}")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.addPostsToFeedBottom(updatedState.liveFeed, posts)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun onPostsUpdated(posts: List<Post>) {
		log("onPostsUpdated -> Qty: ${posts.size}")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.updatePosts(updatedState.liveFeed, posts)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun onPostsRemoved(posts: List<Post>) {
		log("onPostsRemoved -> Qty: ${posts.size}")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.removePosts(updatedState.liveFeed, posts)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun onPostsError(throwable: Throwable) {
		log("onPostsError -> ${throwable.message}")
	}

	/**
	 * sticky post
	 */

	private fun listenToStickyPost() {
		compositeDisposable.add(
				feedRepository.observeStickyPost()
						.compose(RxUtils.applyFlowableIOSchedulers())
						.subscribe({
							when (it.action) {
								FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult.ACTION.SET -> {
									log("RepositoryResult.StickyPostResult.ACTION.SET")
									it.data?.let { stickyPost ->
										setStickyPost(stickyPost)
									}
								}
								FeedRepositoryResult.MainFeedRepositoryResult.StickyPostResult.ACTION.REMOVE -> {
									log("RepositoryResult.StickyPostResult.ACTION.REMOVE")
									removeStickyPost()
								}
								else -> {
								}
							}
						}, {
							log("listenToStickyPost error: ${it.message}")
							onPostsError(it)
						}))
	}

	private fun setStickyPost(stickyPost: StickyPost) {
		log("setStickyPost -> ${stickyPost.content}")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.setStickyPost(updatedState.liveFeed, stickyPost)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun removeStickyPost() {
		log("removeStickyPost")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.removeStickyPost(updatedState.liveFeed)
			getResultStateLiveData().value = updatedState
		}
	}

	/**
	 * hash tags
	 */

	private fun listenToHashTags() {
		// Falls back to 2 when settings or the value is null.
		val minArticlesPerHashTag = getPrefManager().settings?.minArticlesPerHastag ?: 2
		compositeDisposable.add(
				feedRepository.observeHashTags(true, true, minArticlesPerHashTag)
						.compose(RxUtils.applyFlowableIOSchedulers())
						.subscribe({
							log("HashTagsResult.UPDATE")
							it.data?.let { hashTags ->
								onHashTagsChanged(hashTags)
							}
						}, {
							log("listenToHashTags error: ${it.message}")
							onPostsError(it)
						}))

	}

	private fun onHashTagsChanged(hashTags: List<HashTag>) {
		log("onHashTagsChanged -> Qty: ${hashTags.size}")
		getResultStateLiveData().value?.copy()?.let { updatedState ->
					feedBuilder.updateHashTags(updatedState.liveFeed, hashTags)
			getResultStateLiveData().value = updatedState
		}
	}

	/**
	 * pinned post
	 */

	private fun replacePinnedPostDisposable(disposable: Disposable): Disposable {
		// CompositeDisposable.remove also disposes the old subscription, so only one pinned-post
		// stream is live at a time.
		pinnedPostDisposable?.let { compositeDisposable.remove(it) }
		pinnedPostDisposable = disposable
		return disposable
	}

	private fun listenToPinnedPost() {
		compositeDisposable.add(replacePinnedPostDisposable(
				feedRepository.observePinnedPost()
						.compose(RxUtils.applyFlowableIOSchedulers())
						.subscribe({
							when (it.action) {
								FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.SET -> {
									log("RepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.SET")
									it.data?.let { pinnedPost ->
										setPinnedPost(pinnedPost)
									}
								}
								FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.REMOVE -> {
									log("RepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.REMOVE")
									removePinnedPost()
								}
								FeedRepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.COMMENTS -> {
									log("RepositoryResult.MainFeedRepositoryResult.PinnedPostResult.ACTION.COMMENTS")
									it.data?.let { pinnedPosts ->
										updatePinnedPostComments(pinnedPosts.uid, pinnedPosts.commentsCounter)
									}
								}
								else -> {
								}
							}
						}, {
							// Any stream error removes the pinned post from the feed; the
							// subscription is not restarted until the next first page.
							removePinnedPost()
							log("listenToPinnedPost error: ${it.message}")
						})))
	}

	private fun updatePinnedPostComments(uid: String, commentsCounter: Int) {
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			feedBuilder.setPinnedPostComments(updatedState.liveFeed, commentsCounter, uid)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun setPinnedPost(pinnedPost: Post) {
		log("setPinnedPost -> ${pinnedPost.content}")
		// Clears any previous pinned entry, removes the same post from the regular list so it does
		// not appear twice, then adds it as pinned; each step writes the state separately.
		removePinnedPost()
		onPostsRemoved(listOf(pinnedPost))
		addPinnedPost(pinnedPost)
	}

	private fun addPinnedPost(pinnedPost: Post) {
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			pinnedPost.setPinnedPost(true)
			feedBuilder.setPinnedPost(updatedState.liveFeed, pinnedPost)
			getResultStateLiveData().value = updatedState
		}
	}

	private fun removePinnedPost() {
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			val removedPinnedPost = feedBuilder.removePinnedPost(updatedState.liveFeed)
			// The state is written only when a pinned post was actually removed, which avoids
			// emitting an unchanged feed.
			if (removedPinnedPost) {
				getResultStateLiveData().value = updatedState
			}
		}
	}

	/**
	 * loading indicator
	 */


	private fun handleLoadingIndicator(
			isLoading: Boolean,
			firstItems: Boolean
	) {
		// Updates the indicator row first and then the isLoading flag; each is a separate state
		// write.
		addOrRemoveLoadingIndicator(isLoading, firstItems)
		updateLoading(isLoading)
	}

	private fun addOrRemoveLoadingIndicator(isAdd: Boolean, isFirstItems: Boolean) {
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			val wasUpdated = if (isAdd) feedBuilder.addLoadingIndicator(updatedState.liveFeed, isFirstItems)
			else feedBuilder.removeLoadingIndicator(updatedState.liveFeed, isFirstItems)

			if (wasUpdated) {
				getResultStateLiveData().value = updatedState
			}
		}
	}

	private fun updateLoading(isLoading: Boolean) {
		getResultStateLiveData().value?.copy()?.let { updatedState ->
			updatedState.isLoading = isLoading
			getResultStateLiveData().value = updatedState
		}
	}

	/**
	 * scroll up button
	 */

	private fun updateScrollUpButton() {
		feedSingleLiveEvent.value = EventWrapper(FeedSingleLiveEvent.UpdateScrollUpButton)
	}

	/**
	 * empty post indicator
	 */

	private fun handleEmptyPostIndicator(result : MainFeedResultState) {
		// The empty indicator is added only when the feed has no posts and no first-items loading
		// indicator. For example, while the first page loads, the index is not -1, so no empty
		// indicator appears. Otherwise an existing empty indicator is removed.
		if (!feedBuilder.feedContainsPosts(result.liveFeed) &&
				feedBuilder.getLoadingIndicatorIndex(result.liveFeed, true) == -1) {
			feedBuilder.addEmptyPostIndicator(result.liveFeed)
		} else if (feedBuilder.emptyPostIndicatorExists(result.liveFeed)) {
			feedBuilder.removeEmptyPostIndicator(result.liveFeed)
		}
	}

	/**
	 * load more posts
	 */

	@Synchronized
	fun loadMorePosts(lastPostTimestamp: Long) {
		// Synchronized so that two quick scroll callbacks cannot both pass the timestamp check
		// before lastLoadMoreTimestamp is updated.
		log("loadMorePosts, last item: = $lastPostTimestamp")
		log("loadMorePosts, lastLoadMoreTimestamp = $lastLoadMoreTimestamp")

		// Example: the last visible post has timestamp 500 and lastLoadMoreTimestamp is 0, so the
		// next page is requested and 500 is stored. If no older posts arrive, the next call again
		// passes 500, matches the stored value, and the end-of-feed indicator is added instead.
		if (lastPostTimestamp != lastLoadMoreTimestamp) {

			getResultStateLiveData().value?.copy()?.let { updatedState ->
				val removeFeedEndIndicator = feedBuilder.removeFeedEndIndicator(updatedState.liveFeed)
				if (removeFeedEndIndicator) {
					getResultStateLiveData().value = updatedState
				}
			}
			updateLoading(true)
			log("perform loadMorePosts")
			lastLoadMoreTimestamp = lastPostTimestamp
			val defaultPageFetch : Int = getPrefManager().settings.defaultPageFetch
			// Results come back through the posts stream as NEXT_PAGE and the LOADING_NEXT_ITEMS
			// actions.
			feedRepository.loadNextPosts(lastPostTimestamp, defaultPageFetch)
		} else {
			// end of feed
			updateLoading(false)
			// The state is written only if the builder actually added the indicator, so repeated
			// calls at the end do not emit again.
			getResultStateLiveData().value?.copy()?.let { updatedState ->
				val addFeedEndIndicator = feedBuilder.addFeedEndIndicator(updatedState.liveFeed)
				if (addFeedEndIndicator) {
					getResultStateLiveData().value = updatedState
				}
			}

			log("loadMorePosts, lastPostTimestamp = lastLoadMoreTimestamp, updateLoading false")
		}
	}

	/**
	 * analytics
	 */

	private fun sendFeedUpdatesNonFatalExceptionForTesting(isNewPost: Boolean) {
		// In this class the only call passes true, so the type is always "New Post".
		val type = if (isNewPost) "New Post" else "Comments"
		// viewLifecycle comes from the base class; RESUMED or later is logged as foreground,
		// anything earlier as background.
		if (viewLifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
			FirebaseCrashlytics.getInstance()
					.recordException(Exception("State = Foreground, update type = $type"))
			logE(this, "jdoe -> sendFeedUpdatesNonFatalExceptionForTesting -> State = Foreground, update type = $type")
		} else {
			logE(this, "jdoe -> sendFeedUpdatesNonFatalExceptionForTesting -> State = Background, update type = $type")
			FirebaseCrashlytics.getInstance()
					.recordException(Exception("State = Background, update type = $type"))
		}
	}
}
