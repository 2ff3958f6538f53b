/*
 * One Robolectric test that follows a post from the main screen's add button to moderation. The
 * send screen is built from the intent main started for a result. An empty send shows an error
 * dialog and keeps the screen open. With text, send finishes the screen and writes one pending
 * article with that content. The send screen's result is then fed back to main, which is expected
 * to show SendPostSuccessfulDialog. dialogOf finds whichever dialog fragment is registered under
 * BaseDialog's class name.
 */
package com.solledex.wallahamal.presentation.send_post;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.database.DataSnapshot;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.dialogs.send_post_successful.SendPostSuccessfulDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendPostTest {

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    private static DialogFragment dialogOf(FragmentActivity activity) {
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(BaseDialog.class.getName());
    }

    @Test
    public void postFromAddTabGoesToModerationAndMainShowsSuccess() {
        // The server starts inside the test, before main runs.
        StubServer.start();
        Activity main = StartApp.run(null, null);
        // The sign-in happens after main has started and before the add button is tapped.
        TestData.signIn("Dana Levi");
        main.findViewById(R.id.addPostBtn).performClick();
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        SendPostActivity send = Robolectric.buildActivity(SendPostActivity.class, open).setup().get();
        StartApp.settle();
        // With an empty input, the counter shows 400.
        assertEquals("400", ((TextView) send.findViewById(R.id.send_post_text_counter)).getText().toString());

        // An empty text is refused
        send.findViewById(R.id.send_post_send_button).performClick();
        StartApp.settle();
        assertEquals(send.getString(R.string.empty_text_error),
                ((TextView) dialogOf(send).getDialog().findViewById(R.id.dialog_body)).getText().toString());
        assertFalse(send.isFinishing());

        ((EditText) send.findViewById(R.id.send_post_text_input)).setText("Road closed near the market");
        send.findViewById(R.id.send_post_send_button).performClick();
        StartApp.settle();
        assertTrue(send.isFinishing());
        DataSnapshot pending = TestData.read("pendingArticles");
        assertEquals(1, pending.getChildrenCount());
        assertEquals("Road closed near the market", pending.getChildren().iterator().next().getValue(Post.class).getContent());

        // The send screen's result code and intent are delivered with the original request intent,
        // so main handles them as that request's result.
        shadowOf(main).receiveResult(open, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        StartApp.settle();
        // The success dialog is found under BaseDialog's tag, so it must be registered under that
        // same tag.
        assertTrue(dialogOf((FragmentActivity) main) instanceof SendPostSuccessfulDialog);
    }
}
