/*
 * Groups the enums that tag callbacks from Firebase value listeners and child listeners by event
 * kind.
 */
package com.solledex.wallahamal.data_module.data_store.fire_base

sealed class FireBaseAction {
    enum class VALUE_ACTIONS {
        DATA_CHANGE,
        CANCELLED
    }

    enum class CHILD_ACTIONS {
        CHILD_ADDED,
        CHILD_REMOVED,
        CANCELLED,
        CHILD_MOVED,
        CHILD_CHANGED
    }
}
