/*
 * Declares reactive hashtag storage: Completable inserts and deletions, either by key or in bulk,
 * and a Flowable that emits the full hashtag list.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.data.entities.HashTagRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Flowable;

import java.util.List;

public interface HashTagDao {

    Completable insert(HashTagRoomEntity hashTag);

    Completable removeHashTag(String key);

    Completable clearHashTags();

    Flowable<List<HashTagRoomEntity>> getHashTagsFlowable();
}
