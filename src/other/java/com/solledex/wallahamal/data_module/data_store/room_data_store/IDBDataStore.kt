/*
 * Declares the storage contract for saving a list of post entities as a Completable.
 */
package com.solledex.wallahamal.data_module.data_store.room_data_store

import com.solledex.wallahamal.data_module.entities.PostRoomEntity
import io.reactivex.Completable

interface IDBDataStore {

    fun savePosts(posts: List<PostRoomEntity>): Completable
}
