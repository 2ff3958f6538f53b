/*
 * Runs NotificationsWorker outside WorkManager's scheduler. runWorker builds WorkerParameters from
 * WorkManagerImpl's configuration, creates the worker through the configured factory, starts it
 * and settles the looper before reading the result. After a full app start with a stale token, the
 * worker must succeed, replace the token and register the new one with the stub server. With no
 * server and no app start, it must still succeed without storing a token; a package-replaced
 * broadcast then stores one.
 */
package com.solledex.wallahamal.app.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationsWorkerTest {

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** The scheduled worker, made as WorkManager makes it, refreshes the token and re-registers the device. */
    @Test
    public void workerRefreshesTokenAndRegisters() throws Exception {
        StubServer.start();
        StartApp.run(null, null);
        // Set after the start, so the start cannot overwrite it before the worker runs.
        ModuleExtentionsKt.getPrefManager().setString("firebase_token", "stale");

        assertEquals(ListenableWorker.Result.success(), runWorker());
        String token = ModuleExtentionsKt.getPrefManager().getString("firebase_token", null);
        assertNotEquals("stale", token);
        // Reads the device registrations from the stub server; the body must contain the JSON pair
        // "token":"<token>" with the token now stored.
        try (InputStream in = new URL("https://push.example/api/devices").openStream()) {
            // registration sends the token the worker has just fetched
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("\"token\":\"" + token + "\""));
        }
    }

    /** Without settings the worker still ends in success; the update broadcast stores the current token. */
    @Test
    public void workerWithoutSettingsAndUpdateBroadcast() throws Exception {
        assertEquals(ListenableWorker.Result.success(), runWorker());
        // Nothing has stored a token yet in this test, and the worker run did not store one.
        assertEquals(null, ModuleExtentionsKt.getPrefManager().getString("firebase_token", null));

        // setPackage limits the broadcast to the app's own receivers.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        StartApp.settle();
        assertTrue(ModuleExtentionsKt.getPrefManager().getString("firebase_token", null) != null);
    }

    private static ListenableWorker.Result runWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app);
        // Random id, empty input, no tags and run attempt 0; the executors and the worker factory
        // come from this WorkManager's own configuration.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, workManager.getConfiguration().getExecutor(),
                workManager.getWorkTaskExecutor(), workManager.getConfiguration().getWorkerFactory(), null, null);
        // Uses the configured factory and falls back to creating NotificationsWorker by class name
        // if the factory returns no worker.
        ListenableWorker worker = workManager.getConfiguration().getWorkerFactory()
                .createWorkerWithDefaultFallback(app, NotificationsWorker.class.getName(), params);
        // startWork returns a future right away; settle runs the main looper so the work can
        // finish before get() blocks for the result.
        Future<ListenableWorker.Result> result = worker.startWork();
        StartApp.settle();
        return result.get();
    }
}
