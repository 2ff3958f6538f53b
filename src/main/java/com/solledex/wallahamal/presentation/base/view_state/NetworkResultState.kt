package com.solledex.wallahamal.presentation.base.view_state

/**
 * Defaults to connected, so the UI assumes a network until told otherwise.
 */
data class NetworkResultState(
    /**
     * Live network change event
     * Default: true
     */
    var isConnected: Boolean = true
)
