/*
 * Defines one contract for saving a list of post entities, finishing as an Rx Completable.
 */
package com.solledex.wallahamal.data.data_store.room_data_store

import com.solledex.wallahamal.data.entities.PostRoomEntity
import io.reactivex.Completable

interface IDBDataStore {
    fun savePosts(posts: List<PostRoomEntity>) : Completable
}
