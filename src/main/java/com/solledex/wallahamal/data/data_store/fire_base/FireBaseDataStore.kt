/*
 * Reads Firebase Realtime Database queries and turns snapshots into typed objects for callers. The
 * fetch methods wrap a one-shot listener in an RxJava Single and map the snapshot to Post values.
 * The listener methods all build a ValueEventListener or ChildEventListener through the two
 * private factories and register it on the query. All except the single-post variant hand that
 * listener back. Callbacks receive the decoded value, the snapshot key and a FireBaseAction enum,
 * and value callbacks also get back a caller-supplied object. The class holds no state of its own.
 */
package com.solledex.wallahamal.data.data_store.fire_base

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.solledex.wallahamal.objects.CommentsCounter
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Post
import io.reactivex.Single

class FireBaseDataStore : IFireBaseDataStore {

    /**
     * Decodes the snapshot into a Post and stamps it with the snapshot's key. Yields null when the
     * snapshot is null or holds nothing that converts to Post, and callers use that null to skip
     * or fail the entry.
     */
    private fun buildPost(postDataSnapshot: DataSnapshot?): Post? {
        val post =
            postDataSnapshot?.getValue(Post::class.java)

        if (post != null) {
            post.setKey(postDataSnapshot?.key)
            return post
        }
        return null
    }

    /**
     * Fills key and uid from the snapshot key only where each is still null, so existing values
     * win. For example, a post with key "a" and no uid, given "b", keeps key "a" and gets uid "b".
     * A null key leaves the post unchanged.
     */
    override fun buildPost(post: Post, dataSnapshotKey: String?): Post {
        dataSnapshotKey?.let {
            if (post.key == null) {
                post.key = it
            }
            if (post.uid == null) {
                post.uid = it
            }
        }
        return post
    }

    /**
     * Reads the query once and emits the Post it holds. keepSynced is set before the listener is
     * added, and a cancelled read becomes an error carrying the database message.
     */
    override fun fetchPost(query: Query): Single<Post> {
        return Single.create<DataSnapshot> {
            query.keepSynced(true)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    it.onSuccess(p0)
                }

                override fun onCancelled(p0: DatabaseError) {
                    it.onError(Throwable(p0.message))
                }

            })
        }.flatMap {
            // buildPost can return null here. RxJava 2's Single.fromCallable turns a null result
            // into a NullPointerException error, so a missing or unconvertible post arrives as
            // onError rather than onSuccess.
            val post = buildPost(it)
            Single.fromCallable {
                post
            }
        }
    }

    /**
     * Reads the query once and converts each direct child into a Post, in the order the snapshot
     * lists the children.
     */
    override fun fetchPosts(query: Query): Single<List<Post>> {
        return Single.create<DataSnapshot> {
            query.keepSynced(true)
            query.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(p0: DataSnapshot) {
                    it.onSuccess(p0)
                }

                override fun onCancelled(p0: DatabaseError) {
                    it.onError(Throwable(p0.message))
                }

            })
        }.flatMap {
            val posts = mutableListOf<Post>()
            // Children that do not decode are skipped, so the list can be shorter than the child
            // count, and it is empty when the query matches nothing.
            it.children.forEach {
                buildPost(it)?.let { it1 ->
                    posts.add(it1)
                }
            }
            Single.just(posts)
        }

    }


    /**
     * Registers a persistent listener that decodes CommentsCounter values, and entity is handed
     * back unchanged on every callback alongside the counter.
     */
    override fun <ENTITY> addCommentsValueListener(
        query: Query,
        entity: ENTITY,
        valueEventListener: (CommentsCounter?, ENTITY?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        return addValueEventListener(
            query,
            CommentsCounter::class.java,
            entity,
            valueEventListener
        )

    }

    /**
     * One-shot counterpart of addCommentsValueListener: the callback fires once, for the current
     * value or for a cancellation.
     */
    override fun <ENTITY> addCommentsSingleValueListener(
        query: Query,
        entity: ENTITY,
        valueEventListener: (CommentsCounter?, ENTITY?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        return addSingleValueEventEventListener(
            query,
            CommentsCounter::class.java,
            entity,
            valueEventListener
        )

    }

    /**
     * Persistent Post listener with no caller object (MODEL is Void, passed as null). The action
     * is dropped, so a cancelled listener and an absent value both reach the callback as (null,
     * null).
     */
    override fun addPostValueListener(
        query: Query,
        onValueEventListener: (Post?, dataSnapshotKey: String?) -> Unit
    ): ValueEventListener {
        return addValueEventListener(
            query,
            Post::class.java, null
        ) { dataClass: Post?, _: Void?, dataSnapshotKey: String?, _: FireBaseAction.VALUE_ACTIONS ->
            onValueEventListener(dataClass, dataSnapshotKey)
        }
    }

    /**
     * One-shot Post read that keeps the action in the callback. A null query does nothing and the
     * callback never runs. Unlike the other listener methods, it sets keepSynced itself and
     * returns nothing.
     */
    fun addPostSingleValueListener(
        postQuery: Query?,
        onValueEventListener: (Post?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ) {
        postQuery?.let { query ->
            query.keepSynced(true)
            addSingleValueEventEventListener(
                query,
                Post::class.java, null
            ) { dataClass: Post?, _: Void?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS ->
                onValueEventListener(dataClass, dataSnapshotKey, valueAction)
            }
        }
    }

    /**
     * Same as addChildEventListener, with HashTag as the target type.
     */
    override fun addHashTagsChildListener(
        query: Query,
        hashTagsChildListener: (HashTag?, dataSnapshotKey: String?, FireBaseAction.CHILD_ACTIONS) -> Unit
    ): ChildEventListener {
        val childEventListener =
            getChildEventListener(HashTag::class.java, hashTagsChildListener)
        query.addChildEventListener(childEventListener)
        return childEventListener
    }

    /**
     * Builds a child listener for classType, attaches it to the query and returns that same
     * instance, which is the one Query.removeEventListener needs to stop updates.
     */
    override fun <ENTITY> addChildEventListener(
        classType: Class<ENTITY>,
        query: Query,
        onChildChangedListener: (ENTITY?, String?, FireBaseAction.CHILD_ACTIONS) -> Unit
    ): ChildEventListener {
        val childEventListener = getChildEventListener(classType, onChildChangedListener)
        query.addChildEventListener(childEventListener)
        return childEventListener
    }


    /**
     * Registers for one read only: the database calls the listener once and then drops it.
     */
    private fun <ENTITY, MODEL> addSingleValueEventEventListener(
        query: Query,
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        val valueListener = getValueEventListener(classType, modelToReturn, valueEventListener)
        query.addListenerForSingleValueEvent(valueListener)
        return valueListener
    }

    /**
     * Registers a listener that fires with the current value and again after every change until it
     * is removed.
     */
    override fun <ENTITY, MODEL> addValueEventListener(
        query: Query,
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        val valueListener = getValueEventListener(classType, modelToReturn, valueEventListener)
        query.addValueEventListener(valueListener)
        return valueListener
    }

    /**
     * Adapts a ValueEventListener to the callback: each event decodes the snapshot into classType
     * and passes modelToReturn through untouched.
     */
    private fun <ENTITY, MODEL> getValueEventListener(
        classType: Class<ENTITY>,
        modelToReturn: MODEL?,
        valueEventListener: (ENTITY?, MODEL?, dataSnapshotKey: String?, valueAction: FireBaseAction.VALUE_ACTIONS) -> Unit
    ): ValueEventListener {
        return object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val value =
                    dataSnapshot.getValue(classType)
                // A snapshot whose value is null, such as a missing node, is still reported as
                // DATA_CHANGE, but with both entity and key null instead of the snapshot's key.
                if (value != null) {
                    valueEventListener(
                        value,
                        modelToReturn,
                        dataSnapshot.key,
                        FireBaseAction.VALUE_ACTIONS.DATA_CHANGE
                    )
                } else {
                    valueEventListener(
                        null,
                        modelToReturn,
                        null,
                        FireBaseAction.VALUE_ACTIONS.DATA_CHANGE
                    )
                }
            }

            /**
             * Cancellation carries no entity or key, and only the CANCELLED action marks it.
             */
            override fun onCancelled(error: DatabaseError) {
                valueEventListener(null, modelToReturn, null, FireBaseAction.VALUE_ACTIONS.CANCELLED)
            }
        }
    }


    /**
     * Adapts a ChildEventListener to the callback and tags each event with its CHILD_ACTIONS
     * value. The previous-sibling key the database supplies is ignored.
     */
    private fun <ENTITY> getChildEventListener(
        classType: Class<ENTITY>,
        onChildChangedListener: (ENTITY?, String?, FireBaseAction.CHILD_ACTIONS) -> Unit
    ): ChildEventListener {
        return object : ChildEventListener {
            override fun onChildMoved(p0: DataSnapshot, p1: String?) {
                // A child whose value decodes to null produces no callback at all, here and in the
                // three handlers below.
                p0.getValue(classType)?.let {
                    onChildChangedListener(
                        it,
                        p0.key,
                        FireBaseAction.CHILD_ACTIONS.CHILD_MOVED
                    )
                }
            }

            override fun onChildChanged(p0: DataSnapshot, p1: String?) {
                p0.getValue(classType)?.let {
                    onChildChangedListener(
                        it,
                        p0.key,
                        FireBaseAction.CHILD_ACTIONS.CHILD_CHANGED
                    )
                }
            }

            override fun onChildAdded(p0: DataSnapshot, p1: String?) {
                p0.getValue(classType)?.let {
                    onChildChangedListener(
                        it,
                        p0.key,
                        FireBaseAction.CHILD_ACTIONS.CHILD_ADDED
                    )
                }
            }

            override fun onChildRemoved(p0: DataSnapshot) {
                p0.getValue(classType)?.let {
                    onChildChangedListener(
                        it,
                        p0.key,
                        FireBaseAction.CHILD_ACTIONS.CHILD_REMOVED
                    )
                }
            }

            /**
             * Cancellation is the only child event delivered with a null entity and key.
             */
            override fun onCancelled(p0: DatabaseError) {
                onChildChangedListener(null, null, FireBaseAction.CHILD_ACTIONS.CANCELLED)
            }

        }

    }
}
