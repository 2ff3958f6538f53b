// Stand-in for Firebase Performance's Clock (com.google.firebase:firebase-perf, not served): the
// time source a Trace is built with.
package com.google.firebase.perf.util;

public class Clock {
}
