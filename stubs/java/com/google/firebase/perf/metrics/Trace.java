// Stand-in for Firebase Performance's Trace (firebase-perf, not served): a named span with
// attributes. There is no performance service to send it to, so start, stop and attributes are
// accepted and nothing is kept.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

public class Trace {

    public Trace(String name, TransportManager transportManager, Clock clock, AppStateMonitor appStateMonitor, GaugeManager gaugeManager) {
    }

    public void start() {
    }

    public void stop() {
    }

    public void putAttribute(String attribute, String value) {
    }
}
