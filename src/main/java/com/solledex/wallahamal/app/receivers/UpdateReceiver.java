/*
 * Responds to a broadcast by asynchronously requesting the current Firebase Messaging token and,
 * once that succeeds, saving it under the "firebase_token" key through the preference manager from
 * ModuleExtentionsKt.
 */
package com.solledex.wallahamal.app.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessaging;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

public class UpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        // Store the current messaging token in the preferences
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    // A failed token request writes nothing, so any previously stored token stays
                    // as it was.
                    if (task.isSuccessful()) {
                        String refreshedToken = task.getResult();
                        ModuleExtentionsKt.getPrefManager().setString("firebase_token", refreshedToken);
                    }
                });

    }

}
