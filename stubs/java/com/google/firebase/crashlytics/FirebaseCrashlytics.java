// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (firebase-crashlytics, left out of the
// build): records in memory what it is given, nothing more.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseCrashlytics {

    private static FirebaseCrashlytics sInstance;

    private final List<Throwable> mRecordedExceptions = new ArrayList<>();
    private final Map<String, String> mCustomKeys = new HashMap<>();
    private String mUserId;

    public static synchronized FirebaseCrashlytics getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseCrashlytics();
        }
        return sInstance;
    }

    public synchronized void recordException(Throwable throwable) {
        mRecordedExceptions.add(throwable);
    }

    public synchronized void setCustomKey(String key, String value) {
        mCustomKeys.put(key, value);
    }

    public synchronized void setUserId(String identifier) {
        mUserId = identifier;
    }

    /** What was recorded so far (for the host; not part of Crashlytics' API). */
    public synchronized List<Throwable> getRecordedExceptions() {
        return new ArrayList<>(mRecordedExceptions);
    }
}
