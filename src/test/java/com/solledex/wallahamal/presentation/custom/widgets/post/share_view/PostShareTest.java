/*
 * Robolectric test that opens a text post's screen and taps the share_whatsapp button. It checks
 * that a chooser intent is started whose wrapped intent carries the post's link with fixed utm
 * query parameters. The stub server and saved settings are set up before the test and torn down
 * after it.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.share_view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.presentation.post.PostScreenTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PostShareTest {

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
    public void shareHandsThePostLinkWithTheChannelsUtmToAShareIntent() {
        // The second argument goes to PostScreenTest.open as is; its meaning is defined there.
        Activity post = PostScreenTest.open("-OD003Textxxxxxxxxxx", 3).get();
        // WhatsApp is not installed here, so its button falls back to the share menu.
        post.findViewById(R.id.share_whatsapp).performClick();
        // getNextStartedActivity takes the intent the activity started and is null if the click
        // started nothing, which would fail below with a NullPointerException.
        Intent chooser = shadowOf(post).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the intent being shared in EXTRA_INTENT, and the link is read from
        // that intent's EXTRA_TEXT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news.example/post/-OD003Textxxxxxxxxxx?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
