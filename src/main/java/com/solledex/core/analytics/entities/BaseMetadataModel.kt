package com.solledex.core.analytics.entities

import android.os.Bundle

/**
 * String parameters attached to an analytics event or screen view. Subclasses add theirs in their
 * constructors; adding a key again replaces its value.
 */
open class BaseMetadataModel {

    private val params = Bundle()

    fun add(key: String, value: String?) {
        params.putString(key, value)
    }

    fun getParams(): Bundle = params
}
