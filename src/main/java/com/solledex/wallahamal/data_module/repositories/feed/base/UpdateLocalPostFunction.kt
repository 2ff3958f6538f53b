/*
 * For one post entity, looks up the stored post with the same timestamp in the same feed and,
 * through PostLocalKeyFunction, copies that stored post's local key onto the entity.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class UpdateLocalPostFunction(private val parent: UpdateLocalPostsFunction)
    : Function<PostRoomEntity, ObservableSource<out PostRoomEntity>> {

        override fun apply(post: PostRoomEntity): ObservableSource<out PostRoomEntity> =

                parent.repository.roomDataStore
                        .getPost(post.timestamp, parent.repository.feedType)
                        .flatMapObservable(PostLocalKeyFunction(post))
}
