// Stand-in for Firebase Performance's Trace (firebase-perf, not served): a named span with
// attributes. start() and stop() take the clock's time once each; attributes are accepted until
// the trace stops; a stopped trace is handed to the TransportManager.
package com.google.firebase.perf.metrics;

import com.google.firebase.perf.application.AppStateMonitor;
import com.google.firebase.perf.session.gauges.GaugeManager;
import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.util.Clock;

import java.util.HashMap;
import java.util.Map;

public class Trace {

    private final String mName;
    private final TransportManager mTransportManager;
    private final Clock mClock;
    private final Map<String, String> mAttributes = new HashMap<>();
    private long mStartMicros = -1;
    private long mEndMicros = -1;

    public Trace(String name, TransportManager transportManager, Clock clock, AppStateMonitor appStateMonitor, GaugeManager gaugeManager) {
        mName = name;
        mTransportManager = transportManager;
        mClock = clock;
    }

    public synchronized void start() {
        if (mStartMicros < 0) {
            mStartMicros = mClock.getTimeMicros();
        }
    }

    public synchronized void stop() {
        if (mStartMicros < 0 || mEndMicros >= 0) {
            return;
        }
        mEndMicros = mClock.getTimeMicros();
        mTransportManager.log(this);
    }

    public synchronized void putAttribute(String attribute, String value) {
        if (mEndMicros < 0) {
            mAttributes.put(attribute, value);
        }
    }

    public String getName() {
        return mName;
    }

    public synchronized Map<String, String> getAttributes() {
        return new HashMap<>(mAttributes);
    }

    public synchronized long getDurationMicros() {
        return mEndMicros - mStartMicros;
    }
}
