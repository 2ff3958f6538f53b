/*
 * Tests of signing out, both from the profile screen and at app start. The first test shows the
 * profile through ProfileTest.showProfile, taps the fourth list row and confirms the dialog. It
 * then expects Firebase Auth to have no user and the header to show the connect prompt. The second
 * test gives the signed-in writer's server record a blank token and starts the app, which is
 * expected to sign the user out. tearDown destroys the host only when a test created one.
 */
package com.solledex.wallahamal.presentation.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignOutTest {

    @After
    public void tearDown() {
        // Only the first test calls showProfile, so sHost is null after the second test.
        if (ProfileTest.sHost != null) {
            ProfileTest.sHost.pause().stop().destroy();
            ProfileTest.sHost = null;
        }
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    @Test
    public void disconnectRowAsksThenSignsOut() throws Exception {
        TestData.saveSettings();
        TestData.signIn("Dana Levi");
        AppCompatActivity host = ProfileTest.showProfile();
        RecyclerView list = host.findViewById(R.id.profileRecyclerVw);
        // Child 3 is expected to be the disconnect row; its index depends on the layout that
        // showProfile performs.
        list.getChildAt(3).performClick();
        StartApp.settle();

        Fragment profile = host.getSupportFragmentManager().getFragments().get(0);
        // The confirm dialog is registered in the profile fragment's child fragment manager under
        // BaseDialog's class name.
        Dialog confirm = ((DialogFragment) profile.getChildFragmentManager().findFragmentByTag(BaseDialog.class.getName())).getDialog();
        assertEquals(host.getString(R.string.writer_disconnect), ((TextView) confirm.findViewById(R.id.dialog_body)).getText().toString());
        confirm.findViewById(R.id.dialog_footer_left_button).performClick();
        StartApp.settle();

        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(host.getString(R.string.profile_click_to_connect), ((TextView) host.findViewById(R.id.usernameTxtVw)).getText().toString());
    }

    @Test
    public void startLogsOutAUserWhoseServerWriterIsInvalid() {
        StubServer.start();
        Writer writer = TestData.signIn("Dana Levi");
        // The token is set to a single space before the app starts, so the start-up check reads
        // it.
        FirebaseDatabase.getInstance().getReference("writers/" + writer.getUid() + "/token").setValue(" ");

        StartApp.run(null, null);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }
}
