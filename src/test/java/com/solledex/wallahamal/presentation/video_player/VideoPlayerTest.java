/*
 * Robolectric tests of the video player screen. Each test starts the app with the local server and
 * asks Nav to open the player from the main activity. It then builds the player activity from the
 * intent recorded for result. The tests read the ExoPlayer MediaItem from the PlayerView to check
 * its URI, whether an ads configuration (pre-roll) was attached and whether play starts. They read
 * the shadow activity's result to check that the position is handed back on close or failure.
 */
package com.solledex.wallahamal.presentation.video_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;

import org.koin.core.context.GlobalContextExtKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {

    /**
     * Only compared with the MediaItem's URI; the player gets it through the intent.
     */
    private static final String VIDEO = "https://cdn.example/media/video/harbor.mp4";

    /**
     * The app's main activity from StartApp.run; open() launches the player from it so that its
     * recorded start can be read back.
     */
    private Activity main;

    @Before
    public void setUp() {
        StubServer.start();
        main = StartApp.run(null, null);
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** A video tap opens the player on the post's video, playing, with no pre-roll for a short video; closing returns the position. */
    @Test
    public void videoTapPlaysVideoAndCloseReturnsPosition() {
        VideoPlayerActivity screen = open("-OD006Videoxxxxxxxxx", VIDEO, "00:02").get();
        Player player = ((PlayerView) screen.findViewById(R.id.player_view)).getPlayer();
        MediaItem item = player.getCurrentMediaItem();
        assertEquals(VIDEO, item.playbackProperties.uri.toString());
        assertNull(item.playbackProperties.adsConfiguration);
        assertTrue(player.getPlayWhenReady());
        assertFalse(screen.isFinishing());

        // Only the presence of the position extra is checked, not its value.
        screen.findViewById(R.id.video_player_cancel_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("extra_video_position"));
    }

    /** Pre-roll rule: a long enough video under the session limit asks for the VAST ad (which never fills); past the limit it doesn't. */
    @Test
    public void preRollAskedOnlyForLongVideoUnderSessionLimit() throws Exception {
        // With the vast flag saved on, the 00:45 duration attaches an ad tag equal to the VAST URL
        // from the saved settings.
        TestData.saveSettings("feature_flag_vast", true);
        MediaItem item = ((PlayerView) open("-OD006Videoxxxxxxxxx", VIDEO, "00:45").get().findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem();
        assertEquals(ModuleExtentionsKt.getPrefManager().getSettings().getVastUrl(), item.playbackProperties.adsConfiguration.adTagUri.toString());

        // Raising the saved session counter to 1 puts the session past the limit, so a second open
        // of the same video and duration attaches no ads.
        ModuleExtentionsKt.getPrefManager().setInt("pref_key_ixvino_sessions_counter", 1);
        item = ((PlayerView) open("-OD006Videoxxxxxxxxx", VIDEO, "00:45").get().findViewById(R.id.player_view)).getPlayer().getCurrentMediaItem();
        assertNull(item.playbackProperties.adsConfiguration);
    }

    /** A video URL that fails to load closes the player and hands back the position. */
    @Test
    public void failingVideoUrlClosesPlayer() {
        VideoPlayerActivity screen = open("-OD006Videoxxxxxxxxx", "https://cdn.example/media/video/missing.mp4", "00:02").get();
        StartApp.settle(); // the player's loader retries a failed load before giving up
        StartApp.settle();
        assertTrue(screen.isFinishing());
        assertTrue(shadowOf(screen).getResultIntent().hasExtra("extra_video_position"));
    }

    /**
     * Opens the player as the app would. Nav starts it for result from main, and the recorded
     * intent is taken from main's shadow. That intent is replayed through a controller set up to
     * the resumed state, then pending work settles. Every test passes the same 0, false and true
     * to Nav.
     */
    private ActivityController<VideoPlayerActivity> open(String postId, String url, String duration) {
        Nav.openVideoPlayerActivity(main, postId, url, 0, false, duration, true);
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        StartApp.settle();
        return controller;
    }
}
