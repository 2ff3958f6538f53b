/*
 * Robolectric test that starts the app into the main activity and finds the embed post's row in
 * the home feed. It checks that the row's web view was loaded with the post's stored media source
 * as text/html. It then drives the web view's client with three URLs and reads the application's
 * started activities to see which of them were opened outside the app. Koin is stopped after the
 * test so the next app start can set it up again.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.web_view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;
import com.solledex.wallahamal.presentation.main.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class PostEmbedTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** The embed post's iframe loads in its web view; a link to another site opens outside, one with no ".co" host opens nothing. */
    @Test
    public void embedPostLoadsItsIframe() {
        MainActivity main = (MainActivity) StartApp.run(null, null);
        WebView web = TestData.homeRow(TestData.fragment(main, NewMainFeedFragment.class), "-OD009Embedxxxxxxxxx").findViewById(R.id.post_web_view);
        // getLastLoadData holds the arguments of the last loadData call, so this passes only if
        // the HTML was loaded as data and not by URL.
        ShadowWebView.LoadData loaded = shadowOf(web).getLastLoadData();
        // The expected HTML is read from the stub data at the post's media/0/src path, so the test
        // follows whatever the stubs hold.
        assertEquals(TestData.read("articles/-OD009Embedxxxxxxxxx/media/0/src").getValue(), loaded.data);
        assertEquals("text/html", loaded.mimeType);

        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The call's return value is not checked; only the activity it starts is.
        client.shouldOverrideUrlLoading(web, "https://soundcloud.com/hamal/episode-1");
        // Each getNextStartedActivity call takes one intent off the queue, and its data must be
        // the URL just passed in.
        assertEquals(Uri.parse("https://soundcloud.com/hamal/episode-1"), app.getNextStartedActivity().getData());
        client.shouldOverrideUrlLoading(web, "https://example.org/page");
        assertEquals(Uri.parse("https://example.org/page"), app.getNextStartedActivity().getData());
        client.shouldOverrideUrlLoading(web, "about:blank");
        // For about:blank no activity is queued, so the getter returns null.
        assertNull(app.getNextStartedActivity());
    }
}
