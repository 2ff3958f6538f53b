/*
 * Plays one audio URI through an Android MediaPlayer and keeps optional views in step with it: a
 * play/pause ImageView, run-time and total-time TextViews, and a SeekBar, all measured in whole
 * seconds. The call order is: construct it, which registers it on EventBus; call init to create
 * the handler and player; set the play/pause view; then call start to prepare asynchronously.
 * play() does nothing until that preparation has set the ready flag. While audio plays, a runnable
 * reposts itself every 100 ms to move the seek bar and run time. On completion the views reset and
 * custom listeners fire, and a DisposeMediaPlayerEvent posted on EventBus pauses or releases the
 * player.
 */
package com.solledex.wallahamal;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioPlayer {

    private static final String ERROR_PLAYTIME_CURRENT_NEGATIVE = "Current playback time cannot be negative";
    private static final String ERROR_PLAYVIEW_NULL = "Play Pause view cannot be null";
    /**
     * Replaced by each initPlayer call and set to null by release, so every public method checks
     * it before use.
     */
    private MediaPlayer mMediaPlayer;

    /**
     * Filled by addOnCompletionListener at index 0, so the most recently added listener runs first
     * on completion.
     */
    private ArrayList<MediaPlayer.OnCompletionListener> mCompletionListeners = new ArrayList<>();
    /**
     * initOnPlayPauseClick inserts the built-in play action at index 0, so it runs before
     * listeners appended by addOnPlayClickListener, whichever was added first.
     */
    private ArrayList<View.OnClickListener> mPlayListeners = new ArrayList<>();
    private ArrayList<View.OnClickListener> mPauseListeners = new ArrayList<>();

    private ImageView mPlayPauseButton;
    private TextView mRunTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    private MediaPlayer.OnPreparedListener mOnPrepareListener;

    /**
     * Set to true only inside the prepared callback installed by start(), and reset to false by
     * initPlayer and release; play() and seek-bar drags are ignored while it is false.
     */
    private boolean mIsMediaPlayerReady;
    private int mPlayResource;
    private int mPauseResource;
    /**
     * Length in seconds given to init; it is the seek bar maximum and the value shown by the
     * total-time view.
     */
    private int mDuration;
    /**
     * Static, so it is shared by every AudioPlayer instance; initPlayer reads it when setting the
     * data source.
     */
    private static Uri mUri;
    private static final int AUDIO_PROGRESS_UPDATE_TIME = 100;
    private Context mContext;
    /**
     * Created with the no-argument Handler constructor in init, so it posts to the Looper of the
     * thread that called init; release sets it to null, which ends the progress loop.
     */
    private Handler mProgressUpdateHandler;
    /**
     * Reposts itself only while the player is playing, so a pause or completion ends the loop at
     * the next tick without explicit removal.
     */
    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {
            if (mSeekBar == null) return;

            // The handler null check comes first: after release both the handler and the player
            // are null, and the short-circuit keeps isPlaying from being called on a null player.
            if (mProgressUpdateHandler != null && mMediaPlayer.isPlaying()) {
                // Converts milliseconds to whole seconds to match the seek bar units, e.g. a
                // position of 65432 ms gives progress 65.
                int progress = mMediaPlayer.getCurrentPosition() / 1000;
                mSeekBar.setProgress(progress);
                updateRuntime(progress);
                mProgressUpdateHandler.postDelayed(this, AUDIO_PROGRESS_UPDATE_TIME);
            }
        }
    };
    /**
     * Default completion handler installed on every new MediaPlayer: it returns the views to their
     * start state and then forwards the event to the custom listeners.
     */
    private MediaPlayer.OnCompletionListener mOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // reset progress bar
            if (mSeekBar != null) mSeekBar.setProgress(0);
            updateRuntime(0);

            // if play pause button exists, set it is "play"
            setPlayable();

            // fire all registered custom audio completion listeners
            fireCustomCompletionListeners(mediaPlayer);
        }
    };

    /**
     * Registers for EventBus at once, so a dispose event can arrive before init; pause and release
     * both tolerate a null player.
     */
    public AudioPlayer(@NonNull Context context) {
        mContext = context;
        EventBus.getDefault().register(this);
    }

    private void initPlayer() {
        // Releases any previous player first, so calling init again does not leave the old native
        // player allocated.
        if (mMediaPlayer != null) mMediaPlayer.release();
        mIsMediaPlayerReady = false;
        mMediaPlayer = new MediaPlayer();

        // set audio type
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // set data url
        try {
            // A failure here is only printed, so init still returns normally.
            mMediaPlayer.setDataSource(mContext, mUri);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // set media player default completion behaviour
        mMediaPlayer.setOnCompletionListener(mOnCompletion);
    }

    /**
     * Every call inserts another built-in play and pause listener, so calling setPlayPauseView
     * more than once adds the built-in actions again.
     */
    private void initOnPlayPauseClick(boolean stopOnPause) {
        // add play listener to be called on play click
        mPlayListeners.add(0, view -> play());

        // add pause listener to be called on pause click
        if (stopOnPause) {
            // With stopOnPause, a click while playing rewinds to the start through stop() instead
            // of holding the position.
            mPauseListeners.add(0, view -> stop());
        }else {
            mPauseListeners.add(0, view -> pause());
        }


        // add on click listener to play/pause button
        mPlayPauseButton.setOnClickListener(view -> {
            // The current playing state picks which list fires: the pause listeners while playing,
            // otherwise the play listeners.
            if (mMediaPlayer == null) return;
            if (mMediaPlayer.isPlaying()) {
                // fire pause onclick listeners
                for (View.OnClickListener listener : mPauseListeners) {
                    listener.onClick(view);
                }
            } else {
                // fire play onclick listeners
                for (View.OnClickListener listener : mPlayListeners) {
                    listener.onClick(view);
                }
            }
        });
    }

    /**
     * progress is in seconds. With no run-time view this returns before the negative check, so a
     * negative value only throws when a view is set.
     */
    private void updateRuntime(int progress) {
        if (mRunTime == null) return;

        if (progress < 0) throw new IllegalArgumentException(ERROR_PLAYTIME_CURRENT_NEGATIVE);
        mRunTime.setText(DateAndTimeUtil.Companion.convertSecondsToTime(progress));
    }

    /**
     * Reads mDuration at call time, so setTotalTimeView shows the init duration only if it is
     * called after init; before that it shows 0.
     */
    private void setTotalTime() {
        mTotalTime.setText(DateAndTimeUtil.Companion.convertSecondsToTime(mDuration));
    }

    private void setPlayable() {
        // show the play drawable on the play pause button
        if (mPlayPauseButton != null) mPlayPauseButton.setImageResource(mPlayResource);
    }

    private void setPausable() {
        if (mPlayPauseButton != null) mPlayPauseButton.setImageResource(mPauseResource);
    }

    /**
     * Uses seconds for both max and progress, so setSeekBar must come after init for the maximum
     * to match the audio length.
     */
    private void initMediaSeekBar() {
        if (mSeekBar == null) return;

        // set seek bar max
        mSeekBar.setMax(mDuration);

        // set seek bar progress
        mSeekBar.setProgress(0);

        // set seek bar listener
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!mIsMediaPlayerReady) return;

                // Converts the seek bar's seconds to the player's milliseconds, e.g. progress 42
                // seeks to 42000 ms.
                mMediaPlayer.seekTo(seekBar.getProgress() * 1000);
                updateRuntime(seekBar.getProgress());
            }
        });
    }

    /**
     * Calls the listeners in list order, which is newest first because of add(0, ...).
     */
    private void fireCustomCompletionListeners(MediaPlayer mediaPlayer) {
        for (MediaPlayer.OnCompletionListener listener : mCompletionListeners) {
            listener.onCompletion(mediaPlayer);
        }
    }

    /**
     * PAUSE pauses and DISPOSE fully releases; any other type is ignored.
     */
    @Subscribe
    public void onDisposeMediaPlayer(DisposeMediaPlayerEvent event) {
        switch (event.getType()) {
            case DisposeMediaPlayerEvent.PAUSE ->
                    pause();
            case DisposeMediaPlayerEvent.DISPOSE ->
                    release();
            default -> {
            }
        }
    }

    private void setViewsVisibility() {
        if (mSeekBar != null) mSeekBar.setVisibility(View.VISIBLE);
        if (mRunTime != null) mRunTime.setVisibility(View.VISIBLE);
        if (mTotalTime != null) mTotalTime.setVisibility(View.VISIBLE);
        if (mPlayPauseButton != null) mPlayPauseButton.setVisibility(View.VISIBLE);
    }

    /**
     * EventBus message that lets other code pause or dispose every registered AudioPlayer without
     * holding a reference to it.
     */
    public static class DisposeMediaPlayerEvent {
        public static final int PAUSE = 0;
        public static final int DISPOSE = 1;

        int mType;

        public DisposeMediaPlayerEvent(int type) {
            mType = type;
        }

        public int getType() {
            return mType;
        }
    }

    /**
     * initialize the player
     *
     * @param uri      The URI of the audio
     * @param duration The duration in seconds
     * @return AudioPlayer
     */
    public AudioPlayer init(@NonNull Uri uri, int duration) {
        // Rejects a null uri or a negative duration; a duration of 0 is accepted.
        if (uri == null || duration < 0) throw new IllegalArgumentException("Uri cannot be null");

        mUri = uri;
        mDuration = duration;

        // init handler for progress bar update
        mProgressUpdateHandler = new Handler();

        // init media player
        initPlayer();

        return this;
    }

    /**
     * Must be called before play(), which throws without a play/pause view; also wires the click
     * handling through initOnPlayPauseClick.
     */
    public AudioPlayer setPlayPauseView(@NonNull ImageView view, @DrawableRes int source, @DrawableRes int pauseSource, boolean stopOnPause) {
        if (view == null) throw new NullPointerException(ERROR_PLAYVIEW_NULL);

        // set play pause view
        mPlayPauseButton = view;

        // set drawables
        mPlayResource = source;
        mPauseResource = pauseSource;

        // set onclick listener for play pause button
        initOnPlayPauseClick(stopOnPause);
        return this;
    }

    /**
     * Throws when setup calls are missing, but returns silently if preparation has not finished or
     * audio is already playing.
     */
    public void play() {
        // if no play view has been defined, show exception
        if (mPlayPauseButton == null)
            throw new IllegalStateException(ERROR_PLAYVIEW_NULL);

        if (mUri == null)
            throw new IllegalStateException("Uri cannot be null. Call init() before calling this method");

        if (mMediaPlayer == null)
            throw new IllegalStateException("Call init() before calling this method");

        if (!mIsMediaPlayerReady) return;

        // Returning while playing also keeps a second progress runnable from being posted.
        if (mMediaPlayer.isPlaying()) return;

        // start progress bar update runnable
        mProgressUpdateHandler.postDelayed(mUpdateProgress, AUDIO_PROGRESS_UPDATE_TIME);

        // show layout views
        setViewsVisibility();

        // start audio
        mMediaPlayer.start();

        // set play pause view its pause state
        setPausable();
    }

    /**
     * Does nothing if there is no player or it is not playing; the progress runnable sees the
     * paused state on its next tick and stops.
     */
    public void pause() {
        if (mMediaPlayer == null) return;

        if (!mMediaPlayer.isPlaying()) return;

        mMediaPlayer.pause();

        // set play pause button its play state
        setPlayable();
    }



    /**
     * Same as pause but also seeks back to 0, so the next play starts from the beginning.
     */
    public void stop() {
        if (mMediaPlayer == null) return;

        if (!mMediaPlayer.isPlaying()) return;

        mMediaPlayer.pause();
        mMediaPlayer.seekTo(0);

        // set play pause button its play state
        setPlayable();
    }

    /**
     * Shows 0 at once so the view has a value before playback.
     */
    public AudioPlayer setRuntimeView(@NonNull TextView view) {
        mRunTime = view;
        updateRuntime(0);
        return this;
    }

    public AudioPlayer setTotalTimeView(@NonNull TextView totalTimeView) {
        mTotalTime = totalTimeView;
        setTotalTime();
        return this;
    }

    public AudioPlayer setSeekBar(@NonNull SeekBar seekBar) {
        mSeekBar = seekBar;
        initMediaSeekBar();
        return this;
    }

    public AudioPlayer addOnCompletionListener(@NonNull MediaPlayer.OnCompletionListener listener) {
        mCompletionListeners.add(0, listener);
        return this;
    }

    public AudioPlayer addOnPlayClickListener(@NonNull View.OnClickListener listener) {
        mPlayListeners.add(listener);
        return this;
    }

    public AudioPlayer addOnPauseClickListener(@NonNull View.OnClickListener listener) {
        mPauseListeners.add(listener);
        return this;
    }

    /**
     * Only one prepare listener is kept; a later call replaces the earlier one.
     */
    public AudioPlayer addOnPrepareListener(@NonNull MediaPlayer.OnPreparedListener listener) {
        mOnPrepareListener = listener;
        return this;
    }

    /**
     * Must follow init. If it does not, the null player throws inside the try and the error is
     * only printed. The prepared callback is set before prepareAsync, so it is in place when
     * preparation ends; the play icon is shown only when a prepare listener was registered.
     */
    public void start() {
        try {
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                mIsMediaPlayerReady = true;
                if (mOnPrepareListener != null) {
                    setPlayable();
                    mOnPrepareListener.onPrepared(mediaPlayer);
                }

            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * stop() can throw IllegalStateException when the player was never prepared; it is caught so
     * reset and release still run.
     */
    public void release() {
        if (mSeekBar != null) mSeekBar.setProgress(0);

        if (mMediaPlayer != null) {
            try {
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;

            // clear all resources
            mProgressUpdateHandler = null;
            mIsMediaPlayerReady = false;
            // Listeners are cleared only when a player existed. A new player from a later init has
            // no built-in click listeners until setPlayPauseView is called again.
            mCompletionListeners.clear();
            mPauseListeners.clear();
            mPlayListeners.clear();
        }

        // Unregisters whether or not a player existed; a later init does not register again, so
        // the instance stops getting dispose events.
        EventBus.getDefault().unregister(this);
    }
}
