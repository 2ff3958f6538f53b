// Stand-in for Firebase Performance's Clock (com.google.firebase:firebase-perf, not served): the
// time source of a Trace.
package com.google.firebase.perf.util;

import android.os.SystemClock;

public class Clock {

    /** Microseconds of elapsed real time. */
    public long getTimeMicros() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }
}
