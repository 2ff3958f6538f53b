/*
 * Connectivity view state that defaults to connected until set otherwise.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state

data class NetworkResultState(
    var isConnected: Boolean = true
)
