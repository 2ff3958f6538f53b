/*
 * Declares the queries a feed needs: subclasses supply Firebase Query objects for first pages,
 * later pages, new posts, single posts, updates and removals, while the comments counter query is
 * shared.
 */
package com.solledex.wallahamal.data.data_store.use_cases

import com.google.firebase.database.Query
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.objects.Post

abstract class FeedQueryUseCase {
    abstract fun getFirstPostsQuery(minTimestamp: Long): Query
    abstract fun getFirstPostsQuery(): Query
    abstract fun getPostsFetchQuery(maxTimestamp: Long,limit: Int, post: Post?): Query
    abstract fun getNewPostQuery() : Query
    abstract fun getNewPostQuery(minTimestamp: Long) : Query
    abstract fun getPostQuery(key: String) : Query
    abstract fun getPostsUpdatesQuery() : Query
    abstract fun getPostsRemovesQuery() : Query
    /**
     * Not abstract, so every subclass returns the same counter reference for a given post key.
     */
    fun getCommentsCounterQuery(key: String) : Query = FirebaseDataBaseManager.getInstance().getCommentsCounterRef(key)

}
