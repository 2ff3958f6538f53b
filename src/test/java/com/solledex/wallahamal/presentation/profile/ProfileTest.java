/*
 * Robolectric tests of the profile fragment hosted alone in a plain AppCompatActivity. showProfile
 * builds the host, commits a ProfileFragment into the content view synchronously, settles and lays
 * out the fragment's list. The controller is kept in the static sHost, so the tearDown methods
 * here and in AvatarTest and SignOutTest can destroy it. rename drives the change-name dialog. The
 * tests check that a rename reaches both the header and the server's writer record, and that the
 * first two list rows start the writer-posts screen and the instructions page. They also check
 * that a blank name is refused with a toast and the stored name stays unchanged.
 */
package com.solledex.wallahamal.presentation.profile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.profile.view.ProfileFragment;
import com.solledex.wallahamal.presentation.web.view.WebActivity;
import com.solledex.wallahamal.presentation.feed.writer.WriterPostsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Shared by the test classes in this package; each tearDown that uses it must destroy the
     * activity, and clear the field where a later null check depends on it.
     */
    static ActivityController<AppCompatActivity> sHost;

    @After
    public void tearDown() {
        sHost.pause().stop().destroy();
        sHost = null;
        GlobalContextExtKt.stopKoin();
    }

    /** The profile header as the settings tab shows it, its list laid out. */
    static AppCompatActivity showProfile() {
        sHost = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity host = sHost.get();
        // commitNow runs the transaction at once, so the fragment's views exist before settle and
        // the list layout.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProfileFragment()).commitNow();
        StartApp.settle();
        return layoutList(host);
    }

    static AppCompatActivity layoutList(AppCompatActivity host) {
        RecyclerView list = host.findViewById(R.id.profileRecyclerVw);
        list.measure(0, 0);
        // A manual measure and a layout at 1080x1920 create the list's child rows; the tests click
        // rows by child index, so those indexes only exist after this.
        list.layout(0, 0, 1080, 1920);
        return host;
    }

    private static void rename(AppCompatActivity host, String name) {
        host.findViewById(R.id.usernameTxtVw).performClick();
        // The dialog is taken as the latest one shown, so nothing else may open a dialog between
        // the click and this lookup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.inputEdtTxt)).setText(name);
        dialog.findViewById(R.id.saveBtn).performClick();
        StartApp.settle();
    }

    @Test
    public void renameMyPostsAndInstructionsRows() throws Exception {
        String writersUrl = TestData.saveSettings().getWritersUrl();
        Writer writer = TestData.signIn("Dana Levi");
        AppCompatActivity host = showProfile();

        rename(host, "Dana Cohen");
        assertEquals("Dana Cohen", ((TextView) host.findViewById(R.id.usernameTxtVw)).getText().toString());
        assertEquals("Dana Cohen", TestData.read("writers/" + writer.getUid()).getValue(Writer.class).getName());

        // Child 0 is expected to open the signed-in writer's posts, passing the writer's uid, and
        // child 1 the instructions page at the writers URL from the saved settings.
        RecyclerView list = layoutList(host).findViewById(R.id.profileRecyclerVw);
        list.getChildAt(0).performClick();
        Intent myPosts = shadowOf(host).getNextStartedActivity();
        assertEquals(WriterPostsActivity.class.getName(), myPosts.getComponent().getClassName());
        assertEquals(writer.getUid(), myPosts.getStringExtra("extra_writer_id"));
        list.getChildAt(1).performClick();
        Intent instructions = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), instructions.getComponent().getClassName());
        assertEquals(writersUrl, instructions.getStringExtra("web_view_url"));
    }

    @Test
    public void blankUsernameIsRefused() throws Exception {
        TestData.saveSettings();
        TestData.signIn("Dana Levi");
        AppCompatActivity host = showProfile();

        // A single-space name is expected to be refused with the empty-name toast.
        rename(host, " ");
        assertEquals(host.getString(R.string.change_name_dialog_empty_name), ShadowToast.getTextOfLatestToast());
        // Preferences still hold the sign-in name, so the refused rename wrote nothing locally.
        assertEquals("Dana Levi", ModuleExtentionsKt.getPrefManager().getWriter().getName());
    }
}
