/*
 * A Callable that returns the constant 1 on every call.
 */
package com.solledex.wallahamal.data_module.repositories.feed.base

import java.util.concurrent.Callable

internal object FetchFirstPostsPublishLoadingSingle
    : Callable<Int> {

    override fun call(): Int = 1

}
