/*
 * Converts Firebase snapshots into app objects and copies each snapshot's key onto the result,
 * because deserialization fills only the stored fields. Posts come back as a Single that also
 * looks up, in the local app database, whether the post's writer is blocked. Hashtags, sticky
 * posts and general data are built synchronously and come back as null when the snapshot is null.
 */
package com.solledex.wallahamal.data.api.firebase.data_base;

import com.google.firebase.database.DataSnapshot;
import com.solledex.core.rx.RxUtils;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.StickyPost;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class DataSnapshotBuilder {

    public static Single<Post> buildPost(DataSnapshot postDataSnapshot) {
        if (postDataSnapshot == null) {
            // A null snapshot becomes an error Single rather than an exception thrown at call
            // time, so callers handle it in onError.
            return Single.error(new Exception("snapshot cannot be null"));
        }
        // fromCallable defers deserialization until subscription. A post with a null writer makes
        // getWriter().getUid() throw inside flatMap, and that failure also ends in onError.
        return Single.fromCallable(() -> postDataSnapshot.getValue(Post.class)).flatMap(post -> {
            if (post != null) {
                post.setKey(postDataSnapshot.getKey());
                // The zip pairs the post with the blocked-writer lookup and stores the flag on the
                // same post object before emitting it.
                return Single.zip(Single.just(post), ModuleExtentionsKt.getAppDatabase().isWriterBlocked(post.getWriter().getUid()).observeOn(Schedulers.io()), (zippedPost, isBlocked) -> {
                    zippedPost.setIsBlocked(isBlocked);
                    return zippedPost;
                });
            } else {
                return Single.error(new Exception("post cannot be null"));
            }
        }).compose(RxUtils.applySingleIOSchedulers());
    }

    public static HashTag buildHashtag(DataSnapshot hashtagDataSnapshot) {
        if (hashtagDataSnapshot == null) {
            return null;
        } else {
            // There is no try here, unlike in the sticky-post and general builders, so a mapping
            // failure propagates to the caller.
            HashTag hashTag = hashtagDataSnapshot.getValue(HashTag.class);
            if (hashTag != null) {
                hashTag.setKey(hashtagDataSnapshot.getKey());
            }
            return hashTag;
        }
    }

    public static StickyPost buildStickyPost(DataSnapshot stickyArticleDataSnapshot) {
        if (stickyArticleDataSnapshot == null) {
            return null;
        } else {
            StickyPost stickyPost = null;
            try {
                stickyPost = stickyArticleDataSnapshot.getValue(StickyPost.class);
            } catch (Exception e) {
                // A snapshot that fails to map is logged and treated like a missing value, so the
                // method returns null.
                e.printStackTrace();
            }
            if (stickyPost != null) {
                stickyPost.setKey(stickyArticleDataSnapshot.getKey());
            }
            return stickyPost;
        }
    }

    public static <T> T buildGeneralData(DataSnapshot dataSnapshot, Class<T> tClass) {
        if (dataSnapshot == null) {
            return null;
        } else {
            T out = null;
            try {
                // No key is copied onto the result, and a mapping failure yields null, the same as
                // a null snapshot.
                out = dataSnapshot.getValue(tClass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return out;
        }
    }
}
