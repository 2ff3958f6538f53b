package com.solledex.wallahamal.data_module.repositories.feed.base

import android.util.Pair

import com.solledex.wallahamal.objects.Post

import java.util.concurrent.Callable

/**
 * This class use to create a pair with a remote post and the post update timestamp
 *
 */
internal class UpdateRemotePostPairCallable(private val remotePost: Post,
                                            private val postUpdateTimestamp: Long?)
    : Callable<Pair<Post, Long?>> {

    /**
     * The timestamp may be null and is passed through unchanged; the lookup step reads only the
     * post.
     */
    override fun call(): Pair<Post, Long?> {
        return Pair<Post, Long?>(remotePost, postUpdateTimestamp)
    }
}
