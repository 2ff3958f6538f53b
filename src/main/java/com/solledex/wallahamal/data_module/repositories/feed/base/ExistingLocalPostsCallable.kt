/*
 * Wraps an already-loaded list of local post entities in a Callable and returns that same list on
 * every call.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import java.util.concurrent.Callable

internal class ExistingLocalPostsCallable(
        private val localPosts: List<PostRoomEntity>)
    : Callable<List<PostRoomEntity>> {

    override fun call(): List<PostRoomEntity> = localPosts
}
