/*
 * Takes the local posts paired with one remote post entity and decides whether more posts must be
 * fetched. If so, it builds the fetch query and fetches posts with their blocked flags set, then
 * passes each fetched list to CheckAndSavePostsFunction. That function reads this instance's
 * public repository, limit and timestamp, so the values given here also pick its save path.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.convertPostRoomEntityListToPostList
import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import android.util.Pair

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.data.entities.PostRoomEntity

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class LoadNextPostsFunction(
        val repository: BaseFeedRepository,
        val remotePostTimestamp: Long,
        val limit: Int)
    : Function<Pair<List<PostRoomEntity>, PostRoomEntity>, CompletableSource> {

        override fun apply(pair: Pair<List<PostRoomEntity>, PostRoomEntity>): CompletableSource {

            val localPosts = pair.first
            val remotePost = pair.second

            // Fetching is skipped only when local posts exist, the remote key is set (non-zero)
            // and it equals the first local post's key; in every other case a query is built.
            if (localPosts.isNotEmpty())
                if (remotePost.postLocalKey != 0L)
                    if (remotePost.postLocalKey == localPosts.first().postLocalKey) {

                        return Completable.complete()
                    }

            // With no local posts, the query gets null as its reference post; otherwise it gets
            // the first local post, converted to a Post.
            val query = when (localPosts.isEmpty()) {
                true -> {

                    repository.logD("loadNextPosts db posts.isEmpty")

                    repository.feedQueriesUseCase
                            .getPostsFetchQuery(remotePostTimestamp, limit, null)
                }

                else -> {

                    repository.logD("loadNextPosts db size = ${localPosts.size}")

                    repository.feedQueriesUseCase
                            .getPostsFetchQuery(remotePostTimestamp, limit,
                                    convertPostRoomEntityListToPostList(localPosts).first())
                }
            }

            // Each list of posts emitted by the fetch goes to CheckAndSavePostsFunction, which is
            // given this instance.
            return repository.fetchPostsAndSetBlockedWriters(query)
                    .flatMapCompletable(CheckAndSavePostsFunction(this))
        }
}
