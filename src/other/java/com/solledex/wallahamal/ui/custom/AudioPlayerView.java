/*
 * Plays a single audio media item inside a layout that already holds a play button, a loader, a
 * seek bar and two time labels. init finds those views and hands them to an AudioPlayer. Tapping
 * play while online swaps the button for the loader and starts the player, and once the player is
 * prepared the button returns and playback begins. With no network, the caller's error listener is
 * told instead. init must run before pause, since the player is created there.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.percentlayout.widget.PercentRelativeLayout;

import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.wallahamal.AudioPlayer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;

public class AudioPlayerView extends PercentRelativeLayout {
    private AudioPlayer mAudioPlayer;
    private ImageView playButton;
    private ProgressBar progressBar;

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Call this after the child views exist, since it looks them up by id and the listeners use
     * them later.
     */
    public void init(final Media contentMedia, final OnErrorListener listener) {
        playButton = findViewById(R.id.audio_player_play_button);
        progressBar = findViewById(R.id.progress_loader);
        SeekBar seekBar = findViewById(R.id.audio_player_seekbar);
        TextView runningTimeText = findViewById(R.id.audio_player_run_time_text);
        TextView totalTimeText = findViewById(R.id.audio_player_total_time_text);

        togglePlayOrLoading(true);

        // The media duration is converted into seconds for the player.
        final int duration = DateAndTimeUtil.Companion.convertTimeToSeconds(contentMedia.getDuration());
        mAudioPlayer = new AudioPlayer(getContext());
        mAudioPlayer.init(Uri.parse(contentMedia.getSrc()), duration)
                .setRuntimeView(runningTimeText).setTotalTimeView(totalTimeText)
                .setSeekBar(seekBar)
                .addOnPrepareListener(player -> {
                    // Runs when preparation finishes: it hides the loader again and starts
                    // playback.
                    togglePlayOrLoading(true);
                    mAudioPlayer.play();
                });
        //set the view on click listener
        playButton.setOnClickListener(v -> {
            // Checked on every tap. An offline tap only reports the error and leaves the play
            // button showing.
            if (NetworkUtil.Companion.isNetworkAvailable(getContext())) {
                togglePlayOrLoading(false);
                mAudioPlayer.start();
                mAudioPlayer.setPlayPauseView(playButton, R.drawable.play_sound, R.drawable.stop_sound_black, false)
                        .addOnPlayClickListener(view -> {
                        });
            } else {
                listener.onError();
            }
        });
    }

    public void pause() {
        mAudioPlayer.pause();
    }

    /**
     * true shows the play button and hides the loader, and false does the opposite.
     */
    private void togglePlayOrLoading(boolean isPlay) {
        if (isPlay) {
            progressBar.setVisibility(GONE);
            playButton.setVisibility(VISIBLE);
        } else {
            progressBar.setVisibility(VISIBLE);
            playButton.setVisibility(GONE);
        }
    }

    public interface OnErrorListener {
        void onError();
    }
}
