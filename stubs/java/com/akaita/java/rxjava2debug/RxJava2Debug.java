// Stand-in for RxJava2Debug (com.akaita.java:rxjava2debug, not served). The library records where
// each Rx chain was assembled, to enrich crash stack traces while debugging. Nothing here reads
// those traces, so the stand-in only notes that tracking was turned on and changes no behaviour.
package com.akaita.java.rxjava2debug;

public class RxJava2Debug {

    private static volatile boolean sAssemblyTrackingEnabled;

    public static void enableRxJava2AssemblyTracking() {
        sAssemblyTrackingEnabled = true;
    }
}
