package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityToPost
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import java.util.concurrent.Callable

/**
 * This class use to map local post to remote post
 *
 */
internal class UpdateRemotePostConvertCallable(private val entity: PostRoomEntity) : Callable<Post> {

    /**
     * The conversion runs each time the callable is invoked, not when it is constructed.
     */
    override fun call(): Post {
        return convertPostRoomEntityToPost(entity)
    }
}
