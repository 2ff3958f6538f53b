/*
 * Hands Firebase Cloud Messaging intents straight to FCMService through Robolectric service
 * controllers and checks what the NotificationManager shadow posted; the assertions look
 * notifications up by the collapse_key value as their id. One test goes through StartApp.run so
 * that tapping the push reaches PostActivity. Another covers untitled pushes, the Off selection
 * against a "pikud" type push, the stored rows and a new token. The last reuses one service
 * instance for two pushes. tearDown stops the stub server and Koin.
 */
package com.solledex.wallahamal.app.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.WallaNotification;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.post.PostActivity;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class FCMServiceTest {

    /**
     * Built once per test instance from Robolectric's Application and used by all the assertions.
     */
    private final NotificationManager mManager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** A push about a post shows a notification with its image and Share; tapping it opens Splash, then the post. */
    @Test
    public void tappedPushOpensItsPost() {
        StubServer.start();
        // StartApp.run splits this into extras at ';' and '='; collapse_key 77 is the id looked up
        // below.
        Object screen = StartApp.run(null, "title=עדכון תנועה;alert=כביש 2 נפתח;url=wallahamal://?postId=-OD003Textxxxxxxxxxx;img_big=https://cdn.example/media/photo1.png;collapse_key=77");

        assertTrue(screen instanceof PostActivity);
        // The post id from the url's postId parameter reaches PostActivity as the extra
        // "extra_post_id".
        assertEquals("-OD003Textxxxxxxxxxx", ((PostActivity) screen).getIntent().getStringExtra("extra_post_id"));
        Notification shown = shadowOf(mManager).getNotification(77);
        assertEquals("כביש 2 נפתח", shadowOf(shown).getContentText());
        // The first action carries the share label.
        assertEquals("שתף", shown.actions[0].title.toString());
    }

    /** Rows are stored; without a title the push still shows; general pushes are dropped when Off, alert-area ones are not. */
    @Test
    public void pushRules() {
        // The stub server is not started in this test; each deliver call uses a fresh service
        // instance.
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("alert", "בלי כותרת").putExtra("collapse_key", "1"));
        Notification untitled = shadowOf(mManager).getNotification(1);
        // With no title extra, the notification has no content title.
        assertNull(shadowOf(untitled).getContentTitle());
        assertEquals("31", untitled.getChannelId());
        // actions is null when a notification has no actions, so null is counted as zero.
        assertEquals(0, untitled.actions == null ? 0 : untitled.actions.length);

        // Set after the first push, so only the later pushes see the Off selection.
        ModuleExtentionsKt.getPrefManager().setSavedGeneralNotificationSelection(GeneralNotificationSelection.Selection.Off);
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("alert", "כללי").putExtra("collapse_key", "2"));
        deliver(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("alert", "צבע אדום").putExtra("type", "pikud").putExtra("collapse_key", "3"));
        // The general push posts nothing under id 2, while the pikud-type push is still shown on
        // its own channel.
        assertNull(shadowOf(mManager).getNotification(2));
        assertEquals("9999", shadowOf(mManager).getNotification(3).getChannelId());
        List<WallaNotification> rows = ModuleExtentionsKt.getAppDatabase().getNotifications().blockingGet();
        // Three message pushes reached the service in this test, but only two rows are stored.
        assertEquals(2, rows.size());

        // A new-token intent carries the token in EXTRA_TOKEN, and the service stores it under
        // "firebase_token".
        deliver(new Intent(FirebaseMessagingService.ACTION_NEW_TOKEN).putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-2"));
        assertEquals("token-2", ModuleExtentionsKt.getPrefManager().getString("firebase_token", null));
    }

    /** The same service showing a post's push and then a plain one gives the plain one no Share. */
    @Test
    public void pushAfterPostPushHasNoShare() {
        // A single controller is created once and restarted with ids 1 and 2, so one service
        // instance handles both pushes, unlike deliver, which builds a new one each time.
        ServiceController<FCMService> service = Robolectric.buildService(FCMService.class).create();
        service.withIntent(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("alert", "פוסט").putExtra("url", "wallahamal://?postId=-OD003Textxxxxxxxxxx").putExtra("collapse_key", "4")).startCommand(0, 1);
        StartApp.settle();
        service.withIntent(new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("alert", "כללי").putExtra("collapse_key", "5")).startCommand(0, 2);
        StartApp.settle();
        // The post push keeps its share action even after the plain push is shown.
        assertEquals("שתף", shadowOf(mManager).getNotification(4).actions[0].title.toString());
        Notification plain = shadowOf(mManager).getNotification(5);
        assertEquals(0, plain.actions == null ? 0 : plain.actions.length);
    }

    /**
     * Builds, creates and starts a new FCMService for the intent, then settles so that work
     * finished on later looper turns is done before any asserts.
     */
    private static void deliver(Intent intent) {
        Robolectric.buildService(FCMService.class, intent).create().startCommand(0, 1);
        StartApp.settle();
    }
}
