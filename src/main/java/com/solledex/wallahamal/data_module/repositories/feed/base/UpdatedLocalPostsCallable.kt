/*
 * Returns the list of local post entities passed in at construction, the same instance on every
 * call.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import java.util.concurrent.Callable

internal class UpdatedLocalPostsCallable(private val localPosts: List<PostRoomEntity>)
    : Callable<List<PostRoomEntity>> {

    override fun call(): List<PostRoomEntity> = localPosts
}
