/*
 * Logs at debug level, through the repository, the message of a failure to load the post whose
 * comments count changed; the error is not passed on any further.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import com.solledex.core.utils.kotlin_extensions.logD

import io.reactivex.functions.Consumer

internal class CommentsCounterErrorConsumer(
        private val handler: CommentsCounterChangeHandler)
    : Consumer<Throwable> {

    override fun accept(t: Throwable) {
        handler.repository.logD("Post Comments Value change error ${t.message}")
    }
}
