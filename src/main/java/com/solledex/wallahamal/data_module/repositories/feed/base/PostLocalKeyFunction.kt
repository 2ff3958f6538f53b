/*
 * Copies the local key from a looked-up stored entity onto the held post entity, then emits the
 * held entity, not the looked-up one.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.functions.Function

internal class PostLocalKeyFunction(private val post: PostRoomEntity)
    : Function<PostRoomEntity, ObservableSource<out PostRoomEntity>> {

        override fun apply(postRoomEntity: PostRoomEntity): ObservableSource<out PostRoomEntity> {

            post.postLocalKey = postRoomEntity.postLocalKey

            return Single.just(post).toObservable()
        }
}
