/*
 * A base ViewModel for feed screens that runs feed repository calls as RxJava subscriptions kept
 * in the inherited compositeDisposable. Subclasses call fetchSinglePost and listenToPosts with
 * their own consumers. A consumer that throws while handling a result is caught, logged and
 * recorded to Crashlytics, while stream errors go to the caller's onError and are then logged and
 * recorded. Blocking a writer saves it through the repository and, once that completes, posts an
 * EventBus event. The repository is cleared when the ViewModel is cleared.
 */
package com.solledex.wallahamal.presentation.base.view_model

import android.app.Application
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.app.utils.feed_builders.BaseFeedBuilder
import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data.repositories.feed.base.IBaseFeedRepository
import com.solledex.wallahamal.data.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent
import com.solledex.wallahamal.objects.Post
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

abstract class NewBaseFeedViewModel(
    application: Application,
    private val feedRepository: IBaseFeedRepository,
    private val feedBuilder: BaseFeedBuilder
) : NewBaseViewModel(application) {

    // region Internal
    //========================================================================================================================================================
    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared(), so the repository is cleared each time this ViewModel is
        // torn down.
        feedRepository.clear()
    }


    /**
     * Get a single post. Ignoring the <b>feedType</b> differences
     */
    protected fun fetchSinglePost(postKey: String, onSuccess: Consumer<in Post>, onError: Consumer<in Throwable>) {
        // No schedulers are applied here, unlike in listenToPosts, so both callbacks run on
        // whatever thread getPostIgnoringFeedType emits on.
        compositeDisposable.add(
            feedRepository.getPostIgnoringFeedType(postKey).subscribe({
                // Catching here means a failure inside the caller's onSuccess is only logged and
                // recorded, and is never passed to onError.
                try {
                    onSuccess.accept(it)
                } catch (ex: Throwable) {
                    logE("FeedRepository getSinglePost onSuccess error = ${ex.message}")
                    FirebaseCrashlytics.getInstance().recordException(Exception("getSinglePost, getPostIgnoringFeedType try/catch error = ${ex.message}"))
                }
            }, {
                // onError is called first, so if it throws, the log and Crashlytics record below
                // are skipped.
                onError.accept(it)
                logE("FeedRepository getSinglePost onError error = ${it.message}")
                FirebaseCrashlytics.getInstance().recordException(Exception("getSinglePost, getPostIgnoringFeedType onError = ${it.message}"))
            })
        )
    }


    /**
     * Listen to live feed
     */
    protected fun listenToPosts(
        observePostsBuilder: BaseFeedRepository.ObservePostsBuilder,
        onNext: Consumer<FeedRepositoryResult.PostsResult>,
        onError: Consumer<in Throwable>) {
        // The stream goes through applyFlowableIOSchedulers, and each PostsResult it emits is
        // passed to onNext until it errors or the subscription is disposed.
        compositeDisposable.add(
            feedRepository.observePosts(observePostsBuilder)
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe(
                {
                    // Catching per emission keeps the subscription alive, because an exception
                    // escaping onNext would cancel the stream and divert it to the error handler.
                    try{
                        onNext.accept(it)
                    } catch (ex: Throwable) {
                        logE("FeedRepository listenToPosts onNext error = ${ex.message}")
                        FirebaseCrashlytics.getInstance().recordException(Exception("listenToPosts, observePosts try/catch error = ${ex.message}"))
                    }
                },
                {
                    onError.accept(it)
                    logE("FeedRepository listenToPosts onError error = ${it.message}")
                    FirebaseCrashlytics.getInstance().recordException(Exception("listenToPosts, observePosts onError = ${it.message}"))
                }
            )
        )
    }


    /**
     * Listen to the blocked writers table
     */
    protected fun listenToBlockedWriters() {
        // The registration is left to the repository, and nothing is added to compositeDisposable
        // here.
        feedRepository.addBlockedWritersObserver()
    }

    // endregion



    // region View Events
    //========================================================================================================================================================
    fun blockWriterClicked(post: Post) {
        // The event is posted only when addBlockedWriter completes; if it fails, the error is only
        // logged and recorded, and no callback reaches the view.
        compositeDisposable.add(
            feedRepository.addBlockedWriter(post.writer)
                .compose(RxUtils.applyCompletableIOSchedulers())
                .subscribe({
                    // in any case that the user did block a writer, throw some event to update
                    EventBus.getDefault().post(BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Added))
                }, {
                    logE("FeedRepository blockWriterClicked onError error = ${it.message}")
                    FirebaseCrashlytics.getInstance().recordException(Exception("blockWriterClicked, addBlockedWriter onError = ${it.message}"))
                }))
    }

    // endregion
}
