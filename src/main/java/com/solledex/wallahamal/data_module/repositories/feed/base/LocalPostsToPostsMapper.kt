/*
 * Converts the local post entities captured at construction into domain posts, ignoring the list
 * that the stream emits.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityListToPostList
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

internal class LocalPostsToPostsMapper(private val localPosts: List<PostRoomEntity>)
    : Function<List<PostRoomEntity>, List<Post>> {

    override fun apply(posts: List<PostRoomEntity>): List<Post> {
        // The emitted list is not used; UpdateLocalPostsFlatMapper relies on this to return the
        // posts it sent for saving.
        return convertPostRoomEntityListToPostList(localPosts)
    }

}
