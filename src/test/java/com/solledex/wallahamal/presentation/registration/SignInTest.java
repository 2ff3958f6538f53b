/*
 * Robolectric tests of the sign-in flow. setUp starts the stub server, saves settings and signs
 * out, so each test begins with no current user. openRegistration taps a provider button on
 * PreRegistrationActivity and builds RegistrationActivity from the intent that tap started.
 * answerSignIn answers the provider screen that registration started for a result. One test
 * expects a Facebook sign-in to store the writer on the server and in preferences, add the compose
 * shortcut, and let finish close both screens. The other expects a cancelled Google sign-in to
 * close registration with no user signed in.
 */
package com.solledex.wallahamal.presentation.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutManager;

import com.google.firebase.auth.FirebaseAuth;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Writer;

import org.junit.After;
import org.koin.core.context.GlobalContextExtKt;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        TestData.saveSettings();
        FirebaseAuth.getInstance().signOut();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Taps a sign-in button and opens the registration screen it asks for. */
    static RegistrationActivity openRegistration(PreRegistrationActivity pre, int button) {
        pre.findViewById(button).performClick();
        // getNextStartedActivity removes the intent it returns, so each tap's intent can be read
        // only once.
        Intent next = shadowOf(pre).getNextStartedActivity();
        return Robolectric.buildActivity(RegistrationActivity.class, next).setup().get();
    }

    /** The provider's sign-in screen: the user picks the account it offers (or backs out). */
    static void answerSignIn(Activity activity, int resultCode) {
        Intent signIn = shadowOf(activity).getNextStartedActivityForResult().intent;
        // On RESULT_OK the request intent itself comes back as the result data; on any other code
        // the data is null.
        shadowOf(activity).receiveResult(signIn, resultCode, resultCode == Activity.RESULT_OK ? signIn : null);
        StartApp.settle();
    }

    @Test
    public void facebookSignInCreatesWriterAndShortcutThenClosesPreRegistration() {
        PreRegistrationActivity pre = Robolectric.buildActivity(PreRegistrationActivity.class).setup().get();
        RegistrationActivity registration = openRegistration(pre, R.id.facebookBtn);
        answerSignIn(registration, Activity.RESULT_OK);

        // getCurrentUser must be non-null here, or the test fails with a NullPointerException
        // before any assertion runs.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Writer stored = TestData.read("writers/" + uid).getValue(Writer.class);
        // Name and Facebook id are the values the test expects for the account the OK answer signs
        // in.
        assertEquals("Test User", stored.getName());
        assertEquals("100000000000001", stored.getFacebookId());
        assertEquals(uid, ModuleExtentionsKt.getPrefManager().getWriter().getUid());
        ShortcutManager shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class);
        // The first dynamic shortcut must have the id "compose".
        assertEquals("compose", shortcuts.getDynamicShortcuts().get(0).getId());

        // Finishing registration is expected to finish PreRegistrationActivity too.
        registration.findViewById(R.id.finish_btn).performClick();
        assertTrue(registration.isFinishing());
        assertTrue(pre.isFinishing());
    }

    @Test
    public void googleSignInBackedOutClosesRegistrationWithNobodySignedIn() {
        PreRegistrationActivity pre = Robolectric.buildActivity(PreRegistrationActivity.class).setup().get();
        RegistrationActivity registration = openRegistration(pre, R.id.googleBtn);
        answerSignIn(registration, Activity.RESULT_CANCELED);

        assertTrue(registration.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        // Back on PreRegistration, which stays open
        assertNotNull(pre.findViewById(R.id.googleBtn));
    }
}
