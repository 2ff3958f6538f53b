/*
 * Chooses between a local post's own key and a supplied new key, based only on whether the
 * captured remote post list is empty.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

class PreviousLocalKeyMapper(private val remotePosts: List<Post>,
                             private val newLocalKey: Long)
    : Function<PostRoomEntity, Long> {
    override fun apply(localPost: PostRoomEntity): Long {
        // A non-empty remote list keeps the post's key, while an empty one returns newLocalKey
        // whatever the post holds.
        return if (remotePosts.isNotEmpty()) localPost.postLocalKey
        else newLocalKey
    }
}
