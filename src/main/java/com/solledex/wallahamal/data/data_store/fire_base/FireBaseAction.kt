/*
 * Groups two enums that label the events passed to listener callbacks: whole-value events and
 * per-child events.
 */
package com.solledex.wallahamal.data.data_store.fire_base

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
