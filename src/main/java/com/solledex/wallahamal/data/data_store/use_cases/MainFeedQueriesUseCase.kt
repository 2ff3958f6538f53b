/*
 * Builds the main feed's queries by delegating each call to the FirebaseDataBaseManager singleton,
 * fetched again on every call. It fulfils the FeedQueryUseCase contract and adds hashtag,
 * sticky-post and pinned-post lookups, which are reachable only through this concrete type.
 */
package com.solledex.wallahamal.data.data_store.use_cases

import com.google.firebase.database.Query
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.objects.Post

class MainFeedQueriesUseCase : FeedQueryUseCase() {
    override fun getFirstPostsQuery(minTimestamp: Long): Query = FirebaseDataBaseManager.getInstance().getFirstPostsPageQuery(minTimestamp)
    override fun getFirstPostsQuery(): Query = FirebaseDataBaseManager.getInstance().getFirstPostsPageQuery()
    /**
     * With a post, the page query gets both maxTimestamp and that post's timestamp. With null, it
     * falls back to the overload that takes maxTimestamp alone.
     */
    override fun getPostsFetchQuery(maxTimestamp: Long, limit: Int, post: Post?): Query =
        (post?.let { post: Post ->  FirebaseDataBaseManager.getInstance().getPostsPageQuery(maxTimestamp,post.timestamp) } ?: run { FirebaseDataBaseManager.getInstance().getPostsPageQuery(maxTimestamp) })

    override fun getNewPostQuery(): Query = FirebaseDataBaseManager.getInstance().getNewPostQuery()
    override fun getNewPostQuery(minTimestamp: Long): Query = FirebaseDataBaseManager.getInstance().getNewPostQuery(minTimestamp)
    override fun getPostQuery(key: String): Query = FirebaseDataBaseManager.getInstance().getPostRefOfId(key)
    /**
     * Updates and removals use the same manager queries as the video feed, not feed-specific ones.
     */
    override fun getPostsUpdatesQuery(): Query = FirebaseDataBaseManager.getInstance().getPostsUpdatesQuery()
    override fun getPostsRemovesQuery(): Query = FirebaseDataBaseManager.getInstance().getPostsRemovesQuery()

    fun getHashTagSummeryQuery(): Query = FirebaseDataBaseManager.getInstance().getHashtagSummeryQuery()
    fun getHotHashTagsQuery(): Query =
        FirebaseDataBaseManager.getInstance().getHotHashtags()

    fun getStickyPostQuery(): Query =
        FirebaseDataBaseManager.getInstance().getPinnedArticle()

    fun getPinnedPostKeyQuery(): Query =
        FirebaseDataBaseManager.getInstance().getPinnedPostKey()

    /**
     * Unlike the other methods, this returns a nullable Query, so callers must handle null.
     */
    fun getPinnedPostFromArchiveQuery(pinnedPostKey: String): Query? =
        FirebaseDataBaseManager.getInstance().getArchivePostRefOfId(pinnedPostKey)

}
