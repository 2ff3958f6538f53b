/*
 * Handles a remote post update by loading the local copy of the post for the repository's feed
 * type. It then waits one second, applies RxUtils' single IO schedulers and passes the post to
 * RemotePostUpdateConsumer, or passes any failure to RemotePostUpdateErrorConsumer.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.wallahamal.data.repositories.feed.base.BaseFeedRepository
import com.solledex.core.rx.RxUtils
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostUpdate

import java.util.concurrent.TimeUnit

class RemotePostsUpdatesListener(val repository: BaseFeedRepository)
    : Function3<String, PostUpdate, Function3<Post?, Long?, String?, Unit>?, Unit> {
    override fun invoke(postKey: String, postUpdate: PostUpdate, onNewUpdate: Function3<Post?, Long?, String?, Unit>?) {
        repository.compositeDisposable.add(
                repository.roomDataStore.getPost(postKey, repository.feedType)
                        .delay(1000, TimeUnit.MILLISECONDS)
                        .compose(RxUtils.applySingleIOSchedulers())
                        .subscribe(
                                RemotePostUpdateConsumer(this, postUpdate, postKey, onNewUpdate),
                                RemotePostUpdateErrorConsumer(this, postKey)
                        )
        )
    }
}
