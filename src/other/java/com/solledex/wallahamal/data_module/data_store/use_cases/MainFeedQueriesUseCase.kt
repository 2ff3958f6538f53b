/*
 * Supplies the main feed's queries by delegating every call to the FirebaseDataBaseManager
 * singleton with the general post queries. It also adds hashtag, pinned and archive lookups that
 * only this feed has. The class holds no state, so its methods can be called in any order.
 */
package com.solledex.wallahamal.data_module.data_store.use_cases

import com.google.firebase.database.Query
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.objects.Post

class MainFeedQueriesUseCase : FeedQueryUseCase() {

    override fun getFirstPostsQuery(minTimestamp: Long): Query =
        FirebaseDataBaseManager.getInstance().getFirstPostsPageQuery(minTimestamp)

    override fun getFirstPostsQuery(): Query =
        FirebaseDataBaseManager.getInstance().getFirstPostsPageQuery()

    /**
     * A non-null post adds its timestamp as a second bound next to maxTimestamp, while a null post
     * leaves maxTimestamp as the only bound.
     */
    override fun getPostsFetchQuery(maxTimestamp: Long, limit: Int, post: Post?): Query {
        return post?.let {
            FirebaseDataBaseManager.getInstance().getPostsPageQuery(maxTimestamp, it.timestamp)
        } ?: FirebaseDataBaseManager.getInstance().getPostsPageQuery(maxTimestamp)
    }

    override fun getNewPostQuery(minTimestamp: Long): Query =
        FirebaseDataBaseManager.getInstance().getNewPostQuery(minTimestamp)

    override fun getNewPostQuery(): Query = FirebaseDataBaseManager.getInstance().getNewPostQuery()

    override fun getPostQuery(key: String) : Query{
        return FirebaseDataBaseManager.getInstance().getPostRefOfId(key)
    }

    override fun getPostsUpdatesQuery(): Query {
        return FirebaseDataBaseManager.getInstance().postsUpdatesQuery
    }

    override fun getPostsRemovesQuery(): Query {
        return FirebaseDataBaseManager.getInstance().postsRemovesQuery
    }

    fun getHashTagSummeryQuery(): Query = FirebaseDataBaseManager.getInstance().hashtagSummeryQuery

    fun getHotHashTagsQuery(): Query = FirebaseDataBaseManager.getInstance().hotHashtags

    fun getStickyPostQuery(): Query = FirebaseDataBaseManager.getInstance().pinnedArticle

    fun getPinnedPostKeyQuery(): Query = FirebaseDataBaseManager.getInstance().pinnedPostKey

    /**
     * Unlike the other queries this one is nullable and is passed straight from the manager, so
     * callers must handle a null result for the given key.
     */
    fun getPinnedPostFromArchiveQuery(pinnedPostKey: String): Query? {
        return FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(pinnedPostKey)
    }
}
