/*
 * Robolectric tests of the writer posts screen. One test calls the home feed's writer handler with
 * the writers of two posts. The first call must start nothing. The second must start an intent,
 * which is then used to build WriterPostsActivity so its rows can be read with
 * HashtagFeedTest.rows. The other test checks that showing a full-screen web view hides the
 * floating banner and hiding it brings the banner back.
 */
package com.solledex.wallahamal.presentation.feed.writer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter;
import com.solledex.wallahamal.presentation.feed.hashtag.HashtagFeedTest;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;

import java.util.Arrays;

import org.koin.core.context.GlobalContextExtKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WriterFeedTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Tapping a post's writer in the home feed opens that writer's posts; the admin writer opens nothing. */
    @Test
    public void writerTapOpensTheWritersPosts() {
        FragmentActivity main = (FragmentActivity) StartApp.run(null, null);
        NewMainFeedFragment feed = TestData.fragment(main, NewMainFeedFragment.class);

        feed.onWriterClicked(post(feed, "-OD005Pollxxxxxxxxxx").getWriter());
        // Tapping this post's writer must start no activity at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        feed.onWriterClicked(post(feed, "-OD003Textxxxxxxxxxx").getWriter());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The intent from the tap builds the screen, so the screen gets whatever extras the tap
        // put in.
        WriterPostsActivity screen = Robolectric.buildActivity(WriterPostsActivity.class, intent).setup().get();
        StartApp.settle();
        // HashtagFeedTest.rows works here because it needs only posts_list holding a
        // BasePostAdapter; the writer's posts come newest first.
        assertEquals(Arrays.asList("-OD010Locationxxxxxx", "-OD003Textxxxxxxxxxx"), HashtagFeedTest.rows(screen));
    }

    /** Closing a full-screen web video brings back the floating banner it hid. */
    @Test
    public void bannerReturnsAfterFullScreenWebVideo() {
        StartApp.run(null, null);
        // The writer id w only needs to be present for the screen to start; its posts are not
        // checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WriterPostsActivity.class).putExtra("extra_writer_id", "w");
        WriterPostsActivity screen = Robolectric.buildActivity(WriterPostsActivity.class, intent).setup().get();
        screen.onShowWebCustomView(new View(screen), () -> { });
        assertEquals(View.GONE, screen.floatingBanner.getVisibility());
        screen.onHideWebCustomView();
        assertEquals(View.VISIBLE, screen.floatingBanner.getVisibility());
    }

    public static Post post(NewMainFeedFragment feed, String key) {
        BaseFeedAdapter adapter = (BaseFeedAdapter) feed.getPostsRecyclerView().getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PostRecyclerItems item = adapter.getItemByPosition(i);
            if (item instanceof Post && key.equals(((Post) item).getKey())) {
                return (Post) item;
            }
        }
        // A missing key fails the test with a message naming the key, instead of returning null.
        throw new AssertionError("no post " + key + " in the home feed");
    }
}
