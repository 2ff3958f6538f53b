package com.solledex.core.utils.kotlin_extensions

import android.util.Log

/**
 * Logs under the simple class name of the receiver, e.g. logD("start") inside a class.
 */
fun Any.logD(message: String) {
    Log.d(javaClass.simpleName, message)
}

fun Any.logE(message: String) {
    Log.e(javaClass.simpleName, message)
}

/**
 * Same as the receiver forms, for callers that pass the object, e.g. logD(this, "start").
 */
@JvmName("logDFor")
fun logD(any: Any, message: String) {
    any.logD(message)
}

@JvmName("logEFor")
fun logE(any: Any, message: String) {
    any.logE(message)
}

/**
 * A new HashMap holding the same entries.
 */
fun <K, V> Map<K, V>.toMutableCopy(): HashMap<K, V> = HashMap(this)
