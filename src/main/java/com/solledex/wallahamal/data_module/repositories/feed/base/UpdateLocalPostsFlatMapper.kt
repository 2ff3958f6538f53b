/*
 * Final step of the blocked-writers flow: it saves the flagged local posts through the repository
 * and, once that completes, emits those same entities converted to posts rather than whatever the
 * update returns.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class UpdateLocalPostsFlatMapper(
        private val parent: BlockedWritersObserver)
    : Function<List<PostRoomEntity>, SingleSource<out List<Post>>> {

    override fun apply(localPosts: List<PostRoomEntity>): SingleSource<out List<Post>> {
        return parent.repository.updateLocalPostsInDB(localPosts)
                .map(LocalPostsToPostsMapper(localPosts))
    }

}
