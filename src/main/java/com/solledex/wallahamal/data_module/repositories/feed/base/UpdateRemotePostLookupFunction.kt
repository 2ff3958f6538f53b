package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import android.util.Pair

import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * This class use to get a matching post from local DB by remote post timestamp.
 *
 */
internal class UpdateRemotePostLookupFunction(val repository: BaseFeedRepository,
                                              val postUpdateTimestamp: Long?) : Function<Pair<Post, Long?>, SingleSource<out PostRoomEntity?>> {

    /**
     * The local row is found by the remote post's timestamp within this repository's feed type,
     * not by post key. The merge uses this object's postUpdateTimestamp, not pair.second.
     */
    override fun apply(pair: Pair<Post, Long?>): SingleSource<out PostRoomEntity?> {
        return repository.roomDataStore.getPost(pair.first.timestamp, repository.feedType)
                .map(UpdateRemotePostMergeFunction(this, pair)) // Return the found matching post
    }
}
