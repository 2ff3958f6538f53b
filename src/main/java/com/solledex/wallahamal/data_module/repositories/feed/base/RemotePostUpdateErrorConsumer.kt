/*
 * Logs at error level, through the repository, a failure to load the local post for a remote
 * update, and includes the post key in the message.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.logE

import io.reactivex.functions.Consumer

internal class RemotePostUpdateErrorConsumer(private val listener: RemotePostsUpdatesListener,
                                             private val postKey: String
) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        listener.repository.logE("onRemotePostUpdate postKey = $postKey error: ${t.message}")
    }

}
