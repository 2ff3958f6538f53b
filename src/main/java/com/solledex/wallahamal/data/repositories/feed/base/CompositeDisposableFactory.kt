/*
 * Returns a new RxJava CompositeDisposable each time it is invoked as a function.
 */
package com.solledex.wallahamal.data.repositories.feed.base

import io.reactivex.disposables.CompositeDisposable

internal object CompositeDisposableFactory : () -> CompositeDisposable {
    override fun invoke() = CompositeDisposable()
}
