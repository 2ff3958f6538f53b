/*
 * Contract for the Firebase data store. One-time reads return RxJava Singles, while the add
 * methods register listeners on the given query and return the registered instance so callers can
 * remove it.
 */
package com.solledex.wallahamal.data_module.data_store.fire_base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.VALUE_ACTIONS
import com.solledex.wallahamal.objects.CommentsCounter
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post

import io.reactivex.Single

interface IFireBaseDataStore {
    fun fetchPost(query: Query): Single<Post>
    fun fetchPosts(query: Query): Single<List<Post>>
    /**
     * Fills a post's key and uid from a snapshot key without overwriting values already set.
     */
    fun buildPost(post: Post, dataSnapshotKey: String?): Post

    fun addPostValueListener(query: Query, onValueEventListener: (Post?, key: String?) -> Unit): ValueEventListener

    fun addHashTagsChildListener(query: Query, hashTagsChildListener: (hashTag: HashTag?, key: String?, CHILD_ACTIONS) -> Unit): ChildEventListener

    fun <ENTITY> addChildEventListener(
        classType: Class<ENTITY>,
        query: Query,
        onChildChangedListener: (ENTITY?, key: String?, CHILD_ACTIONS) -> Unit
    ): ChildEventListener

    /**
     * modelToReturn is echoed back unchanged in every callback, alongside the mapped entity, its
     * key and the action.
     */
    fun <ENTITY, MODEL> addValueEventListener(
        query: Query,
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener

    fun <ENTITY> addCommentsValueListener(
        query: Query,
        entity: ENTITY?,
        valueEventListener: (CommentsCounter?, ENTITY?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener

    /**
     * Reads the counter once instead of listening for changes.
     */
    fun <ENTITY> addCommentsSingleValueListener(
        query: Query,
        entity: ENTITY?,
        valueEventListener: (CommentsCounter?, ENTITY?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener
}
