/*
 * Declares the feed query contract: subclasses map each abstract call to their own database
 * queries, so callers can page and watch posts without knowing which feed they serve.
 */
package com.solledex.wallahamal.data_module.data_store.use_cases

import com.google.firebase.database.Query
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.objects.Post

abstract class FeedQueryUseCase {

    abstract fun getFirstPostsQuery(minTimestamp: Long): Query
    abstract fun getFirstPostsQuery(): Query

    abstract fun getPostsFetchQuery(maxTimestamp: Long, limit: Int, post: Post?): Query
    abstract fun getNewPostQuery(minTimestamp: Long): Query
    abstract fun getNewPostQuery(): Query

    abstract fun getPostQuery(key: String): Query

    abstract fun getPostsUpdatesQuery(): Query
    abstract fun getPostsRemovesQuery(): Query

    /**
     * Not open, so every feed resolves a post's comment counter through the same singleton
     * reference.
     */
    fun getCommentsCounterQuery(key: String): Query{
        return FirebaseDataBaseManager.getInstance().getCommentsCounterRef(key)
    }
}
