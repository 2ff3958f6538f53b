/*
 * Turns Realtime Database snapshots into model objects, copying each snapshot's key onto the
 * models that carry one. Posts are built asynchronously as a Single, because each post is paired
 * with a blocked-writer lookup from the app database. Hashtags, sticky posts and arbitrary types
 * are mapped synchronously and come back null for a null snapshot.
 */
package com.solledex.wallahamal.api.firebase.data_base;

import com.google.firebase.database.DataSnapshot;
import com.solledex.core.rx.RxUtils;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.StickyPost;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class DataSnapshotBuilder {

    /**
     * A null snapshot fails at once. Mapping runs in fromCallable, so its exceptions become error
     * signals, and a null result becomes a "post cannot be null" error. The key is set before the
     * blocked flag is zipped in.
     */
    public static Single<Post> buildPost(DataSnapshot dataSnapshot) {
        if (dataSnapshot == null) {
            return Single.error(new Exception("snapshot cannot be null"));
        }

        return Single.fromCallable(() -> dataSnapshot.getValue(Post.class))
                .flatMap(post -> {
                    if (post != null) {
                        post.setKey(dataSnapshot.getKey());
                        return Single.zip(
                                Single.just(post),
                                ModuleExtentionsKt.getAppDatabase().isWriterBlocked(post.getWriter().getUid()).observeOn(Schedulers.io()),
                                (p, isBlocked) -> {
                                    p.setIsBlocked(isBlocked);
                                    return p;
                                });
                    } else {
                        return Single.error(new Exception("post cannot be null"));
                    }
                })
                .compose(RxUtils.applySingleIOSchedulers());
    }

    public static HashTag buildHashtag(DataSnapshot dataSnapshot) {
        HashTag hashtag = null;
        if (dataSnapshot == null) {
            return hashtag;
        }

        // A mapping exception here is not caught and reaches the caller.
        hashtag = dataSnapshot.getValue(HashTag.class);
        if (hashtag != null) {
            hashtag.setKey(dataSnapshot.getKey());
        }

        return hashtag;
    }

    public static StickyPost buildStickyPost(DataSnapshot dataSnapshot) {
        StickyPost stickyPost = null;
        if (dataSnapshot == null) {
            return stickyPost;
        }

        // A mapping failure is printed and leaves stickyPost null, so null is returned with no key
        // set.
        try {
            stickyPost = dataSnapshot.getValue(StickyPost.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (stickyPost != null) {
            stickyPost.setKey(dataSnapshot.getKey());
        }

        return stickyPost;
    }

    public static <T> T buildGeneralData(DataSnapshot dataSnapshot, Class<T> mClass) {
        T generalData = null;
        if (dataSnapshot == null) {
            return generalData;
        }

        try {
            // No key is copied; a failure is printed and null is returned.
            generalData = dataSnapshot.getValue(mClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return generalData;
    }
}
