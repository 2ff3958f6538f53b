/*
 * Declares the database access offered to callers: one-shot reads of one or many Post objects as
 * RxJava Singles, a helper that fills a Post's key and uid from a snapshot key, and methods that
 * attach value or child listeners to a Query. Each listener method returns the listener it
 * registered, and its callback receives the decoded value, a key and a FireBaseAction enum.
 */
package com.solledex.wallahamal.data.data_store.fire_base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.wallahamal.objects.CommentsCounter
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import io.reactivex.Single

interface IFireBaseDataStore {
    fun buildPost(post: Post, dataSnapshotKey: String?): Post

    fun fetchPost(query: Query): Single<Post>

    fun fetchPosts(query: Query): Single<List<Post>>

    fun <ENTITY> addCommentsValueListener(
        query: Query,
        entity: ENTITY,
        valueEventListener: (CommentsCounter?, ENTITY?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ):
            ValueEventListener

    fun <ENTITY> addCommentsSingleValueListener(
        query: Query,
        entity: ENTITY,
        valueEventListener: (CommentsCounter?, ENTITY?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener

    /**
     * This callback gets only the value and the key, with no FireBaseAction, so it cannot see
     * which kind of event fired.
     */
    fun addPostValueListener(query: Query, onValueEventListener: (Post?, String?) -> Unit): ValueEventListener

    fun addHashTagsChildListener(
        query: Query,
        hashTagsChildListener: (HashTag?, String?, FireBaseAction.CHILD_ACTIONS) -> Unit
    ): ChildEventListener

    fun <ENTITY> addChildEventListener(
        classType: Class<ENTITY>,
        query: Query,
        onChildChangedListener: (ENTITY?, String?, FireBaseAction.CHILD_ACTIONS) -> Unit
    ): ChildEventListener

    /**
     * MODEL is a caller object given back on each callback next to the decoded ENTITY.
     */
    fun <ENTITY, MODEL> addValueEventListener(
        query: Query,
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, String?, FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener
}
