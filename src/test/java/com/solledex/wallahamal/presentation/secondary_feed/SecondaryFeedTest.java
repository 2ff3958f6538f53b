/*
 * Two Robolectric tests of the secondary feed, reached two ways. The elections_feed deep link is
 * expected to open SecondaryFeedActivity with its rows in a fixed order, read through
 * HashtagFeedTest.rows, and a header image drawable set. On the main screen, the feed's toolbar
 * button must be visible and must start SecondaryFeedActivity. The stub server runs during each
 * test, and Koin is stopped after it.
 */
package com.solledex.wallahamal.presentation.secondary_feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.presentation.feed.hashtag.HashtagFeedTest;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;
import com.solledex.wallahamal.presentation.feed.writer.WriterFeedTest;

import java.util.Arrays;

import org.koin.core.context.GlobalContextExtKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SecondaryFeedTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** The elections link opens the secondary feed, newest first, under its header image. */
    @Test
    public void electionsLinkShowsSecondaryFeed() {
        SecondaryFeedActivity screen = (SecondaryFeedActivity) StartApp.run("wallahamal://elections_feed", null);
        // The list must hold exactly these two keys, in this order.
        assertEquals(Arrays.asList("-OD009Secondxxxxxxxx", "-OD007Secondxxxxxxxx"), HashtagFeedTest.rows(screen));
        // A non-null drawable shows that the header image was loaded into the view.
        assertNotNull(((ImageView) screen.findViewById(R.id.secondary_feed_image)).getDrawable());
    }

    /** The home toolbar's feed button shows while featureFlagSecondaryFeed is on and opens the feed. */
    @Test
    public void feedButtonOpensSecondaryFeed() {
        FragmentActivity main = (FragmentActivity) StartApp.run(null, null);
        // TestData.fragment looks up the NewMainFeedFragment inside the main activity.
        NewMainFeedFragment feed = TestData.fragment(main, NewMainFeedFragment.class);
        View button = feed.requireView().findViewById(R.id.toolbar_feed_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // The started activity is read from the application's shadow rather than the main
        // activity's.
        assertEquals(SecondaryFeedActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
