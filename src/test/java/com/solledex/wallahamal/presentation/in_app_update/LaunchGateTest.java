/*
 * Robolectric tests of the update gate. Each test launches InAppUpdateActivity with no stub server
 * running and checks that it goes on to SplashActivity. One test first stores settings that ask
 * for an in-app and forced update and also expects the gate to be finishing. The other stores no
 * settings at all. Koin is stopped after each test.
 */
package com.solledex.wallahamal.presentation.in_app_update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.presentation.splash.view.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchGateTest {

    @After
    public void tearDown() {
        GlobalContextExtKt.stopKoin();
    }

    private static Activity launchGate() {
        // setup takes the activity through create, start and resume; settle lets the update
        // check's callbacks run.
        Activity gate = Robolectric.buildActivity(InAppUpdateActivity.class).setup().get();
        StartApp.settle();
        return gate;
    }

    @Test
    public void updateCheckAskedBySettingsFailsHereAndGoesOnToSplash() throws Exception {
        // The saved settings are turned into a JSON tree so that two flags can be added, then
        // stored back through the pref manager.
        JsonObject settings = new Gson().toJsonTree(TestData.saveSettings()).getAsJsonObject();
        settings.addProperty("feature_flag_in_app_update", true);
        settings.addProperty("force_update", true);
        ModuleExtentionsKt.getPrefManager().saveSettings(new Gson().fromJson(settings, Settings.class));

        Activity gate = launchGate();
        // getNextStartedActivity is null if nothing was started, and this line then fails with a
        // NullPointerException.
        assertEquals(SplashActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
        assertTrue(gate.isFinishing());
    }

    @Test
    public void firstLaunchWithoutStoredSettingsGoesStraightToSplash() {
        Activity gate = launchGate();
        assertEquals(SplashActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
    }
}
