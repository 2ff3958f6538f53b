/*
 * Maps a list of Room post entities to domain Posts through convertPostRoomEntityListToPostList,
 * as a stateless Rx Function that map steps can share.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityListToPostList
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

internal object ExistingLocalPostsToPostListFunction
    : Function<List<PostRoomEntity>, List<Post>> {

    override fun apply(it: List<PostRoomEntity>) =
            convertPostRoomEntityListToPostList(it)
}
