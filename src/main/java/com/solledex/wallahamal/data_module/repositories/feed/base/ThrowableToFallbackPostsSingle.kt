/*
 * Works as an error handler: for any Throwable it drops the error and returns a Single of an empty
 * entity list, so the stream goes on instead of failing.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal object ThrowableToFallbackPostsSingle : Function<Throwable, SingleSource<out List<PostRoomEntity>>> {

    override fun apply(it: Throwable):
            SingleSource<out List<PostRoomEntity>> =
            Single.fromCallable(
                    FallbackPostsCallable(
                            listOf()))
}
