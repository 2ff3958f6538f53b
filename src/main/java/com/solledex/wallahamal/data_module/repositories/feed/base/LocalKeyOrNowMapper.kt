/*
 * Returns the local key of the first local post, or the current time in milliseconds when the list
 * is empty.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.functions.Function

object LocalKeyOrNowMapper : Function<List<PostRoomEntity>, Long> {
    override fun apply(localPosts: List<PostRoomEntity>): Long {
        return if (localPosts.isNotEmpty()) localPosts.first().postLocalKey
        else System.currentTimeMillis()
    }
}
