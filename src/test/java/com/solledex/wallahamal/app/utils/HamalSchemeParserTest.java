/*
 * Checks deep-link routing end to end. A link given at launch goes through Splash into Main,
 * selects the matching tab, and has its utm_ parameters logged as a GA_traffic_events bundle. The
 * test then reuses that same Main through the helper open, which writes each link into Main's
 * intent, runs checkSchemeNavigation and reports which activity was started, if any. Tab routes
 * are checked through the pager's current fragment, and screen routes through the started intent's
 * class name.
 */
package com.solledex.wallahamal.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment;
import com.solledex.wallahamal.presentation.main.view.MainActivity;
import com.solledex.wallahamal.presentation.settings_container.view.SettingsContainerFragment;
import com.solledex.wallahamal.presentation.web.view.WebFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HamalSchemeParserTest {

    @After
    public void tearDown() {
        // Stopping Koin lets the next test's application boot start a fresh container.
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** A tapped wallahamal:// link goes Splash -> Main on its tab and sends its UTM as the traffic event. */
    @Test
    public void tappedLinkOpensItsTabAndSendsUtm() {
        StubServer.start();
        // The video_feed host should leave the pager on the page holding VideoFeedFragment.
        MainActivity main = (MainActivity) StartApp.run("wallahamal://video_feed?utm_source=newsletter&utm_medium=email&utm_campaign=launch", null);

        assertTrue(main.getFragmentAtPosition(main.viewPager.getCurrentItem()) instanceof VideoFeedFragment);
        Bundle utm = null;
        // Keeps the bundle of the last GA_traffic_events event. If none was logged, utm stays null
        // and the getString call below fails with a NullPointerException.
        for (Pair<String, Bundle> event : FirebaseAnalytics.getInstance(main).getLoggedEvents()) {
            utm = event.first.equals("GA_traffic_events") ? event.second : utm;
        }
        // utm_source and utm_campaign come back under GTM_ keys; utm_medium is passed but not
        // checked.
        assertEquals("newsletter", utm.getString("GTM_source"));
        assertEquals("launch", utm.getString("GTM_campaign"));

        // every route Main knows, then an unknown one, which leaves Main as it is
        assertEquals("SecondaryFeedActivity", open(main, "wallahamal://elections_feed"));
        assertEquals("NotificationsActivity", open(main, "wallahamal://settings/notifications"));
        assertEquals("PikudAorefNotificationsActivity", open(main, "wallahamal://settings/pikud"));
        // With no host, the query decides the route: postId opens PostActivity, and hashtagId
        // opens HashTagActivity.
        assertEquals("PostActivity", open(main, "wallahamal://?postId=-OD003Textxxxxxxxxxx"));
        assertEquals("HashTagActivity", open(main, "wallahamal://?hashtagId=h-traffic&hashtagName=%D7%AA%D7%A0%D7%95%D7%A2%D7%94"));
        // https links on hamal.example reach the same screens by path, /post/<key> and
        // /hashtag/<id>.
        assertEquals("PostActivity", open(main, "https://hamal.example/post/-OD003Textxxxxxxxxxx"));
        assertEquals("HashTagActivity", open(main, "https://hamal.example/hashtag/h-traffic"));
        // Tab routes start no activity, so their return value is ignored and the pager is checked
        // instead.
        open(main, "wallahamal://main");
        assertTrue(main.getFragmentAtPosition(main.viewPager.getCurrentItem()) instanceof NewMainFeedFragment);
        open(main, "wallahamal://settings");
        assertTrue(main.getFragmentAtPosition(main.viewPager.getCurrentItem()) instanceof SettingsContainerFragment);
        // Returning to the main tab first proves that settings/profile itself selects the settings
        // tab, rather than the tab being left over.
        open(main, "wallahamal://main");
        open(main, "wallahamal://settings/profile");
        assertTrue(main.getFragmentAtPosition(main.viewPager.getCurrentItem()) instanceof SettingsContainerFragment);
        open(main, "wallahamal://weather");
        assertTrue(main.getFragmentAtPosition(main.viewPager.getCurrentItem()) instanceof WebFragment);
        open(main, "wallahamal://main");
        // An unknown host starts nothing, keeps the main tab and leaves the scheme extra in place.
        assertNull(open(main, "wallahamal://nowhere?x=1"));
        assertTrue(main.getFragmentAtPosition(main.viewPager.getCurrentItem()) instanceof NewMainFeedFragment);
        assertEquals("wallahamal://nowhere?x=1", main.getIntent().getStringExtra("scheme"));
    }

    /** Hands Main a link as Splash does and returns the simple name of the activity it opened, if any. */
    private static String open(Activity main, String link) {
        // Puts the link where Splash hands it over, in the "scheme" extra of Main's own intent,
        // which checkSchemeNavigation reads.
        main.getIntent().putExtra("scheme", link);
        ((MainActivity) main).checkSchemeNavigation();
        // Runs navigation work posted to the main looper before the started-activity queue is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity removes what it returns, so each call sees only what this link
        // started, or null.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Strips everything through the last dot, e.g. ".presentation.post.PostActivity" becomes
        // "PostActivity".
        return started == null ? null : started.getComponent().getShortClassName().replaceAll(".*\\.", "");
    }
}
