// Stand-in for Firebase Messaging's FirebaseMessaging (firebase-messaging, left out of the build):
// the registration token is generated once per process and kept in memory; topic subscriptions
// are recorded in a set.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final String TOKEN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";

    private static FirebaseMessaging sInstance;

    private final Set<String> mTopics = Collections.synchronizedSet(new LinkedHashSet<>());
    private String mToken;

    public static synchronized FirebaseMessaging getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseMessaging();
        }
        return sInstance;
    }

    public synchronized Task<String> getToken() {
        if (mToken == null) {
            // Shaped like an FCM token: an 11-character instance id, a colon, then a random body.
            SecureRandom random = new SecureRandom();
            StringBuilder token = new StringBuilder();
            for (int i = 0; i < 152; i++) {
                token.append(i == 11 ? ':' : TOKEN_CHARS.charAt(random.nextInt(TOKEN_CHARS.length())));
            }
            mToken = token.toString();
        }
        return Tasks.forResult(mToken);
    }

    public Task<Void> subscribeToTopic(String topic) {
        mTopics.add(topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        mTopics.remove(topic);
        return Tasks.forResult(null);
    }

    /** The topics subscribed to now (for the host; not part of Firebase's API). */
    public Set<String> getSubscribedTopics() {
        return new LinkedHashSet<>(mTopics);
    }
}
