/*
 * Converts a list of Room post entities to domain Posts through
 * convertPostRoomEntityListToPostList, as a stateless Rx Function object that any map step can
 * share.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityListToPostList
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

internal object NextPostsToPostListFunction
    : Function<List<PostRoomEntity>, List<Post>> {

    override fun apply(it: List<PostRoomEntity>) =
            convertPostRoomEntityListToPostList(it)
}
