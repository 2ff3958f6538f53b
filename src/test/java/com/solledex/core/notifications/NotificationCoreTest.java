/*
 * Tests the push-notification client against a local stub server, with a fresh server, saved
 * settings and Koin graph for each test. The test drives NotificationCore calls and blocks on each
 * with TestData.await. After each step it reads the device list the stub holds at the push host
 * over plain HTTP, to check what the server recorded. The calls run in sequence, so each step
 * depends on the device state the previous one left behind.
 */
package com.solledex.core.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.solledex.core.notifications.entities.NetworkResponse;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class NotificationCoreTest {

    @Before
    public void setUp() {
        StubServer.start();
        // The saved settings carry the push URL the core reads, so they must be stored before the
        // test fetches the core from Koin.
        TestData.saveSettings();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        // Stopping Koin lets the next test's Application start it again without a clash.
        GlobalContext.INSTANCE.stop();
    }

    /**
     * The app's NotificationCore (settings' push URL) registers the device with its token and the
     * default topic, renews it without resubscribing, fetches the topics and subscribes to one;
     * an unknown topic is refused.
     */
    @Test
    public void registersAndSubscribesAtThePushServer() throws IOException {
        NotificationCore core = ModuleExtentionsKt.getNotificationCore();
        NetworkResponse first = TestData.await(core.registerOrRenewDevice(RuntimeEnvironment.getApplication(), "token-1", true));
        assertTrue(first.isSuccessful());
        assertEquals("registered", first.getMessage());
        JsonObject device = onlyDevice();
        assertEquals("hamal", device.get("app_id").getAsString());
        assertEquals("token-1", device.get("token").getAsString());
        // On first registration the stub lists "31" as the only topic, the default one.
        assertEquals(topics("31"), device.getAsJsonArray("topics"));

        // Topics are cleared first, so the empty list seen after renewal shows that renewal does
        // not add "31" back.
        TestData.await(core.unsubscribeAll());
        NetworkResponse renewed = TestData.await(core.registerOrRenewDevice(RuntimeEnvironment.getApplication(), "token-2", true));
        assertEquals("renewed", renewed.getMessage());
        // onlyDevice asserts exactly one device, which proves the renewal updated the same record
        // rather than adding a second one.
        device = onlyDevice();
        assertEquals("token-2", device.get("token").getAsString());
        assertEquals(topics(), device.getAsJsonArray("topics"));

        TestData.await(core.fetchNotificationTopics());
        assertEquals(3, core.getTopicList().size());
        // The fetched list is kept in order, so index 1 is the second of the three topics.
        assertEquals("32", core.getTopicList().get(1).getTopicId());
        assertTrue(TestData.await(core.subscribeToTopic("32")).isSuccessful());
        assertEquals(topics("32"), onlyDevice().getAsJsonArray("topics"));

        // The stub's 404 comes back as an HttpException thrown out of await; fail is reached only
        // if the call succeeds.
        try {
            TestData.await(core.subscribeToTopic("99"));
            fail("an unknown topic was accepted");
        } catch (HttpException e) {
            assertEquals(404, e.code());
        }
        // The refused request leaves the earlier subscription untouched.
        assertEquals(topics("32"), onlyDevice().getAsJsonArray("topics"));
    }

    /**
     * Uses a new OkHttpClient rather than the core's. It parses the body as an object with a
     * "devices" array and fails the test unless exactly one device is listed. The try block closes
     * the response.
     */
    private static JsonObject onlyDevice() throws IOException {
        Request request = new Request.Builder().url("https://push.example/api/devices").build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonArray devices = JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonArray("devices");
            assertEquals(1, devices.size());
            return devices.get(0).getAsJsonObject();
        }
    }

    /**
     * Builds the array in argument order, because JsonArray equality compares elements position by
     * position; with no arguments it gives an empty array.
     */
    private static JsonArray topics(String... ids) {
        JsonArray array = new JsonArray();
        for (String id : ids) {
            array.add(id);
        }
        return array;
    }
}
