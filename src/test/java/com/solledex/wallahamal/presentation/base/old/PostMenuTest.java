/*
 * Drives three actions of a post screen's menu by calling BasePostActivity's handleMenuItemClicked
 * through reflection, passing the post the screen shows. Reporting must start a send intent to the
 * support address that names the post key. Blocking abusive content must set a preference.
 * Blocking the writer must store the writer as blocked and finish the screen. Each test starts
 * StubServer and saves settings first, and TestData.tearDown runs afterwards.
 */
package com.solledex.wallahamal.presentation.base.old;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.post.PostActivity;
import com.solledex.wallahamal.presentation.post.PostScreenTest;

import java.lang.reflect.Method;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostMenuTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        TestData.saveSettings();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        TestData.tearDown();
    }

    @Test
    public void reportFilterAndBlockWriterFromThePostMenu() throws Exception {
        PostActivity post = PostScreenTest.open("-OD003Textxxxxxxxxxx", 3).get();
        Post shown = null;
        // Keeps the last Post among the screen's rows. With none, shown stays null and null is
        // passed to the handler.
        for (Object row : PostScreenTest.rows(post)) {
            if (row instanceof Post) shown = (Post) row;
        }
        // The items of the post's menu, as its popup hands them over.
        Method pick = BasePostActivity.class.getDeclaredMethod("handleMenuItemClicked", Post.class, int.class);
        // Needed because handleMenuItemClicked is not public.
        pick.setAccessible(true);

        pick.invoke(post, shown, R.id.post_dropdown_menu_report_abusive_content);
        // Read straight after the report, before later actions can queue other intents.
        Intent mail = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@news.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("-OD003Textxxxxxxxxxx"));

        pick.invoke(post, shown, R.id.post_dropdown_menu_block_abusive_content);
        // The default is false, so true proves the block action wrote the preference.
        assertTrue(ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false));

        pick.invoke(post, shown, R.id.post_dropdown_menu_block_writer);
        // Lets the database write finish before the blocked list is read.
        StartApp.settle();
        assertEquals("w-dana", TestData.await(ModuleExtentionsKt.getAppDatabase().getBlockedWriters()).get(0).getUid());
        assertTrue(post.isFinishing());
    }
}
