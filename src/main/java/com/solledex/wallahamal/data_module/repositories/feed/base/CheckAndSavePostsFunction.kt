/*
 * Picks how a fetched batch of remote posts is checked and saved, reading the limit, timestamp and
 * repository from the LoadNextPostsFunction that created it.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.functions.Function

internal class CheckAndSavePostsFunction(private val parent: LoadNextPostsFunction) : Function<List<Post>, CompletableSource> {

    override fun apply(remotePosts: List<Post>): CompletableSource = when {

        // Nothing was fetched, so the step finishes at once without touching storage.
        remotePosts.isEmpty() -> Completable.complete()

        // A full page is checked against the previous post; with limit 20, 20 posts take this
        // branch and 7 posts take the else branch, which checks against getNextPosts for the same
        // timestamp with 1 as its count.
        remotePosts.size == parent.limit ->

            parent.repository.checkPreviousPostAndSavePosts(remotePosts, parent.remotePostTimestamp)
        else ->

            parent.repository.checkNextPostAndSavePosts(remotePosts,
                    parent.repository
                            .roomDataStore
                            .getNextPosts(parent.remotePostTimestamp, 1, parent.repository.feedType)
            )
    }
}
