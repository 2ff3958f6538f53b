/*
 * Pairs each incoming post entity with a fixed list of local posts; LoadNextPostsFunction reads
 * the local list as first and the remote post as second.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import android.util.Pair

import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.functions.Function

internal class PairWithLocalPostsFunction(private val localPosts: List<PostRoomEntity>)
    : Function<PostRoomEntity, Pair<List<PostRoomEntity>, PostRoomEntity>> {

    override fun apply(it: PostRoomEntity):
            Pair<List<PostRoomEntity>, PostRoomEntity> =
            Pair(localPosts, it)
}
