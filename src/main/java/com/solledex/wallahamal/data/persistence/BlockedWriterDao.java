/*
 * Declares storage for blocked writer entities: synchronous insert and delete, plus
 * Single-returning queries for the full list and for the count of entries sharing a uid.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.data.entities.BlockedWriterRoomEntity;

import io.reactivex.Single;

import java.util.List;

public interface BlockedWriterDao {
    void insert(BlockedWriterRoomEntity blockedWriters);

    void delete(BlockedWriterRoomEntity blockedWriter);

    Single<List<BlockedWriterRoomEntity>> getBlockedWriters();

    Single<Integer> getNumberOfWritersWithUid(String uid);
}
