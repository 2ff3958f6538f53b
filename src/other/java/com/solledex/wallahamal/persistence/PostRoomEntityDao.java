/*
 * Declares the storage operations for PostRoomEntity rows, most of them limited to one feed id.
 * Apart from delete(PostRoomEntity), every method returns an RxJava type, so the work happens only
 * when that type is subscribed. Paging comes in pairs: a first-page method and a next-page method
 * that also takes a creationTime position and a limit. Variants narrow the pages by local key, by
 * minimum timestamp, or by both.
 */
package com.solledex.wallahamal.persistence;

import com.solledex.wallahamal.data_module.entities.PostRoomEntity;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

public interface PostRoomEntityDao {

    Completable savePost(PostRoomEntity postRoomEntity);

    Completable savePosts(List<PostRoomEntity> posts);

    void delete(PostRoomEntity postRoomEntity);

    Completable clearAllPosts();

    Completable deleteOldPosts(long timestamp);

    Single<List<PostRoomEntity>> getBlockedPosts(long uid, int feedId);

    Single<List<PostRoomEntity>> getBlockedPostsOrPostContainsWriterByUid(long uid, List<String> uids, int feedId);

    /**
     * Overloads the timestamp delete above: this one is keyed by a writer id and a limit instead.
     */
    Completable deleteOldPosts(long writerId, int limit);

    /**
     * Maybe may complete with no value, whereas the feed-scoped overload below returns a Single,
     * which must emit one value or fail.
     */
    Maybe<PostRoomEntity> getPostByKey(String key);

    Single<PostRoomEntity> getPostByKey(String key, int feedId);

    Single<PostRoomEntity> getPost(Long postId, int feedId);

    Completable deletePost(String postLocalKey, int feedId);

    Single<List<PostRoomEntity>> getFirstPosts(long timestamp, int feedId);

    Single<List<PostRoomEntity>> getFirstPostsByMinTimestampAndLimit(int feedId, long minTimestamp , int limit);

    Single<List<PostRoomEntity>> getFirstPostsAndLimit(int feedId, int limit);

    Single<List<PostRoomEntity>> getNextPosts(int feedId, long creationTime, int limit);

    Single<List<PostRoomEntity>> getFirstPostsByLocalKey(int feedId, long localKey, int limit);

    Single<List<PostRoomEntity>> getNextPostsByLocalKey(int feedId, long localKey, long creationTime, int limit);

    Single<List<PostRoomEntity>> getFirstPostsByLocalKeyAndMinTime(int feedId, long localKey, long minTimestamp, int limit);

    Single<List<PostRoomEntity>> getNextPostsByLocalKeyAndMinTimestamp(int feedId, long localKey, long minTimestamp, long creationTime, int limit);

    Single<List<PostRoomEntity>> getAllPosts(int feedId);

}
