/*
 * Subclasses the Firebase Performance Trace, building it from the SDK's shared singletons and a
 * new Clock so the app can create traces by name alone. Its stop variant also records whether the
 * operation failed.
 */
package com.solledex.wallahamal.app.utils.perfornamce

import com.google.firebase.perf.application.AppStateMonitor
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.gauges.GaugeManager
import com.google.firebase.perf.transport.TransportManager
import com.google.firebase.perf.util.Clock

class WallaTrace(
    val traceName: String
) : Trace(
    traceName,
    TransportManager.getInstance(),
    Clock(),
    AppStateMonitor.getInstance(),
    GaugeManager.getInstance()
) {

    /**
     * Puts with_error before calling super.stop() so the outcome is set while the trace is still
     * running.
     */
    fun stop(withError: Boolean) {
        putAttribute(
            PerformanceConsts.TRACE_KEY_WITH_ERROR,
            if (withError) PerformanceConsts.TRACE_VALUE_ERROR_TRUE else PerformanceConsts.TRACE_VALUE_ERROR_FALSE
        )
        super.stop()
    }
}
