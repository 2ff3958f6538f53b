/*
 * Checks what the boot sequence does. A launch through Splash registers the device token with the
 * push endpoint, creates notification channels and records subscription and blocked-user state in
 * preferences. The second test first seeds one stored notification and a blockedUsers entry for
 * this device's advertising id. It then calls BootSequenceManager.startBootSequence directly with
 * a push-launch bundle and counts only the analytics events logged after that call.
 */
package com.solledex.wallahamal.managers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.solledex.core.ads.utils.AdsUtils;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.WallaNotification;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BootSequenceManagerTest {

    @After
    public void tearDown() {
        // Signing out keeps one test's signed-in user from carrying into the next.
        FirebaseAuth.getInstance().signOut();
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Splash's boot registers the device's token at the push server, creates the channels and checks the subscription. */
    @Test
    public void startRegistersTheDevice() throws Exception {
        StubServer.start();
        StartApp.run(null, null);

        // The token boot saved in preferences must appear as a "token" JSON field in the device
        // list read from the push endpoint.
        String token = ModuleExtentionsKt.getPrefManager().getString("firebase_token", null);
        assertTrue(devices().contains("\"token\":\"" + token + "\""));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(manager.getNotificationChannels().isEmpty());
        // A stamp above 0 shows the weekly subscription check ran during boot.
        assertTrue(ModuleExtentionsKt.getPrefManager().getLong("weekly_subscription_validation_timestamp", 0L) > 0L);
        // The default here is true, so reading false proves boot wrote false rather than leaving
        // the key absent.
        assertFalse(ModuleExtentionsKt.getPrefManager().getBoolean("pref_key_user_exist_in_blocked_users_fb_table", true));
    }

    /** Stored pushes are reported then deleted, a launch from a push is reported; a blocked advertising id is flagged. */
    @Test
    public void bootRules() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The insert runs on its own thread because Room rejects main-thread queries by default.
        // join waits for it before boot starts.
        Thread store = new Thread(() -> ModuleExtentionsKt.getAppDatabase().notificationDao().insert(new WallaNotification(5, "נשמר", 1L, null, null, null)));
        store.start();
        store.join();
        String adId = AdsUtils.Companion.getUserAdvertisingIdAlthoughOptout(app).blockingGet();
        // The blockedUsers key is the part of the advertising id after its last '-':
        // "aaaa-bbbb-cccc" gives "cccc".
        FirebaseDatabase.getInstance().getReference("blockedUsers").child(adId.substring(adId.lastIndexOf('-') + 1)).setValue(true);
        Bundle push = new Bundle();
        push.putBoolean("from_push", true);
        push.putString("push_id", "9");

        // Counting from here lets subList skip events logged before this boot.
        int before = FirebaseAnalytics.getInstance(app).getLoggedEvents().size();
        BootSequenceManager.getInstance().startBootSequence(app, push, true);
        // Lets the boot's asynchronous work finish before the checks.
        StartApp.settle();

        assertTrue(ModuleExtentionsKt.getAppDatabase().getNotifications().blockingGet().isEmpty());
        int received = 0;
        int clicks = 0;
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(app).getLoggedEvents().subList(before, FirebaseAnalytics.getInstance(app).getLoggedEvents().size())) {
            received += event.first.equals("GA_push_events") ? 1 : 0;
            clicks += event.first.equals("GA_events") ? 1 : 0;
        }
        // Expects exactly one push report for the single stored notification and one GA_events for
        // the launch from push_id "9".
        assertEquals(1, received);
        assertEquals(1, clicks);
        // The default is false here, so true proves the flag was written.
        assertTrue(ModuleExtentionsKt.getPrefManager().getBoolean("pref_key_user_exist_in_blocked_users_fb_table", false));
    }

    private static String devices() throws Exception {
        // try-with-resources closes the stream once the whole body has been read as UTF-8.
        try (InputStream in = new URL("https://push.example/api/devices").openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
