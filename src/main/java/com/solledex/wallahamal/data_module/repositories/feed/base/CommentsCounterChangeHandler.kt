/*
 * Reacts to a remote comments counter change by loading the matching local post for the
 * repository's feed type. The loaded post goes to CommentsCounterConsumer, which stores the new
 * count, and a failed load goes to CommentsCounterErrorConsumer, which logs it.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.wallahamal.data.data_store.fire_base.FireBaseAction
import com.solledex.wallahamal.objects.CommentsCounter

class CommentsCounterChangeHandler(val repository: BaseFeedRepository)
    : Function4<CommentsCounter?, String?, String?, FireBaseAction.VALUE_ACTIONS, Unit> {
    override fun invoke(commentsCounter: CommentsCounter?, postKey: String?,
                        prevChildKey: String?, action: FireBaseAction.VALUE_ACTIONS) {
        // Events without a post key or a counter are dropped, and the previous child key and
        // action are never read; the subscription joins the repository's composite disposable, so
        // disposing that composite cancels a pending lookup.
        if (postKey != null && commentsCounter != null) repository.compositeDisposable.add(
                repository.roomDataStore.getPost(postKey, repository.feedType)
                        .subscribe(
                                CommentsCounterConsumer(commentsCounter, this),
                                CommentsCounterErrorConsumer(this)
                        ))

    }
}
