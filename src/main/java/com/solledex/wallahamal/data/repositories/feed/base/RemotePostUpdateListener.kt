/*
 * Handles a remote data change for one post. On a DATA_CHANGE action it sends the post, with its
 * key taken from the constructor, either to the onNewUpdate callback or, when there is no
 * callback, to repository.updateRemotePost. Both receive last_update_timestamp from the PostUpdate
 * the listener was built with. Every other action type is ignored.
 */
package com.solledex.wallahamal.data.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostUpdate

/**
 * Listens for changes on a single post on remote database
 */
internal class RemotePostUpdateListener(
    private val repository: BaseFeedRepository,
    private val onNewUpdate: ((Post?, Long?, String) -> Unit)?,
    private val postKey: String,
    private val postUpdate: PostUpdate
) : Function3<Post?, String?, FireBaseAction.VALUE_ACTIONS, Unit> {
    override fun invoke(post: Post?, postKeyNotUsed: String?, action: FireBaseAction.VALUE_ACTIONS) {
        if (action == FireBaseAction.VALUE_ACTIONS.DATA_CHANGE) {
            repository.logD("onRemotePostUpdate value ${post?.content}")
            // A null post reaches the callback with a null timestamp; when no callback is set,
            // nothing happens.
            if (post == null) onNewUpdate?.invoke(null, null, postKey)
            else {
                post.key = postKey
                // The elvis fallback runs only when onNewUpdate is null, because a non-null
                // callback returns Unit.
                onNewUpdate?.invoke(post, postUpdate.last_update_timestamp, postKey)
                    ?: repository.updateRemotePost(post, postUpdate.last_update_timestamp)
            }
        }
    }
}
