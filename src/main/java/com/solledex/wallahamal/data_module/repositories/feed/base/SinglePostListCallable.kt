/*
 * Callable that wraps the one post it was built with in a new single-item list on each call.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import java.util.concurrent.Callable

class SinglePostListCallable(private val remotePost: Post) : Callable<List<Post>> {
    override fun call(): List<Post> = listOf(remotePost)
}
