/*
 * Returns the list of local post entities given at construction; ThrowableToFallbackPostsSingle
 * builds it with an empty list.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import java.util.concurrent.Callable

internal class FallbackPostsCallable(
        private val localPosts: List<PostRoomEntity>,
        ) : Callable<List<PostRoomEntity>> {
    override fun call(): List<PostRoomEntity> = localPosts
}
