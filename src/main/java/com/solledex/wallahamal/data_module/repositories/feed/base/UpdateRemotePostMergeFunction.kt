package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostToPostRoomEntity
import android.util.Pair

import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.functions.Function

/**
 * This class use to merge the remote post data with the matching local post and update the timestamp if needed.
 *
 */
internal class UpdateRemotePostMergeFunction(private val lookup: UpdateRemotePostLookupFunction, private val pair: Pair<Post, Long?>) : Function<PostRoomEntity, PostRoomEntity> {

    /**
     * Remote content wins, but the local key, comments counter and blocked flag are kept. The
     * result then overwrites the existing row, and that local state survives the refresh.
     */
    override fun apply(localPost: PostRoomEntity): PostRoomEntity {
        val remotePost = pair.first // Get remote post instance
        val postRoomEntity = convertPostToPostRoomEntity(remotePost, lookup.repository.feedType) // Map the remote post object to PostRoomEntity POJO object
        postRoomEntity.postLocalKey = localPost.postLocalKey // Take the local database key to override the remote post with it and update the post object
        postRoomEntity.commentsCounter = localPost.commentsCounter // Take the local database comment counter to override the remote post counter
        postRoomEntity.isBlocked = localPost.isBlocked // Take the local database isBlocked object to override the remote post isBlocked

        // A null timestamp leaves lastUpdateTimestamp as the conversion set it, instead of
        // clearing it.
        if (lookup.postUpdateTimestamp != null) {
            postRoomEntity.lastUpdateTimestamp = lookup.postUpdateTimestamp
        }

        return postRoomEntity
    }
}
