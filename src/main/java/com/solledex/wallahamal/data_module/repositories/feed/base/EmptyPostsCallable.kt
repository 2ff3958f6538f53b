/*
 * Gives a new, empty mutable post list on each call, for Single.fromCallable.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import java.util.concurrent.Callable

internal object EmptyPostsCallable
    : Callable<MutableList<Post>> {

    override fun call(): MutableList<Post> = arrayListOf()
}
