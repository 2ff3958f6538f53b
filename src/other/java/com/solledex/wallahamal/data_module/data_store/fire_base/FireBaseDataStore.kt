/*
 * Wraps Firebase Realtime Database queries for posts, hash tags and comment counters, either as
 * RxJava Singles that read once or as registered listeners that forward typed results to Kotlin
 * callbacks. Every path converts a DataSnapshot with getValue into the requested class. Value
 * paths go through getValueEventListener and child paths through getChildEventListener, and both
 * tag each callback with a FireBaseAction enum. The register methods return the exact listener
 * instance added to the query, so callers keep it to detach it later. The class holds no state,
 * and each call builds fresh listeners.
 */
package com.solledex.wallahamal.data_module.data_store.fire_base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_ADDED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_MOVED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.CHILD_ACTIONS.CHILD_REMOVED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.VALUE_ACTIONS
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.VALUE_ACTIONS.CANCELLED
import com.solledex.wallahamal.data_module.data_store.fire_base.FireBaseAction.VALUE_ACTIONS.DATA_CHANGE
import com.solledex.wallahamal.objects.CommentsCounter
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post

import io.reactivex.Single

class FireBaseDataStore : IFireBaseDataStore {

    /**
     * Reads the query once and maps each direct child to a Post through the private buildPost,
     * taking the key from the child snapshot. Children whose value maps to null are skipped rather
     * than failing the Single. For example, children a and b where b has no value give a
     * one-element list whose post has key a. A cancelled read fails the Single with a Throwable
     * carrying only the database error message.
     */
    override fun fetchPosts(query: Query): Single<List<Post>> {
        val postsSingle = Single.create<DataSnapshot> { emitter ->
            query.keepSynced(true)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    emitter.onSuccess(p0)
                }

                override fun onCancelled(error: DatabaseError) {
                    emitter.onError(Throwable(error.message))
                }
            })
        }
        // Children are visited in the snapshot's order, which follows the query's ordering.
        return postsSingle.flatMap {
            val postList = ArrayList<Post>()
            for (postChild: DataSnapshot in it.children) {
                buildPost(postChild)?.let {
                    postList.add(it)
                }
            }
            Single.just(postList)
        }
    }

    /**
     * Same one-time read as fetchPosts, but the snapshot itself, not its children, is mapped to a
     * single Post keyed by the snapshot's key.
     */
    override fun fetchPost(query: Query): Single<Post> {
        val postSingle = Single.create<DataSnapshot> { emitter ->
            query.keepSynced(true)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    emitter.onSuccess(p0)
                }

                override fun onCancelled(error: DatabaseError) {
                    emitter.onError(Throwable(error.message))
                }
            })
        }
        return postSingle.flatMap {
            val post = buildPost(it)
            Single.fromCallable {
                post
            }
        }
    }

    /**
     * Returns null when the snapshot is null or its value does not map to a Post. Otherwise the
     * post's key is overwritten with the snapshot key, replacing any key stored in the data.
     */
    private fun buildPost(postDataSnapshot: DataSnapshot?): Post? {
        val post = postDataSnapshot?.getValue(Post::class.java)
        return post?.apply {
            key = postDataSnapshot?.key
        }
    }

    /**
     * Unlike the private overload, this fills key and uid only while they are still null, so
     * stored values win, and a null dataSnapshotKey leaves the post unchanged. Example: key k1 and
     * uid null with dataSnapshotKey x give key k1 and uid x. The same instance is mutated and
     * returned.
     */
    override fun buildPost(post: Post, dataSnapshotKey: String?): Post {
        if (dataSnapshotKey != null) {
            if (post.key == null) {
                post.key = dataSnapshotKey
            }
            if (post.uid == null) {
                post.uid = dataSnapshotKey
            }
        }
        return post
    }

    /**
     * Registers a continuous listener and drops the model and action arguments. As a result, a
     * cancelled listener and a location with no Post both reach the callback as (null, null).
     */
    override fun addPostValueListener(query: Query, onValueEventListener: (Post?, key: String?) -> Unit): ValueEventListener {
        return addValueEventListener(query, Post::class.java, null) { post: Post?, _, key, _ ->
            onValueEventListener.invoke(post, key)
        }

    }

    /**
     * One-time variant that forwards the action as well, so callers can tell CANCELLED apart from
     * empty data. A null query registers nothing and the callback never runs. The listener is not
     * returned, and this method is not part of IFireBaseDataStore.
     */
    fun addPostSingleValueListener(postQuery: Query?, onValueEventListener: (Post?, key: String?, VALUE_ACTIONS) -> Unit) {
        postQuery?.let {
            it.keepSynced(true)
            addSingleValueEventEventListener(it, Post::class.java, null) { post: Post?, _, key: String?, valueAction: VALUE_ACTIONS ->
                onValueEventListener.invoke(post, key, valueAction)
            }
        }
    }

    /**
     * Hash-tag form of addChildEventListener; events whose value does not map to HashTag are
     * dropped by getChildEventListener.
     */
    override fun addHashTagsChildListener(query: Query, hashTagsChildListener: (hashTag: HashTag?, key: String?, CHILD_ACTIONS) -> Unit): ChildEventListener {
        val childEventListener = getChildEventListener(HashTag::class.java) { hashTag: HashTag?, key: String?, childAction: CHILD_ACTIONS ->
            hashTagsChildListener.invoke(hashTag, key, childAction)
        }
        query.addChildEventListener(childEventListener)
        return childEventListener
    }

    /**
     * Registers a child listener for any entity class; the callback gets each child's key with
     * CHILD_ADDED, CHILD_CHANGED, CHILD_MOVED or CHILD_REMOVED.
     */
    override fun <ENTITY> addChildEventListener(
        classType: Class<ENTITY>,
        query: Query,
        onChildChangedListener: (ENTITY?, key: String?, CHILD_ACTIONS) -> Unit
    ): ChildEventListener {
        val childEventListener = getChildEventListener(classType) { it: ENTITY?, key: String?, childAction: CHILD_ACTIONS ->
            onChildChangedListener.invoke(it, key, childAction)
        }
        query.addChildEventListener(childEventListener)
        return childEventListener
    }

    /**
     * Fires at most once via addListenerForSingleValueEvent; the returned instance is the one
     * registered.
     */
    private fun <ENTITY, MODEL> addSingleValueEventEventListener(
        query: Query,
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        val valueEventListener_ = getValueEventListener(classType, modelToReturn
        ) { it: ENTITY?, model: MODEL?, key: String?, valueAction: VALUE_ACTIONS ->
            valueEventListener.invoke(it, model, key, valueAction)
        }
        query.addListenerForSingleValueEvent(valueEventListener_)
        return valueEventListener_
    }

    /**
     * Continuous counterpart: it fires for the current data and on every later change until the
     * returned listener is removed from the query.
     */
    override fun <ENTITY, MODEL> addValueEventListener(
        query: Query,
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        val valueEventListener_ = getValueEventListener(classType, modelToReturn
        ) { it: ENTITY?, model: MODEL?, key: String?, valueAction: VALUE_ACTIONS ->
            valueEventListener.invoke(it, model, key, valueAction)
        }
        query.addValueEventListener(valueEventListener_)
        return valueEventListener_
    }

    /**
     * Builds the adapter shared by both value registration paths. modelToReturn is captured and
     * passed back unchanged on every callback, which ties a result to the object it was requested
     * for. When the value does not map to classType, the key is also sent as null, even though the
     * snapshot has one.
     */
    private fun <ENTITY, MODEL> getValueEventListener(classType: Class<ENTITY>, modelToReturn: MODEL?, valueEventListener: (ENTITY?, MODEL?, key: String?, action: VALUE_ACTIONS) -> Unit): ValueEventListener {
        return object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val dbHashTag = dataSnapshot.getValue(classType)
                if (dbHashTag != null) {
                    valueEventListener.invoke(dbHashTag, modelToReturn, dataSnapshot.key, DATA_CHANGE)
                } else {
                    valueEventListener.invoke(null, modelToReturn, null, DATA_CHANGE)
                }
            }

            /**
             * Cancellation sends a null entity and key with CANCELLED; the database error details
             * are not forwarded.
             */
            override fun onCancelled(databaseError: DatabaseError) {
                valueEventListener.invoke(null, modelToReturn, null, CANCELLED)

            }
        }
    }

    /**
     * Builds the adapter for child events. Each callback maps the child to classType and forwards
     * it with its key and the matching CHILD_ACTIONS value, skipping children whose value maps to
     * null. The previousChild sibling key is not passed on.
     */
    private fun <ENTITY> getChildEventListener(classType: Class<ENTITY>, onChildChangedListener: (dataModel: ENTITY?, key: String?, action: CHILD_ACTIONS) -> Unit): ChildEventListener {
        return object : ChildEventListener {
            override fun onChildMoved(dataSnapshot: DataSnapshot, previousChild: String?) {
                val dbHashTag = dataSnapshot.getValue(classType)
                if (dbHashTag != null) {
                    onChildChangedListener.invoke(dbHashTag, dataSnapshot.key, CHILD_MOVED)
                }
            }

            override fun onChildChanged(dataSnapshot: DataSnapshot, previousChild: String?) {
                val dbHashTag = dataSnapshot.getValue(classType)
                if (dbHashTag != null) {
                    onChildChangedListener.invoke(dbHashTag, dataSnapshot.key, CHILD_CHANGED)
                }
            }

            override fun onChildAdded(dataSnapshot: DataSnapshot, previousChild: String?) {
                val dbHashTag = dataSnapshot.getValue(classType)
                if (dbHashTag != null) {
                    onChildChangedListener.invoke(dbHashTag, dataSnapshot.key, CHILD_ADDED)
                }
            }

            /**
             * A removed child's snapshot still carries its last value, and that value is what gets
             * forwarded.
             */
            override fun onChildRemoved(dataSnapshot: DataSnapshot) {
                val dbHashTag = dataSnapshot.getValue(classType)
                if (dbHashTag != null) {
                    onChildChangedListener.invoke(dbHashTag, dataSnapshot.key, CHILD_REMOVED)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
            }
        }
    }

    /**
     * Continuous CommentsCounter listener; entity passes through as the model argument, so the
     * caller gets back the item whose counter changed.
     */
    override fun <ENTITY> addCommentsValueListener(
        query: Query,
        entity: ENTITY?,
        valueEventListener: (CommentsCounter?, ENTITY?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        return addValueEventListener(query, CommentsCounter::class.java, entity) { commentsCounter: CommentsCounter?, dataModel: ENTITY?, key: String?, action: VALUE_ACTIONS ->
            valueEventListener.invoke(commentsCounter, dataModel, key, action)
        }
    }

    /**
     * One-time version of addCommentsValueListener with the same argument passing.
     */
    override fun <ENTITY> addCommentsSingleValueListener(
        query: Query,
        entity: ENTITY?,
        valueEventListener: (CommentsCounter?, ENTITY?, key: String?, action: VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        return addSingleValueEventEventListener(query, CommentsCounter::class.java, entity) { commentsCounter: CommentsCounter?, dataModel: ENTITY?, key: String?, action: VALUE_ACTIONS ->
            valueEventListener.invoke(commentsCounter, dataModel, key, action)
        }
    }
}
