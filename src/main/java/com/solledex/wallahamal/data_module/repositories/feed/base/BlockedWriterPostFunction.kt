/*
 * Writes the writer-blocked flag onto one remote post and re-emits that same post as a one-item
 * Observable for a flatMap step.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function

internal class BlockedWriterPostFunction(private val remotePost: Post)
    : Function<Boolean, ObservableSource<out Post>> {

        override fun apply(isBlocked: Boolean): ObservableSource<out Post> {

            // The held post is changed in place, so the caller sees the flag on the object it
            // passed in.
            remotePost.setIsBlocked(isBlocked)

            return Single.just(remotePost).toObservable()
        }
}
