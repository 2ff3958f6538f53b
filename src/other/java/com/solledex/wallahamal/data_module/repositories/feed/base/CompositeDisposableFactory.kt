/*
 * Function object that creates a new, empty CompositeDisposable each time it is invoked, so
 * separate callers never share one instance.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import io.reactivex.disposables.CompositeDisposable

object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke(): CompositeDisposable {
        return CompositeDisposable()
    }
}
