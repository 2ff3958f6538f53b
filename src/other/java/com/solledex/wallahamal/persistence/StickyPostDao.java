/*
 * Declares how the sticky post entity is read, either with no arguments or by string key, inserted
 * and cleared, all returned as RxJava types.
 */
package com.solledex.wallahamal.persistence;

import com.solledex.wallahamal.data_module.entities.StickyPostRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface StickyPostDao {

    Single<StickyPostRoomEntity> getStickydPostRoomEntity();

    Single<StickyPostRoomEntity> getStickydPostRoomEntity(String key);

    Completable insert(StickyPostRoomEntity stickyPostRoomEntity);

    Completable clearStickyPost();
}
