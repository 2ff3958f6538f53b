/*
 * Copies a received comments count onto the loaded local post, saves it through the repository and
 * logs the stored value.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.data.entities.PostRoomEntity
import com.solledex.wallahamal.objects.CommentsCounter

import io.reactivex.functions.Consumer

internal class CommentsCounterConsumer(
        private val commentsCounter: CommentsCounter,
        private val handler: CommentsCounterChangeHandler
) : Consumer<PostRoomEntity> {

    override fun accept(t: PostRoomEntity) {
        // The count is set before saving so that the written row carries it.
        t.commentsCounter = commentsCounter.counter
        // The post is wrapped in a one-item list, and the flag is passed through to the repository
        // unchanged.
        handler.repository.updateExistingLocalPosts(listOf(t), true)
        handler.repository.logD("Post Comments Value change ${t.commentsCounter}")
    }
}
