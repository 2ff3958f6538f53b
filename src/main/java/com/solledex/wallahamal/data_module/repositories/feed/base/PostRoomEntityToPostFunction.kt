/*
 * Converts one Room post entity into a domain Post with convertPostRoomEntityToPost, as a
 * stateless Function object usable in any map step.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityToPost
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

internal object PostRoomEntityToPostFunction
    : Function<PostRoomEntity, Post> {

    override fun apply(it: PostRoomEntity) =
            convertPostRoomEntityToPost(it)
}
