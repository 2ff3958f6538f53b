/*
 * Plays an audio post from the home feed under Robolectric's shadow media player. setUp reads the
 * served WAV file to register the tone's duration and records every MediaPlayer created. The test
 * clicks play with no active network and expects a dialog and no playback. It then clicks again
 * online and expects one player on the tone, and finally switches to the video tab and expects
 * that player paused.
 */
package com.solledex.wallahamal.presentation.custom.widgets.audio_player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.solledex.stubs.server.StubServer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.StartApp;
import com.solledex.wallahamal.TestData;
import com.solledex.wallahamal.presentation.dialogs.base.BaseDialog;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;
import com.solledex.wallahamal.presentation.main.view.MainActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioPostTest {

    private static final String TONE = "https://cdn.example/media/audio/tone.wav";

    /**
     * Filled by the create listener. JUnit makes a new instance per test, so the list starts empty
     * each time.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // StubServer must be up before the tone URL is read below.
        StubServer.start();
        // The shadow player knows the served file: its WAV header's data size / byte rate is the length.
        try (InputStream in = new URL(TONE).openStream()) {
            // WAV headers are little-endian; in the standard layout, offset 28 holds the byte rate
            // and offset 40 the data size.
            ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
            // Duration in ms is data size × 1000 / byte rate, so a data size equal to the byte
            // rate gives 1000, the value checked later. The second argument, 0, is the preparation
            // delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(TONE),
                    new ShadowMediaPlayer.MediaInfo(wav.getInt(40) * 1000 / wav.getInt(28), 0));
        }
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        StubServer.stop();
        GlobalContextExtKt.stopKoin();
    }

    /** Play offline offers a retry and plays nothing; online the audio post plays; leaving the home tab stops it. */
    @Test
    public void audioPostPlaysAndStopsWhenHomeTabIsLeft() {
        MainActivity main = (MainActivity) StartApp.run(null, null);
        Fragment home = TestData.fragment(main, NewMainFeedFragment.class);
        View play = TestData.homeRow(home, "-OD007Audioxxxxxxxxx").findViewById(R.id.audioPlayerPlayBtn);
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the online state can be restored. Setting null makes the device look offline.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        play.performClick();
        StartApp.settle();
        // Offline, a BaseDialog tagged with its class name is added to the home fragment's child
        // fragment manager, and no player starts.
        assertNotNull(home.getChildFragmentManager().findFragmentByTag(BaseDialog.class.getName()));
        assertEquals(0, playing().size());

        shadowOf(connectivity).setActiveNetworkInfo(online);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // prepared at once; the clock stays within the 1 s tone
        List<MediaPlayer> playing = playing();
        assertEquals(1, playing.size());
        assertEquals(DataSource.toDataSource(TONE), shadowOf(playing.get(0)).getDataSource());
        // The duration comes from the MediaInfo registered in setUp.
        assertEquals(1000, playing.get(0).getDuration());

        main.findViewById(R.id.videoFeedBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Leaving the home tab pauses the player; its shadow state is PAUSED, not STOPPED.
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(playing.get(0)).getState());
    }

    private List<MediaPlayer> playing() {
        List<MediaPlayer> out = new ArrayList<>();
        for (MediaPlayer player : players) {
            // Only players playing now are returned, so players that were created but are idle do
            // not count.
            if (player.isPlaying()) {
                out.add(player);
            }
        }
        return out;
    }
}
