/*
 * Stamps one local key onto every entity in a list and returns the same list, mutated in place; a
 * list of 3 with key 42 gives all three key 42.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import android.util.Pair

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.functions.Function

internal object SetLocalKeyFunction
    : Function<Pair<List<PostRoomEntity>, Long>, List<PostRoomEntity>> {

    override fun apply(it: Pair<List<PostRoomEntity>, Long>) =
            it.first.apply {
                forEach { entity ->

                    entity.postLocalKey = it.second
                }
            }

}
