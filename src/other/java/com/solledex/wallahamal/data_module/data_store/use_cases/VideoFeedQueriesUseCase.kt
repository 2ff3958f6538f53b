/*
 * Supplies the video feed's queries, mirroring the main feed's paging, new-post and single-post
 * lookups through video-specific manager queries. It shares the same updates and removes queries
 * as the main feed. Like the main feed it holds no state and delegates every call to the
 * FirebaseDataBaseManager singleton.
 */
package com.solledex.wallahamal.data_module.data_store.use_cases

import com.google.firebase.database.Query
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.objects.Post

class VideoFeedQueriesUseCase : FeedQueryUseCase() {
    override fun getFirstPostsQuery(minTimestamp: Long): Query =
        FirebaseDataBaseManager.getInstance().getFirstVideoPostsPageQuery(minTimestamp)

    override fun getFirstPostsQuery(): Query =
        FirebaseDataBaseManager.getInstance().getFirstVideoPostsPageQuery()

    /**
     * Branches the same way as the main feed: a non-null post contributes its timestamp as a
     * second bound, otherwise only maxTimestamp applies.
     */
    override fun getPostsFetchQuery(
        maxTimestamp: Long,
        limit: Int,
        post: Post?
    ): Query = post?.let {
        FirebaseDataBaseManager.getInstance()
            .getVideoPostsPageQuery(maxTimestamp, it.timestamp)
    } ?: FirebaseDataBaseManager.getInstance().getVideoPostsPageQuery(maxTimestamp)

    override fun getNewPostQuery(minTimestamp: Long): Query =
        FirebaseDataBaseManager.getInstance().getNewVideoPostQuery(minTimestamp)

    override fun getNewPostQuery(): Query =
        FirebaseDataBaseManager.getInstance().getNewVideoPostQuery()

    override fun getPostQuery(key: String): Query {
        return FirebaseDataBaseManager.getInstance().getVideoPostRefOfId(key)
    }

    override fun getPostsUpdatesQuery(): Query =
        FirebaseDataBaseManager.getInstance().postsUpdatesQuery

    override fun getPostsRemovesQuery(): Query =
        FirebaseDataBaseManager.getInstance().postsRemovesQuery
}
