/*
 * For each incoming post, checks by key and feed type whether it is already stored locally, and
 * PostExistsFunction then either saves the post or yields an empty list.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.objects.Post

import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class SubscribeToNewPostsFunction(
        val repository: BaseFeedRepository)
    : Function<Post, SingleSource<out List<Post>>> {

        override fun apply(it: Post) =
                repository.roomDataStore
                        .checkPostExist(it.key, repository.feedType)
                        .flatMap(PostExistsFunction(this, it))
}
