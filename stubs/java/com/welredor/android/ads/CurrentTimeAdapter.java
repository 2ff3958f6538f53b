// Stand-in for the Welredor SDK's CurrentTimeAdapter (com.welredor.android, not served): the
// current time (epoch ms) as an ad targeting value.
package com.welredor.android.ads;

public final class CurrentTimeAdapter {

    private CurrentTimeAdapter() {
    }

    public static String currentTimeAsString() {
        return String.valueOf(System.currentTimeMillis());
    }
}
