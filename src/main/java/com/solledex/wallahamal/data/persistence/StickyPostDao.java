/*
 * Declares Completable insert and clear operations for a StickyPostRoomEntity, plus two Single
 * reads: one with no argument and one taking a key.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.data.entities.StickyPostRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface StickyPostDao {
    Completable insert(StickyPostRoomEntity stickyPostRoomEntity);

    Single<StickyPostRoomEntity> getStickydPostRoomEntity();

    Single<StickyPostRoomEntity> getStickydPostRoomEntity(String key);

    Completable clearStickyPost();

}
