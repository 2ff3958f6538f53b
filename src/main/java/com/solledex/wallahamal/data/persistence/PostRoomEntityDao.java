/*
 * Declares the storage operations for PostRoomEntity records as RxJava types. Saves and most
 * deletions return Completable, list reads return Single, and single-post reads return Single or
 * Maybe. Reads come in first/next pairs, and the next variants take an extra localKey argument.
 */
package com.solledex.wallahamal.data.persistence;

import com.solledex.wallahamal.data.entities.PostRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface PostRoomEntityDao {

    Completable savePost(PostRoomEntity postRoomEntity);

    Completable savePosts(List<PostRoomEntity> postRoomEntity);

    Single<List<PostRoomEntity>> getFirstPostsByLocalKeyAndMinTime(int types, long uid, long localKey, int limit);

    Single<List<PostRoomEntity>> getNextPostsByLocalKeyAndMinTimestamp(int types, long uid, long localKey,long expiresTime, int limit);

    Single<List<PostRoomEntity>> getFirstPostsByLocalKey(int types, long uid, int limit);

    Single<List<PostRoomEntity>> getNextPostsByLocalKey(int types,long uid, long localKey, int limit);

    Single<List<PostRoomEntity>> getFirstPosts(long minTime, int types);

    Single<List<PostRoomEntity>> getFirstPostsAndLimit(int types, int limit);

    Single<List<PostRoomEntity>> getFirstPostsByMinTimestampAndLimit(int types, long minTime, int limit);

    Single<List<PostRoomEntity>> getNextPosts(int types, long localKey, int limit);

    Single<List<PostRoomEntity>> getAllPosts(int limit);

    Single<List<PostRoomEntity>> getBlockedPosts(long localKey, int limit);

    Single<List<PostRoomEntity>> getBlockedPostsOrPostContainsWriterByUid(long localKey, List<String> blockedUids, int limit);

    /**
     * Of the deletions, only this one is synchronous and returns void; deletePost instead matches
     * by key and type and returns a Completable.
     */
    void delete(PostRoomEntity postRoomEntity);

    Completable deletePost(String key, int type);

    /**
     * getPostByKey is overloaded. This form returns a Maybe, which can complete empty, while the
     * two-argument form returns a Single.
     */
    Maybe<PostRoomEntity> getPostByKey(String key);

    Single<PostRoomEntity> getPost(Long id, int type);

    Single<PostRoomEntity> getPostByKey(String key, int type);

    Completable clearAllPosts();

    Completable deleteOldPosts(long localKey, int atMostPostsPerType);

    Completable deleteOldPosts(long localKey);
}
