package com.solledex.wallahamal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.app.fcm.FCMService;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of "start the program": boots the Application from the manifest, launches the
 * launcher activity (or a tapped deep link, -Dstart.url=wallahamal://..., or a push handed to the
 * app's FCM service and then tapped, -Dstart.push=key=value;key=value), follows the activities the
 * app starts until it stops moving on, prints the screen reached and saves a screenshot.
 * Run: mvn -B -ntp test -Dtest=StartApp (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            Activity screen = run(System.getProperty("start.url"), System.getProperty("start.push"));
            System.out.println("Screen reached: " + screen.getClass().getName());
            print(screen.getWindow().getDecorView());
            screenshot(screen);
        } finally {
            StubServer.stop();
        }
    }

    /** Starts the app as the host would and returns the activity it settles on. */
    public static Activity run(String url, String push) {
        Application app = RuntimeEnvironment.getApplication();
        // The host plays whatever media the app hands it (a one-second clip, ready at once).
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent;
        if (push != null) {
            Intent message = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT);
            for (String pair : push.split(";")) {
                String[] kv = pair.split("=", 2);
                message.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
            }
            Robolectric.buildService(FCMService.class, message).create().startCommand(0, 1);
            settle();
            NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            for (int i = 0; i < 60 && shadowOf(manager).getAllNotifications().isEmpty(); i++) {
                step(); // the notification's image may still be on its way
            }
            List<Notification> posted = shadowOf(manager).getAllNotifications();
            if (posted.isEmpty()) {
                throw new AssertionError("the push posted no notification");
            }
            intent = shadowOf(posted.get(posted.size() - 1).contentIntent).getSavedIntent();
        } else if (url != null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName());
            intent.setComponent(app.getPackageManager().resolveActivity(intent, 0).getComponentInfo().getComponentName());
        } else {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        }
        Activity current = null;
        while (intent != null) {
            current = launch(intent);
            settle();
            // a slow machine: wait a little longer for the screen to move on
            for (int i = 0; i < 60 && shadowOf(app).peekNextStartedActivity() == null; i++) {
                step();
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        return current;
    }

    private static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("Starting " + cls.getName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper, with the clock moving on, while background work comes back. */
    public static void settle() {
        for (int i = 0; i < 30; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        try {
            Thread.sleep(50);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void print(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + v.getClass().getSimpleName() + ": " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void screenshot(Activity screen) {
        View root = screen.getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/" + screen.getClass().getSimpleName() + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } catch (Throwable e) {
            System.out.println("No screenshot here: " + e);
        }
    }
}
