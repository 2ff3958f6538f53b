/*
 * Splits a list of remote posts into single emissions and asks the repository, once per post,
 * whether its writer is blocked.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.objects.Post

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

internal class FetchPostsAndSetBlockedWritersFunction(
        val repository: BaseFeedRepository
) : Function<List<@JvmSuppressWildcards Post>, ObservableSource<out Post>> {

    /**
     * flatMap merges the per-post results, so the output order can differ from the list order.
     */
    override fun apply(it: List<Post>): ObservableSource<out Post> =
            Observable.fromIterable(it)
                    .flatMap(RemotePostBlockedWriterFunction(this))

}
