/*
 * Follows the result of the existence check for one post.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.objects.Post

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.functions.Function

internal class PostExistsFunction(private val parent: SubscribeToNewPostsFunction,
                                  private val post: Post)
    : Function<Boolean, SingleSource<out List<Post>>> {

    override fun apply(postExists: Boolean): SingleSource<out List<Post>> {

        return when (postExists) {
            // Only a post that is not yet stored is passed on for saving; an existing one gives an
            // empty list from EmptyPostsCallable.
            false -> parent.repository.checkLocalKeyAndSaveNewPostsSingle(post)

            else -> Single.fromCallable(EmptyPostsCallable)
        }
    }

}
