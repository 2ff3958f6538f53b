/*
 * Reacts to a change in a post's comment counter. It loads the cached post for the repository's
 * current feed type from Room, replaces its comment count with the new value, and writes it back
 * through updateExistingLocalPosts with commentsUpdate set. The subscription is added to the
 * repository's compositeDisposable, so clearing that container cancels a pending lookup.
 */
package com.solledex.wallahamal.data.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction
import com.solledex.wallahamal.objects.CommentsCounter

/**
 * Listens for a Post comments value change
 */
internal class PostCommentsCountEventListener(private val repository: BaseFeedRepository) :
    Function4<CommentsCounter?, String?, String?, FireBaseAction.VALUE_ACTIONS, Unit> {
    override fun invoke(
        commentsCounter: CommentsCounter?,
        postKey: String?,
        postOrComment: String?,
        action: FireBaseAction.VALUE_ACTIONS
    ) {
        // Without a key there is no row to load, and without a counter there is no value to write,
        // so the change is dropped.
        if (postKey == null || commentsCounter == null) return
        repository.compositeDisposable.add(repository.roomDataStore.getPost(postKey, repository.feedType)
            .subscribe(
                { cachedPost ->
                    cachedPost.commentsCounter = commentsCounter.counter
                    repository.updateExistingLocalPosts(
                        listOf(cachedPost),
                        commentsUpdate = true
                    )
                    repository.logD("Post Comments Value change ${cachedPost.commentsCounter}")
                }, {
                    repository.logD("Post Comments Value change error ${it.message}")
                }
            ))
    }
}
