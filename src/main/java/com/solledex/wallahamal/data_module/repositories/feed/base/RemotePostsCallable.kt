/*
 * Callable that hands back, on every call, the same remote post list it was built with.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import java.util.concurrent.Callable

class RemotePostsCallable(private val remotePosts: List<Post>) : Callable<List<Post>> {
    override fun call(): List<Post> = remotePosts
}
