/*
 * Given the stored local copy of a post, checks whether a remote update is newer and, if so,
 * fetches the post once from Firebase by its query. The fetched post gets its key restored. It is
 * then handed to the caller's callback if one was given, or otherwise saved through the repository
 * with the update's timestamp.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostUpdate

import io.reactivex.functions.Consumer

internal class RemotePostUpdateConsumer(
        private val listener: RemotePostsUpdatesListener,
        private val postUpdate: PostUpdate,
        private val postKey: String,
        private val onNewUpdate: Function3<Post?, Long?, String?, Unit>?
) : Consumer<PostRoomEntity> {
    override fun accept(t: PostRoomEntity) {
        // Only a strictly later update timestamp triggers a fetch, so a remote 200 against a local
        // 200 does nothing.
        if (postUpdate.last_update_timestamp > t.lastUpdateTimestamp) {
            val postValueListener = object : Function3<Post?, String?, FireBaseAction.VALUE_ACTIONS, Unit> {
                override fun invoke(post: Post?, key: String?, action: FireBaseAction.VALUE_ACTIONS) {
                    // Value events other than data change are ignored.
                    if (action == FireBaseAction.VALUE_ACTIONS.DATA_CHANGE) {
                        listener.repository.logD("onRemotePostUpdate value ${post?.content}")
                        // A missing remote post reaches the callback with a null post and a null
                        // timestamp; without a callback, nothing happens.
                        if (post == null) onNewUpdate?.invoke(null, null, postKey)
                        else {
                            // The key comes from the requested post key, because the listener's
                            // own key argument is not read.
                            post.key = postKey
                            if (onNewUpdate != null) onNewUpdate.invoke(post, postUpdate.last_update_timestamp, postKey)
                            else listener.repository.updateRemotePost(post, postUpdate.last_update_timestamp)
                        }
                    }
                }
            }
            listener.repository.fireBaseDataStore.addPostSingleValueListener(
                    listener.repository.feedQueriesUseCase.getPostQuery(postKey), postValueListener)
        }
    }

}
