/*
 * Starts every activity declared under com.solledex. and checks that each reaches RESUMED. A plain
 * host activity calls the app's Nav helpers; Robolectric queues the intents they start rather than
 * launching them. Those intents, plus the package's launch intent, are each used to build and set
 * up their target class. Settings are saved and a writer signed in first, so screens needing
 * either can open. Failures are gathered rather than thrown, and the set of resumed class names
 * must equal the declared set.
 */
package com.solledex.wallahamal.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.google.firebase.auth.FacebookAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Writer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContext;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    @Before
    public void setUp() {
        // StubServer runs for every test and is stopped in tearDown together with Koin.
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContext.INSTANCE.stop();
    }

    /**
     * Each activity of the manifest, started by the app's own Nav calls (the extras its callers
     * give) with settings stored and a writer signed in, comes up resumed.
     */
    @Test
    public void everyManifestActivityStartsResumed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestData.saveSettings();
        // getCurrentUser is read on the next line, so this sign-in must already be complete or the
        // uid lookup throws.
        FirebaseAuth.getInstance().signInWithCredential(FacebookAuthProvider.getCredential("fb-test-token"));
        // the writer a first Facebook sign-in makes, with the stored FCM token
        Writer writer = new Writer(FirebaseAuth.getInstance().getCurrentUser().getUid(),
                "https://cdn.example/media/avatar.png", "Test Writer", "writer@mail.example");
        writer.setFacebookId("fb-test-user");
        writer.setToken("fcm-token-1");
        ModuleExtentionsKt.getWallaHamalApplication().setWriter(writer, true);

        // Nav calls made from this host only queue their intents on the application's shadow,
        // where the loop below reads them.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The comments screen is opened with the post key under "extra_post_id".
        Bundle post = new Bundle();
        post.putString("extra_post_id", "-OD003Textxxxxxxxxxx");
        Nav.openSplash(host);
        Nav.openMainActivity(host, null);
        Nav.openCommentsPostActivity(host, post);
        Nav.openHashTagActivity(host, "תנועה", "h-traffic");
        Nav.openWriterPostsActivity(host, "דנה לוי", "w-dana");
        Nav.openVideoFeedActivity(host, "-OD006Videoxxxxxxxxx", 0, "00:02");
        Nav.openSecondaryFeedActivity(host);
        Nav.openSendPostActivity(host);
        Nav.openPreRegistrationActivity(host);
        Nav.openRegistrationActivity(host, HamalAuthManager.SignInType.TYPE_GOOGLE);
        Nav.openBlockedWritersActivity(host);
        Nav.openNotificationActivity(host);
        Nav.openThemeSelectionActivity(host);
        Nav.openVideoPlayerActivity(host, "-OD006Videoxxxxxxxxx", "https://cdn.example/media/video/harbor.mp4", 0, false, "00:02", true);
        Nav.openWebActivity(host, "https://mobileapps.example/appdata/public/Android/NewsApp/settings_2.4.json", "Web", false);
        Nav.openLeaderBoardActivity(host);
        Nav.openPikudAorefActivity(host);
        com.solledex.pikudaoref.utils.Nav.openPikudAorefChooserActivity(host, false);
        com.solledex.pikudaoref.utils.Nav.openPikudAorefSummeryActivity(host);
        List<Intent> intents = new ArrayList<>();
        // The launch intent goes first. An activity reached both this way and through Nav is added
        // to resumed only once, since resumed is a set.
        intents.add(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Drains the queue in order; getNextStartedActivity returns null once it is empty.
        for (Intent intent = shadowOf(app).getNextStartedActivity(); intent != null; intent = shadowOf(app).getNextStartedActivity()) {
            intents.add(intent);
        }

        Set<String> resumed = new TreeSet<>();
        List<String> failures = new ArrayList<>();
        for (Intent intent : intents) {
            String name = intent.getComponent().getClassName();
            try {
                // Building with the recorded intent keeps the extras the Nav call set, and setup
                // drives the activity through create, start and resume.
                ActivityController<? extends Activity> controller = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
                // The cast requires the activity to implement LifecycleOwner. A ClassCastException
                // is recorded like any other failure.
                assertEquals(Lifecycle.State.RESUMED, ((LifecycleOwner) controller.get()).getLifecycle().getCurrentState());
                // Lets posted work run while the activity is still alive, before it is torn down.
                StartApp.settle();
                controller.pause().stop().destroy();
                resumed.add(name);
            } catch (Throwable e) {
                e.printStackTrace();
                failures.add(name + ": " + e);
            }
        }
        // The message puts each failing class and its error on its own line.
        assertTrue(String.join("\n", failures), failures.isEmpty());
        Set<String> declared = new TreeSet<>();
        for (ActivityInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
            if (info.name.startsWith("com.solledex.")) {
                // (the host activity above is registered by Robolectric)
                declared.add(info.name);
            }
        }
        // Fails both when a declared activity was never reached and when a reached one is not
        // declared, so a new manifest activity needs a Nav call above.
        assertEquals(declared, resumed);
    }
}
