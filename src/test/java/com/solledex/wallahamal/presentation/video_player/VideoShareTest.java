/*
 * Robolectric test of two share paths on the same video post: the video feed's WhatsApp button and
 * the full-screen player's share button. It opens the app on the video_feed deep link, finds the
 * first VideoPost row and clicks its WhatsApp button. It then opens full screen from the feed's
 * player and builds the player activity from the started intent. Both shares end in a system
 * chooser whose text is compared with the post link plus that path's own UTM query.
 */
package com.solledex.wallahamal.presentation.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.objects.VideoPost;
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter;
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.VideoFeedPlayer;
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class VideoShareTest {

    private static final String POST = "https://news.example/post/-OD006Videoxxxxxxxxx";

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Video feed WhatsApp share (WhatsApp not installed: the share menu instead) and the player's share carry the post link with their UTM query. */
    @Test
    public void videoSharesCarryPostLinkWithChannelUtm() {
        FragmentActivity main = (FragmentActivity) StartApp.run("wallahamal://video_feed", null);
        VideoFeedFragment feed = TestData.fragment(main, VideoFeedFragment.class);
        RecyclerView list = feed.getPostsRecyclerView();
        // Feed rows are not all videos, so the index walks to the first VideoPost; the loop has no
        // upper bound, so the feed must hold one.
        int first = 0;
        while (!(((BaseFeedAdapter) list.getAdapter()).getItemByPosition(first) instanceof VideoPost)) {
            first++;
        }
        list.scrollToPosition(first);
        // Idling the main looper for a second lets the scroll and any posted or delayed work run
        // before the row's button is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // WhatsApp is absent here, so the click falls back to the system chooser; sharedLink
        // checks that the inner send names no package.
        list.findViewHolderForAdapterPosition(first).itemView.findViewById(R.id.whatsappShareBtn).performClick();
        assertEquals(POST + "?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton",
                sharedLink(app.getNextStartedActivity()));

        // Full screen is opened from the VideoFeedPlayer found in the fragment's view, not from
        // the row, and its started intent is replayed to build the player.
        TestData.find(feed.requireView(), VideoFeedPlayer.class).findViewById(R.id.exo_full_screen).performClick();
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, app.getNextStartedActivity()).setup().get();
        StartApp.settle();
        player.findViewById(R.id.video_player_share_button).performClick();
        assertEquals(POST + "?utm_source=video&utm_medium=sharebuttonapphamal&utm_term=video&utm_content=general&utm_campaign=videosharebutton",
                sharedLink(app.getNextStartedActivity()));
    }

    /** The link of the system share menu's text send. */
    private static String sharedLink(Intent chooser) {
        // The wrapped send must name no package, so the chooser offers every matching app; its
        // EXTRA_TEXT is the shared link.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNull(send.getPackage());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }
}
