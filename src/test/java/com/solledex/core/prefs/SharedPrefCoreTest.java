/*
 * Checks PrefManager, taken from the Koin graph that the Robolectric Application starts. Each
 * object is written as JSON and read back. The test checks the writer starts absent, TestData's
 * settings come back field by field, a saved writer can be cleared with null, and a version check
 * wipes the cached settings.
 */
package com.solledex.core.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.managers.PrefManager;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.Writer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefCoreTest {

    /** Each test boots the Application again, which starts Koin again. */
    @After
    public void tearDown() {
        GlobalContext.INSTANCE.stop();
    }

    /** Objects go through PrefManager as JSON and come back whole; absent or null ones as null. */
    @Test
    public void objectsRoundTripThroughPrefManager() {
        PrefManager prefManager = ModuleExtentionsKt.getPrefManager();
        // Robolectric gives each test empty preferences, so no writer exists yet.
        assertNull(prefManager.getWriter());

        Settings stored = TestData.saveSettings();
        Settings read = prefManager.getSettings();
        // The literal pins the URL that TestData stores; the next line ties the read value to the
        // object that was actually saved.
        assertEquals("https://push.example/api/", read.getApiPushToken());
        assertEquals(stored.getApiPushToken(), read.getApiPushToken());
        // The nested action tab is compared by its fields, down to the hashtag id two levels in.
        assertEquals(stored.getActionTab().getTitle(), read.getActionTab().getTitle());
        assertEquals(stored.getActionTab().getActionTabContentInfo().getHashtagId(),
                read.getActionTab().getActionTabContentInfo().getHashtagId());

        prefManager.saveWriter(new Writer("uid-7", "https://cdn.example/media/avatar.png", "Dana", "dana@mail.example"));
        Writer writer = prefManager.getWriter();
        assertNotNull(writer);
        assertEquals("uid-7", writer.getUid());
        assertEquals("Dana", writer.getName());
        assertEquals("dana@mail.example", writer.getEmail());
        // Saving null makes getWriter return null again, the same as never having saved a writer.
        prefManager.saveWriter(null);
        assertNull(prefManager.getWriter());

        // a newer app version drops the cached settings
        prefManager.setInt("appVersion", -1);
        // Because -1 differs from the running app's version, the check takes its upgrade path and
        // removes the stored settings.
        prefManager.checkPrefSettingsVersion(RuntimeEnvironment.getApplication());
        assertNull(prefManager.getSettings());
    }
}
