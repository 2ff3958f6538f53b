/*
 * Robolectric tests of the video feed. One test opens the video tab through a deep link, lists the
 * sources of the adapter's VideoPost rows and flips the player's mute button to see the saved
 * preference change. One enables the video_feed ad space in the stub ad settings and builds a feed
 * directly with VideoFeedBuilder to see where timed ads land. The last calls updatePlaylist twice
 * and reads the player's private playlist by reflection. The stub server runs for each test, and
 * Koin is stopped after it.
 */
package com.solledex.wallahamal.presentation.feed.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.feed_builders.FeedListItem;
import com.solledex.wallahamal.app.utils.feed_builders.VideoFeedBuilder;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.VideoPost;
import com.solledex.wallahamal.objects.ads.TimedAdItem;
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter;
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistItem;
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.VideoFeedPlayer;
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment;

import com.google.gson.Gson;
import com.solledex.core.ads.data.model.ads_settings.AdSettingsModel;
import com.solledex.wallahamal.objects.Media;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.util.List;

import org.koin.core.context.GlobalContextExtKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoFeedTest {

    @Before
    public void setUp() {
        StubServer.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** The video_feed link opens the Video tab: one row per video, newest first; the player's mute button is kept in prefs. */
    @Test
    public void videoTabShowsOneRowPerVideoAndKeepsMuteState() {
        FragmentActivity main = (FragmentActivity) StartApp.run("wallahamal://video_feed", null);
        VideoFeedFragment feed = TestData.fragment(main, VideoFeedFragment.class);
        assertNotNull(feed);
        BaseFeedAdapter adapter = (BaseFeedAdapter) feed.getPostsRecyclerView().getAdapter();
        List<String> videos = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            PostRecyclerItems item = adapter.getItemByPosition(i);
            // Other rows are skipped, so the list holds only the video sources, newest first.
            if (item instanceof VideoPost) {
                videos.add(((VideoPost) item).getMedia().getSrc());
            }
        }
        assertEquals(Arrays.asList("https://cdn.example/media/video/harbor.mp4", "https://cdn.example/media/video/ayalon.mp4"), videos);

        View player = TestData.find(feed.requireView(), VideoFeedPlayer.class);
        // The default of true only applies if the key was never saved; the test checks only that
        // the value flips, whatever it was.
        boolean muted = ModuleExtentionsKt.getPrefManager().getBoolean("video_feed_mute_sound", true);
        // No settle follows the click, so the new mute state must already be in prefs when the
        // click returns.
        player.findViewById(R.id.exo_mute).performClick();
        assertNotEquals(muted, ModuleExtentionsKt.getPrefManager().getBoolean("video_feed_mute_sound", true));
    }

    /** With the video_feed ad on, each ad slot (every second video) gets one timed ad of the configured length. */
    @Test
    public void adSlotsGetTimedAds() throws Exception {
        // The app is started only to set up its dependencies; its screen is not used.
        StartApp.run(null, null);
        // Paths.get throws a NullPointerException if the stubs.dir system property is unset.
        String json = new String(Files.readAllBytes(Paths.get(System.getProperty("stubs.dir"),
                "data/www/mobileapps.example/appdata/public/Android/NewsApp/ads_settings.json")), StandardCharsets.UTF_8);
        ModuleExtentionsKt.getPrefManager().saveAdsSettings(new Gson().fromJson(
                json.replace("\"space\": \"video_feed\", \"enabled\": false", "\"space\": \"video_feed\", \"enabled\": true"), AdSettingsModel.class));
        VideoFeedBuilder builder = new VideoFeedBuilder();
        // createFeed gives the starting list, and addPostsWithAds appends into it.
        List<FeedListItem> feed = builder.createFeed();
        List<Post> posts = new ArrayList<>();
        // Five posts with timestamps falling from 1000 to 996, each with a single video media
        // item.
        for (int i = 0; i < 5; i++) {
            Post post = new Post();
            post.key = "p" + i;
            post.timestamp = 1000 - i;
            Media video = new Media();
            video.type = "video";
            video.src = "https://cdn.example/v" + i + ".mp4";
            post.media = Collections.singletonList(video);
            posts.add(post);
        }
        builder.addPostsWithAds(feed, posts);
        List<String> rows = new ArrayList<>();
        for (FeedListItem row : feed) {
            rows.add(row.getItem() instanceof TimedAdItem ? "ad" + ((TimedAdItem) row.getItem()).getTimerDuration() : "video");
        }
        // Traced: videos 0 and 1, an ad, videos 2 and 3, an ad, then video 4, with no ad after the
        // last video; each ad's timer reads 5000.
        assertEquals(Arrays.asList("video", "video", "ad5000", "video", "video", "ad5000", "video"), rows);
    }

    /** Updating the player's playlist [a,b,c] to [a,c,d] leaves exactly [a,c,d]. */
    @Test
    public void playlistUpdateFollowsNewList() throws Exception {
        FragmentActivity main = (FragmentActivity) StartApp.run("wallahamal://video_feed", null);
        VideoFeedPlayer player = (VideoFeedPlayer) TestData.find(TestData.fragment(main, VideoFeedFragment.class).requireView(), VideoFeedPlayer.class);
        PlaylistItem a = new PlaylistItem("a", "https://cdn.example/a.mp4"), b = new PlaylistItem("b", "https://cdn.example/b.mp4");
        PlaylistItem c = new PlaylistItem("c", "https://cdn.example/c.mp4"), d = new PlaylistItem("d", "https://cdn.example/d.mp4");
        player.updatePlaylist(new ArrayList<>(Arrays.asList(a, b, c)), () -> { });
        player.updatePlaylist(new ArrayList<>(Arrays.asList(a, c, d)), () -> { });
        // playlist is private, so it is read by reflection, and renaming the field breaks this
        // test.
        Field playlist = VideoFeedPlayer.class.getDeclaredField("playlist");
        playlist.setAccessible(true);
        // List.equals compares element by element, and the same instances are passed in, so this
        // holds even if PlaylistItem uses identity equality.
        assertEquals(Arrays.asList(a, c, d), playlist.get(player));
    }
}
