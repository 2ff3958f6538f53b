/*
 * Holds the collaborators the module receives from its host: which hosting application it runs in,
 * an integer tracker id, an analytics tag manager and a shared-preferences wrapper. All four are
 * set once in the constructor and exposed only through getters, with no setters.
 */
package com.solledex.pikudaoref.models;

import com.solledex.core.analytics.AnalyticsTagManagerCore;
import com.solledex.core.prefs.SharedPrefCore;
import com.solledex.pikudaoref.HostingApplication;

public class PikudAorefDependencies {
    private int googleAnalyticsTracker;
    /**
     * The sound selection code reads this value to choose titles and sounds per host. A value
     * other than NEWS or HAMAL makes those lookups throw IllegalStateException.
     */
    private HostingApplication hostingApplication;
    private AnalyticsTagManagerCore analyticsTagManagerCore;
    private SharedPrefCore sharedPrefsCore;

    public PikudAorefDependencies(
            HostingApplication hostingApplication,
            int googleAnalyticsTracker,
            AnalyticsTagManagerCore analyticsTagManagerCore,
            SharedPrefCore sharedPrefsCore
    ) {
        this.hostingApplication     = hostingApplication;
        this.googleAnalyticsTracker = googleAnalyticsTracker;
        this.analyticsTagManagerCore = analyticsTagManagerCore;
        this.sharedPrefsCore        = sharedPrefsCore;
    }

    public int getGoogleAnalyticsTracker() {
        return googleAnalyticsTracker;
    }

    public HostingApplication getHostingApplication() {
        return hostingApplication;
    }

    public AnalyticsTagManagerCore getAnalyticsTagManagerCore() {
        return analyticsTagManagerCore;
    }

    public SharedPrefCore getSharedPrefsCore() {
        return sharedPrefsCore;
    }
}
