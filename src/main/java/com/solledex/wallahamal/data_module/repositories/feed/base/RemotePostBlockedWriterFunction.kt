/*
 * For one remote post, asks the repository whether its writer is blocked, and
 * BlockedWriterPostFunction then sets that flag and re-emits the post.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class RemotePostBlockedWriterFunction(private val parent: FetchPostsAndSetBlockedWritersFunction)
    : Function<Post, ObservableSource<out Post>> {

    /**
     * A post without a writer passes a null uid.
     */
    override fun apply(remotePost: Post): ObservableSource<out Post> =
            parent.repository.isWriterBlocked(remotePost.writer?.uid)
                    .flatMapObservable(BlockedWriterPostFunction(remotePost))

}
