/*
 * Returns the list of local post entities supplied at construction, unchanged, every time it is
 * called.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import java.util.concurrent.Callable

internal class LocalPostsListCallable(private val list: List<PostRoomEntity>)
    : Callable<List<PostRoomEntity>> {

        override fun call(): List<PostRoomEntity> = list
}
