// Stand-in for Firebase Messaging's RemoteMessage (com.google.firebase:firebase-messaging, left
// out of the build): a push as delivered, built from the extras of the delivering Intent (or any
// Bundle a host hands in). Its data are the string entries that aren't FCM's own google./gcm. keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Map<String, String> mData = new HashMap<>();

    public RemoteMessage(Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")) {
                mData.put(key, (String) value);
            }
        }
    }

    public Map<String, String> getData() {
        return mData;
    }
}
