/*
 * Returns the local key of the first local post, or the key given at construction when the list is
 * empty; an empty list with 42 yields 42.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.functions.Function

class NextLocalKeyMapper(private val newLocalKey: Long) : Function<List<PostRoomEntity>, Long> {
    override fun apply(localPosts: List<PostRoomEntity>): Long {
        return if (localPosts.isNotEmpty()) localPosts.first().postLocalKey
        else newLocalKey
    }
}
