/*
 * Base view model for feed screens, whose subclasses use protected helpers to fetch one post,
 * stream post results and track blocked writers through a shared feed repository. Each Rx
 * subscription is added to compositeDisposable so it is tied to the view model's lifetime, and the
 * repository is cleared in onCleared. Callback failures and stream errors are logged and sent to
 * Crashlytics.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model

import android.app.Application

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.data_module.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.base.IBaseFeedRepository
import com.solledex.wallahamal.data_module.repositories.feed.repository_result.FeedRepositoryResult
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.utils.feed_builders.BaseFeedBuilder

import io.reactivex.functions.Consumer

import org.greenrobot.eventbus.EventBus

abstract class NewBaseFeedViewModel(
    application: Application,
    private val feedRepository: IBaseFeedRepository,
    private val feedBuilder: BaseFeedBuilder
) : NewBaseViewModel(application) {

    /**
     * Releases the repository once the view model is cleared, after the base class's own cleanup
     * has run.
     */
    override fun onCleared() {
        super.onCleared()
        feedRepository.clear()
    }

    /**
     * Applies no scheduler transformer here, unlike listenToPosts, so threading is whatever
     * getPostIgnoringFeedType sets.
     */
    protected fun fetchSinglePost(
        postKey: String,
        onSuccess: Consumer<in Post>,
        onError: Consumer<in Throwable>
    ) {
        compositeDisposable.add(
            feedRepository.getPostIgnoringFeedType(postKey)
                .subscribe({
                    // Catching exceptions from the caller's callback keeps them out of the Rx
                    // error path, so onError never receives a failure raised by onSuccess itself.
                    try {
                        onSuccess.accept(it)
                    } catch (e: Throwable) {
                        logE("FeedRepository getSinglePost onSuccess error = ${e.message}")
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception("getSinglePost, getPostIgnoringFeedType try/catch error = ${e.message}"))
                    }
                }, {
                    onError.accept(it)
                    logE("FeedRepository getSinglePost onError error = ${it.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("getSinglePost, getPostIgnoringFeedType onError = ${it.message}"))
                })
        )
    }

    /**
     * Emissions go through RxUtils.applyFlowableIOSchedulers() before reaching onNext.
     */
    protected fun listenToPosts(
        observePostsBuilder: BaseFeedRepository.ObservePostsBuilder,
        onNext: Consumer<FeedRepositoryResult.PostsResult>,
        onError: Consumer<in Throwable>
    ) {
        compositeDisposable.add(
            feedRepository.observePosts(observePostsBuilder)
                .compose(RxUtils.applyFlowableIOSchedulers())
                .subscribe({
                    // Without this catch, an exception in onNext would cancel the Flowable and
                    // send the error to onError, ending the post stream; here it is only logged
                    // and recorded.
                    try {
                        onNext.accept(it)
                    } catch (e: Throwable) {
                        logE("FeedRepository listenToPosts onNext error = ${e.message}")
                        FirebaseCrashlytics.getInstance()
                            .recordException(Exception("listenToPosts, observePosts try/catch error = ${e.message}"))
                    }
                }, {
                    onError.accept(it)
                    logE("FeedRepository listenToPosts onError error = ${it.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("listenToPosts, observePosts onError = ${it.message}"))
                })
        )
    }

    /**
     * Only delegates to the repository and adds nothing to compositeDisposable.
     */
    protected fun listenToBlockedWriters() {
        feedRepository.addBlockedWritersObserver()
    }

    fun blockWriterClicked(post: Post) {
        compositeDisposable.add(
            feedRepository.addBlockedWriter(post.writer)
                .compose(RxUtils.applyCompletableIOSchedulers())
                .subscribe({
                    // Posting on the default EventBus lets other screens react to the new block;
                    // failures reach no caller callback and are only logged.
                    EventBus.getDefault().post(BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Added))
                }, {
                    logE("FeedRepository blockWriterClicked onError error = ${it.message}")
                    FirebaseCrashlytics.getInstance()
                        .recordException(Exception("blockWriterClicked, addBlockedWriter onError = ${it.message}"))
                })
        )
    }
}
