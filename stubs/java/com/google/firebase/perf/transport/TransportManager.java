// Stand-in for Firebase Performance's TransportManager (firebase-perf, not served): stopped traces
// are kept in memory instead of being sent.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.metrics.Trace;

import java.util.ArrayList;
import java.util.List;

public class TransportManager {

    private static final TransportManager sInstance = new TransportManager();

    private final List<Trace> mTraces = new ArrayList<>();

    public static TransportManager getInstance() {
        return sInstance;
    }

    public synchronized void log(Trace trace) {
        mTraces.add(trace);
    }

    /** The traces logged so far (for the host; not part of Firebase's API). */
    public synchronized List<Trace> getLoggedTraces() {
        return new ArrayList<>(mTraces);
    }
}
