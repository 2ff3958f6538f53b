/*
 * Emits each entity of a list on its own and runs UpdateLocalPostFunction on it, so each emitted
 * entity carries its stored counterpart's local key.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class UpdateLocalPostsFunction(val repository: BaseFeedRepository)
    : Function<List<PostRoomEntity>, ObservableSource<out PostRoomEntity>> {

        override fun apply(it: List<PostRoomEntity>): ObservableSource<out PostRoomEntity> {

            // flatMap merges the lookups, so entities can come out in a different order than the
            // list.
            return Observable.fromIterable(it)
                    .flatMap(UpdateLocalPostFunction(this))
        }
}
