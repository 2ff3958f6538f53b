/*
 * Bus event pairing a class simple name with a PAUSE or DESTROY lifecycle type.
 */
package com.solledex.wallahamal.listeners.bus

class PostLifecycleEvent(val classSimpleName: String, val type: Type) {
    enum class Type {
        PAUSE,
        DESTROY
    }
}
