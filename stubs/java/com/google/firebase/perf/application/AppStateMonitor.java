// Stand-in for Firebase Performance's AppStateMonitor (firebase-perf, not served). Only handed to
// a Trace; app foreground/background tracking isn't done here.
package com.google.firebase.perf.application;

public class AppStateMonitor {

    private static final AppStateMonitor sInstance = new AppStateMonitor();

    public static AppStateMonitor getInstance() {
        return sInstance;
    }
}
