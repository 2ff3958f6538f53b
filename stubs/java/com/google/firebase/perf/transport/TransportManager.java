// Stand-in for Firebase Performance's TransportManager (firebase-perf, not served): the one
// instance a Trace is built with; there is nothing to send traces to.
package com.google.firebase.perf.transport;

public class TransportManager {

    private static final TransportManager sInstance = new TransportManager();

    public static TransportManager getInstance() {
        return sInstance;
    }
}
