/*
 * Stateless function that turns local post entities into domain posts by delegating to
 * convertPostRoomEntityListToPostList, so that it can be passed directly to an Rx map step.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityListToPostList
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

object FirstPostsConverter : Function<List<PostRoomEntity>, List<Post>> {
    override fun apply(it: List<PostRoomEntity>): List<Post> {
        return convertPostRoomEntityListToPostList(it)
    }

}
