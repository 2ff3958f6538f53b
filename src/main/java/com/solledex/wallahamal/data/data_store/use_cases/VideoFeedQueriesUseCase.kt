/*
 * Builds the video feed's queries under the same FeedQueryUseCase contract. Pages, new-post
 * lookups and single-post lookups go to the manager's video-specific calls, so code holding a
 * FeedQueryUseCase can use this type or the main one unchanged.
 */
package com.solledex.wallahamal.data.data_store.use_cases

import com.google.firebase.database.Query
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.objects.Post

class VideoFeedQueriesUseCase : FeedQueryUseCase() {
    override fun getFirstPostsQuery(minTimestamp: Long): Query = FirebaseDataBaseManager.getInstance().getFirstVideoPostsPageQuery(minTimestamp)
    override fun getFirstPostsQuery(): Query = FirebaseDataBaseManager.getInstance().getFirstVideoPostsPageQuery()
    /**
     * Same branching as the main feed: a non-null post adds its timestamp to the video page query,
     * and null uses maxTimestamp alone.
     */
    override fun getPostsFetchQuery(maxTimestamp: Long, limit: Int, post: Post?): Query =
        (post?.let { post: Post ->  FirebaseDataBaseManager.getInstance().getVideoPostsPageQuery(maxTimestamp,post.timestamp) } ?: run { FirebaseDataBaseManager.getInstance().getVideoPostsPageQuery(maxTimestamp) })

    override fun getNewPostQuery(): Query = FirebaseDataBaseManager.getInstance().getNewVideoPostQuery()
    override fun getNewPostQuery(minTimestamp: Long): Query = FirebaseDataBaseManager.getInstance().getNewVideoPostQuery(minTimestamp)
    override fun getPostQuery(key: String): Query = FirebaseDataBaseManager.getInstance().getVideoPostRefOfId(key)
    /**
     * These two reuse the general post update and removal queries.
     */
    override fun getPostsUpdatesQuery(): Query = FirebaseDataBaseManager.getInstance().getPostsUpdatesQuery()
    override fun getPostsRemovesQuery(): Query = FirebaseDataBaseManager.getInstance().getPostsRemovesQuery()
}
