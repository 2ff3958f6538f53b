// Stand-in for Firebase Performance's GaugeManager (firebase-perf, not served). Only handed to a
// Trace; no CPU or memory gauges are collected here.
package com.google.firebase.perf.session.gauges;

public class GaugeManager {

    private static final GaugeManager sInstance = new GaugeManager();

    public static GaugeManager getInstance() {
        return sInstance;
    }
}
