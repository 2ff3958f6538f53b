// Stand-in for RxJava2Debug (com.akaita.java:rxjava2debug, not served). The library records where
// each Rx chain was assembled, to enrich crash stack traces while debugging. Nothing here reads
// those traces, so the stand-in changes no behaviour.
package com.akaita.java.rxjava2debug;

public class RxJava2Debug {

    public static void enableRxJava2AssemblyTracking() {
    }
}
