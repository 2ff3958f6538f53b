// Stand-in for the Welredor SDK's ApiFunction (com.welredor.android, not served): the SDK
// functions whose calls are tracked.
package com.welredor.android.metrics;

public enum ApiFunction {
    ADD_REACTION_SEGMENTS
}
