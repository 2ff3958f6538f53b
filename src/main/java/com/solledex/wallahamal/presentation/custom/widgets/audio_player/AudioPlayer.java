package com.solledex.wallahamal.presentation.custom.widgets.audio_player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.solledex.core.utils.DateAndTimeUtil;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * This custom audio player plays the given audio uri file
 * <p>
 * It needs 4 views in total
 * <ul>
 * <li>1.Progressbar</li>
 * <li>2.Play/Pause Icon</li>
 * <li>3.Currently running duration timing</li>
 * <li>4.Total duration timing</li>
 * </ul>
 * </p>
 *
 * <br/><br/>
 * <p><strong>Usage example</strong></p>
 * <p>Uri audioUri = Uri.parse(fileUrl);</p>
 * <p class="code">
 * AudioPlayer audioPlayer = new AudioPlayer(getContext()) <br/>
 * .init(audioUri, 11) <br/>
 * .setPlayPauseView((ImageView) view.findViewById(R.id.audio_play_btn), R.drawable.ic_play, R.drawable.ic_pause, true) <br/>
 * .setSeekBar((SeekBar) view.findViewById(R.id.audio_seek_bar)) <br/>
 * .setRuntimeView((TextView) view.findViewById(R.id.audio_run_time)) <br/>
 * .setTotalTimeView((TextView) view.findViewById(R.id.audio_total_time)) <br/>
 * .addOnPlayClickListener(view -> { }) <br/>
 * .addOnPauseClickListener(view -> { }) <br/>
 * .addOnCompletionListener(mp -> { }); <br/>
 * </p>
 */
public class AudioPlayer {

    @NonNull
    private Context mContext;
    private static Uri mUri;
    /**
     * Duration in seconds: it becomes the seek bar max, and the seek bar counts seconds.
     */
    private int mDuration;

    private MediaPlayer mMediaPlayer;
    private boolean mIsMediaPlayerReady;

    private TextView mRunTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    private ImageView mPlayPauseButton;

    private Handler mProgressUpdateHandler;
    private MediaPlayer.OnPreparedListener mOnPrepareListener;

    private ArrayList<MediaPlayer.OnCompletionListener> mCompletionListeners = new ArrayList<>();
    private ArrayList<View.OnClickListener> mPlayListeners = new ArrayList<>();
    private ArrayList<View.OnClickListener> mPauseListeners = new ArrayList<>();

    private int mPlayResource, mPauseResource;

    private static final String ERROR_PLAYVIEW_NULL = "Play Pause view cannot be null";
    private static final String ERROR_PLAYTIME_CURRENT_NEGATIVE = "Current playback time cannot be negative";
    private static final int AUDIO_PROGRESS_UPDATE_TIME = 100;

    /**
     * Registers on the default EventBus at construction; release() is the matching unregister.
     */
    public AudioPlayer(@NonNull Context context) {
        this.mContext = context;
        EventBus.getDefault().register(this);
    }

    /**
     * The main play method. This is accessed internally when user clicks on play button.
     *
     * @throws IllegalStateException There are two exceptions being thrown
     *                               <ul>
     *                               <li>{@link #mPlayPauseButton} button should not be null</li>
     *                               <li>{@link #init(Uri, int)} method must be called</li>
     *                               </ul>
     */
    public void play() {
        if (mPlayPauseButton == null) {
            throw new IllegalStateException(ERROR_PLAYVIEW_NULL);
        }

        if (mUri == null) {
            throw new IllegalStateException("Uri cannot be null. Call init() before calling this method");
        }

        // mMediaPlayer.start() needs a prepared player, so start() must have run and its prepare
        // callback must have fired.
        if (mMediaPlayer == null) {
            throw new IllegalStateException("Call init() before calling this method");
        }

        if (!mIsMediaPlayerReady) {
            return;
        }

        //if already playing, then no need to do anything
        if (mMediaPlayer.isPlaying()) {
            return;
        }

        //starting the progress updates and the media player
        mProgressUpdateHandler.postDelayed(mUpdateProgress, AUDIO_PROGRESS_UPDATE_TIME);
        setViewsVisibility();
        mMediaPlayer.start();
        setPausable();
    }

    /**
     * Playing reveals every attached view, including ones the layout hides.
     */
    private void setViewsVisibility() {
        if (mSeekBar != null) {
            mSeekBar.setVisibility(View.VISIBLE);
        }

        if (mRunTime != null) {
            mRunTime.setVisibility(View.VISIBLE);
        }

        if (mTotalTime != null) {
            mTotalTime.setVisibility(View.VISIBLE);
        }

        if (mPlayPauseButton != null) {
            mPlayPauseButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runnable which is posted repeatedly while the mediaplayer plays to update progress
     * <ul>
     * <li>Updates runtime duration</li>
     * <li>Updates seekbar progress</li>
     * </ul>
     */
    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mSeekBar == null) {
                // Without a seek bar the tick never reschedules, so the run-time view is not
                // updated during playback either.
                return;
            }

            // The handler check comes first, so once release() nulls the handler a pending tick
            // returns before touching the player. Not reposting while paused ends the loop; play()
            // posts it again.
            if (mProgressUpdateHandler != null && mMediaPlayer.isPlaying()) {
                // Position is in ms and the seek bar is in seconds: 65400 ms shows as 65.
                int runTime = (int) mMediaPlayer.getCurrentPosition() / 1000;
                mSeekBar.setProgress(runTime);
                updateRuntime(runTime);
                mProgressUpdateHandler.postDelayed(this, AUDIO_PROGRESS_UPDATE_TIME);
            }

        }
    };

    /**
     * The method to pause the mediaplayer
     */
    public void pause() {
        if (mMediaPlayer == null) {
            return;
        }

        //pause the mediaplayer only if it is playing
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayable();
        }
    }

    public void stop() {
        if (mMediaPlayer == null) {
            return;
        }

        //pause and rewind the mediaplayer only if it is playing
        if (mMediaPlayer.isPlaying()) {
            // Nothing happens while paused; the rewind to 0 happens only from the playing state.
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
            setPlayable();
        }
    }

    /**
     * Internal method to update runtime duration when play starts
     *
     * @param runTime the current running time which is set in the view
     * @throws IllegalArgumentException when the currently played position is negative, which will not happen in real time
     */
    private void updateRuntime(int runTime) {
        if (mRunTime == null) {
            return;
        }

        if (runTime < 0) {
            throw new IllegalArgumentException(ERROR_PLAYTIME_CURRENT_NEGATIVE);
        }

        mRunTime.setText(DateAndTimeUtil.Companion.convertSecondsToTime(runTime));
    }

    private void setTotalTime() {
        // Needs a non-null view. mDuration comes from init(), so init must run first or 0 is
        // shown.
        mTotalTime.setText(DateAndTimeUtil.Companion.convertSecondsToTime(mDuration));
    }

    /**
     * Sets the pause icon to play icon, so that play can be clicked
     */
    private void setPlayable() {
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setImageResource(mPlayResource);
        }
    }


    /**
     * Sets the play icon to pause icon, so that pause can be clicked to stop the mediaplayer
     */
    private void setPausable() {
        if (mPlayPauseButton != null) {
            mPlayPauseButton.setImageResource(mPauseResource);
        }
    }

    /**
     * Main Initialize method to set the audiofile uri and the duration of the audio
     * <p>Note: The audio uri can be local file uris or remote uris</p>
     *
     * @param audioUri      the Uri of the audiofile
     * @param audioDuration the duration of the audio
     * @throws IllegalArgumentException when the uri or the duration is null or negative
     */
    public AudioPlayer init(@NonNull Uri audioUri, int audioDuration) {
        if (audioUri == null || audioDuration < 0) {
            throw new IllegalArgumentException("Uri cannot be null");
        }

        // Each init creates a new MediaPlayer and Handler. A duration of 0 is accepted.
        mUri = audioUri;
        mDuration = audioDuration;
        mProgressUpdateHandler = new Handler();
        initPlayer();
        return this;
    }

    //these icons can be set dynamically
    public AudioPlayer setPlayPauseView(@NonNull ImageView playPauseButton,
                                        @DrawableRes int playIcon,
                                        @DrawableRes int pauseIcon,
                                        boolean isStopInsteadOfPause) {

        //setting the view
        Objects.requireNonNull(playPauseButton, ERROR_PLAYVIEW_NULL);
        this.mPlayPauseButton = playPauseButton;

        //initilizing the icons once for future reference
        mPlayResource = playIcon;
        mPauseResource = pauseIcon;

        initOnPlayPauseClick(isStopInsteadOfPause);
        return this;
    }

    /**
     * Initilizes the play and pause view listeners which are initialization once
     * <p>For a dynamic handling, custom listeners are added</p>
     *
     * @param stopInsteadOfPause a boolean flag that actually stops the player
     */
    private void initOnPlayPauseClick(boolean stopInsteadOfPause) {
        //prepend the play function in the custom play listeners
        mPlayListeners.add(0, v -> play());

        // The internal play and pause/stop handlers go in at index 0, so they run before listeners
        // added through addOnPlayClickListener and addOnPauseClickListener.
        if (stopInsteadOfPause) {
            mPauseListeners.add(0, v -> stop());
        } else {
            mPauseListeners.add(0, v -> pause());
        }

        mPlayPauseButton.setOnClickListener(v -> {
            // Which list runs depends on the player state at click time. Clicks are ignored when
            // no player exists.
            if (mMediaPlayer == null) {
                return;
            }
            if (mMediaPlayer.isPlaying()) {
                for (View.OnClickListener onPause : mPauseListeners) {
                    onPause.onClick(v);
                }
            } else {
                for (View.OnClickListener onPlay : mPlayListeners) {
                    onPlay.onClick(v);
                }
            }
        });
    }

    public AudioPlayer setRuntimeView(TextView runTime) {
        this.mRunTime = runTime;
        // Shows 0 at once, before playback starts.
        updateRuntime(0);
        return this;
    }

    public AudioPlayer setTotalTimeView(TextView totalTime) {
        this.mTotalTime = totalTime;
        setTotalTime();
        return this;
    }

    public AudioPlayer setSeekBar(SeekBar seekBar) {
        this.mSeekBar = seekBar;
        // Uses mDuration as the max, so set the seek bar after init().
        initMediaSeekBar();
        return this;
    }

    /**
     * Completion listeners are prepended, so the most recently added one fires first.
     */
    public AudioPlayer addOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        //prepending the completion listener
        mCompletionListeners.add(0, listener);
        return this;
    }

    public AudioPlayer addOnPlayClickListener(View.OnClickListener listener) {
        mPlayListeners.add(listener);
        return this;
    }

    public AudioPlayer addOnPauseClickListener(View.OnClickListener listener) {
        mPauseListeners.add(listener);
        return this;
    }

    public AudioPlayer addOnPrepareListener(MediaPlayer.OnPreparedListener listener) {
        // Only one prepare listener is kept; a later call replaces the earlier one.
        mOnPrepareListener = listener;
        return this;
    }

    /**
     * Creates the media player instance and sets its data source
     */
    private void initPlayer() {
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A data source failure is only logged; init still returns this.
        try {
            mMediaPlayer.setDataSource(mContext, mUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //this is initialized as an internal oncompletion listener, which can't be accessed from the user
        mMediaPlayer.setOnCompletionListener(mOnCompletion);
    }

    /**
     * Prepares asynchronously. Seeking is ignored until the prepared callback sets
     * mIsMediaPlayerReady, and the icon is reset to play only when a prepare listener was
     * supplied.
     */
    public void start() {
        try {
            mMediaPlayer.setOnPreparedListener(mp -> {
                mIsMediaPlayerReady = true;
                if (mOnPrepareListener != null) {
                    setPlayable();
                    mOnPrepareListener.onPrepared(mp);
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static class DisposeMediaPlayerEvent {
        int mType;

        public DisposeMediaPlayerEvent(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    @Subscribe
    public void onDisposeMediaPlayer(DisposeMediaPlayerEvent event) {
        // Type 0 pauses and type 1 releases; other values are ignored. Every registered player
        // reacts, since the event goes out on the default bus.
        switch (event.getType()) {
            case 0:
                pause();
                break;
            case 1:
                release();
                break;
        }
    }

    /**
     * Sets up the seekbar; its progress is updated by {@link #mUpdateProgress}
     * <ul>
     * <li>Updating the max with total duration</li>
     * <li>Initilizes the change listener for seeking</li>
     * </ul>
     */
    private void initMediaSeekBar() {
        if (mSeekBar == null) {
            return;
        }

        mSeekBar.setMax(mDuration);
        mSeekBar.setProgress(0);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //nothing to do here. handled in the #mUpdateProgress
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //nothing to do here. handled in the #mUpdateProgress
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //on stop seekbar tracking, seek the media player to the seekbar position

                if (!mIsMediaPlayerReady) {
                    // Seeks made before preparation are dropped, though the thumb still moves.
                    return;
                }

                // Seek bar progress is in seconds and MediaPlayer expects ms: 42 becomes 42000.
                mMediaPlayer.seekTo(seekBar.getProgress() * 1000);
                updateRuntime(seekBar.getProgress());
            }
        });
    }

    /**
     * This is the internal OnCompletionListener for this media player
     * <ul>
     * <li>Sets progress value of the seekbar as 0</li>
     * <li>Update run time to 0</li>
     * <li>Change the icon to the play icon</li>
     * <li>Fires all the custom listeners provided by the user</li>
     * </ul>
     */
    private OnCompletionListener mOnCompletion = new OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            if (mSeekBar != null) {
                mSeekBar.setProgress(0);
            }

            updateRuntime(0);
            setPlayable();
            fireCustomCompletionListeners(mediaPlayer);
        }
    };

    /**
     * Fires all the custom completion listeners, the most recently added first
     *
     * @param mediaPlayer the media player that completed playback
     */
    private void fireCustomCompletionListeners(MediaPlayer mediaPlayer) {
        for (OnCompletionListener onCompletion : mCompletionListeners) {
            onCompletion.onCompletion(mediaPlayer);
        }
    }

    /**
     * The method to be called from the activity when the activity stopped or when the audio should not be played anymore
     * <ul>
     * <li>Call {@link MediaPlayer#stop()} on the existing media player</li>
     * <li>Call {@link MediaPlayer#reset()} and {@link MediaPlayer#release()}</li>
     * <li>Dispose the mediaplayer by setting it null</li>
     * <li>Set the handler for seekbar update as null</li>
     * <li>Clear all the listeners for garbage collection</li>
     * <li>Unregister from the event bus</li>
     * </ul>
     */
    public void release() {
        // The seek bar is reset even when no player exists.
        if (mSeekBar != null)
            mSeekBar.setProgress(0);

        if (mMediaPlayer != null) {
            // Stop if prepared, reset, then release. A released MediaPlayer cannot be reused, so the reference
            // is cleared.
            if (mIsMediaPlayerReady) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // With the handler null, a pending progress tick exits at its first check.
            mProgressUpdateHandler = null;
            mIsMediaPlayerReady = false;
            mCompletionListeners.clear();
            mPauseListeners.clear();
            mPlayListeners.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }
}
