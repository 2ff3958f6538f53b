/*
 * Sets each local post's blocked flag by checking whether its writer's uid is in the given list,
 * changing the entities in place and returning the same list.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.functions.Function

class BlockedWritersPostsMapper(private val writerUids: List<String?>)
    : Function<List<PostRoomEntity>, List<PostRoomEntity>> {
    override fun apply(localPosts: List<PostRoomEntity>): List<PostRoomEntity> {
        localPosts.forEach {
            // A post with no writer checks a null uid, so it is flagged only if the list itself
            // holds null.
            it.isBlocked = writerUids.contains(it.writer?.uid)
        }
        return localPosts
    }

}
