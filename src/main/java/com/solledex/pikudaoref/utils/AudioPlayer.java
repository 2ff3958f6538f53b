/*
 * Wraps one Android MediaPlayer and keeps an optional play/pause button, seek bar and time labels
 * in step with it. The caller calls init() with a URI and a duration in seconds, attaches views
 * and listeners through the chainable setters, then calls start() to prepare asynchronously;
 * play() does nothing until the prepared callback sets the ready flag. While playing, a Handler
 * runnable polls the position every 100 ms to move the seek bar and runtime label. Each instance
 * registers with the default EventBus when created, so a posted DisposeMediaPlayerEvent can pause
 * or release it, and release() unregisters it.
 */
package com.solledex.pikudaoref.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solledex.core.utils.DateAndTimeUtil;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioPlayer {
    /**
     * Event type values read by onDisposeMediaPlayer; any other value is ignored there.
     */
    public static final int AUDIO_PLAYER_PAUSE = 0;
    public static final int AUDIO_PLAYER_DISPOSE = 1;
    private static final String ERROR_PLAYTIME_CURRENT_NEGATIVE = "Current playback time cannot be negative";
    private static final String ERROR_PLAYVIEW_NULL = "Play Pause view cannot be null";

    /**
     * Delay in milliseconds between progress polls while playing.
     */
    private static final int AUDIO_PROGRESS_UPDATE_TIME = 100;


    /**
     * Static, so the URI set by init() is shared by every AudioPlayer instance and the latest
     * init() call wins.
     */
    private static Uri mUri;
    private Context mContext;
    private MediaPlayer mMediaPlayer;
    private TextView mRunTime;
    private TextView mTotalTime;

    /**
     * Total length in seconds as passed to init(); it is also the seek bar maximum.
     */
    private int mDuration;
    private ImageView mPlayPauseButton;
    private Drawable mPlayResource;
    private Drawable mPauseResource;
    private Handler mProgressUpdateHandler;
    private SeekBar mSeekBar;
    /**
     * Set true only by the prepared callback in start() and reset by initPlayer() and release();
     * it gates play() and seeking.
     */
    private boolean mIsMediaPlayerReady;
    private AudioPlayerPrepareListener mOnPrepareListener;

    private ArrayList<MediaPlayer.OnCompletionListener> mCompletionListeners = new ArrayList<>();
    private ArrayList<View.OnClickListener> mPlayListeners = new ArrayList<>();
    private ArrayList<View.OnClickListener> mPauseListeners = new ArrayList<>();



    public AudioPlayer(Context context){
        mContext = context;
        // Lets onDisposeMediaPlayer receive events; release() does the matching unregister.
        EventBus.getDefault().register(this);
    }

    public void play() {

        // The first three checks throw because they mean setup calls were skipped; the not-ready
        // case returns silently because preparation may still be running.
        if (mPlayPauseButton == null)
            throw new IllegalStateException(ERROR_PLAYVIEW_NULL);

        if (mUri == null)
            throw new IllegalStateException("Uri cannot be null. Call init() before calling this method");

        if (mMediaPlayer == null)
            throw new IllegalStateException("Call init() before calling this method");

        if (!mIsMediaPlayerReady)
            return;

        // Returning here keeps a second progress runnable from being posted while one is already
        // polling.
        if (mMediaPlayer.isPlaying()) {
            return;
        }

        // The runnable only reposts itself while playing, so every play() must restart polling
        // after a pause or stop.
        mProgressUpdateHandler.postDelayed(mUpdateProgress, AUDIO_PROGRESS_UPDATE_TIME);
        setViewsVisibility();
        mMediaPlayer.start();
        setPausable();
    }

    private void setViewsVisibility() {

        if(mSeekBar != null)
            mSeekBar.setVisibility(View.VISIBLE);
        if(mRunTime != null)
            mRunTime.setVisibility(View.VISIBLE);
        if(mTotalTime != null)
            mTotalTime.setVisibility(View.VISIBLE);
        if(mPlayPauseButton != null)
            mPlayPauseButton.setVisibility(View.VISIBLE);

    }

    public void pause() {
        if (mMediaPlayer == null)
            return;

        if(mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            setPlayable();
        }
    }

    public void stop() {
        if (mMediaPlayer == null)
            return;

        // Only acts while playing: a paused player is neither rewound nor changed here.
        if(mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
            setPlayable();
        }
    }

    private void updateRuntime(int currentTime) {

        if(mRunTime == null)
            return;

        // This check comes after the null-view return, so a negative time with no runtime view
        // passes without error.
        if (currentTime < 0) {
            throw new IllegalArgumentException(ERROR_PLAYTIME_CURRENT_NEGATIVE);
        }
        mRunTime.setText(DateAndTimeUtil.Companion.convertSecondsToTime(currentTime));
    }

    private void setTotalTime() {
        // Needs a non-null total time view and reads mDuration, so init() should run before
        // setTotalTimeView or the label shows the default of zero.
        mTotalTime.setText(
                DateAndTimeUtil.Companion.convertSecondsToTime(mDuration));
    }

    private void setPlayable() {
        if(mPlayPauseButton != null) {
            mPlayPauseButton.setImageDrawable(mPlayResource);
        }
    }

    private void setPausable() {
        if(mPlayPauseButton != null) {
            mPlayPauseButton.setImageDrawable(mPauseResource);
        }
    }

    /**
     * @param uri The content URI of the audio item.
     * @param totalDuration is the duration of the audio in SECONDS.
     *
     * @throws IllegalArgumentException if uri is null or the duration is negative
     */
    public AudioPlayer init(Uri uri, int totalDuration) {
        // Rejects a negative duration as well as a null URI.
        if(uri == null || totalDuration < 0)
            throw new IllegalArgumentException("Uri cannot be null");

        mUri = uri;
        mDuration = totalDuration;
        // The no-argument Handler binds to the calling thread's Looper, so init() must run on a
        // thread that has one, usually the main thread.
        mProgressUpdateHandler = new Handler();
        initPlayer();

        return this;
    }

    public AudioPlayer setPlayPauseView(final ImageView playPauseButton,
                                        final Drawable playSrc, final Drawable pauseSrc, boolean stopWhenPress) {

        Objects.requireNonNull(playPauseButton, ERROR_PLAYVIEW_NULL);

        mPlayPauseButton = playPauseButton;
        mPlayResource = playSrc;
        mPauseResource = pauseSrc;
        initOnPlayPauseClick(stopWhenPress);
        return this;
    }


    private void initOnPlayPauseClick(boolean stopWhenPress) {
        // stopWhenPress decides whether pressing during playback rewinds to the start (stop) or
        // keeps the position (pause).
        View.OnClickListener playClick = view -> AudioPlayer.this.play();
        View.OnClickListener pauseClick;
        if(stopWhenPress){
            pauseClick = view -> AudioPlayer.this.stop();
        }
        else{
            pauseClick = view -> AudioPlayer.this.pause();
        }

        // Inserting at index 0 makes the built-in action run before listeners from
        // addOnPlayClickListener or addOnPauseClickListener, which append.
        mPlayListeners.add(0, playClick);
        mPauseListeners.add(0, pauseClick);

        // The list is chosen by isPlaying at click time: a click during playback runs the pause
        // list; any other click, including one before preparation ends, runs the play list, whose
        // play() returns without effect until ready.
        mPlayPauseButton.setOnClickListener(view -> {
            if(mMediaPlayer == null)
                return;
            if(mMediaPlayer.isPlaying()) {
                for (View.OnClickListener listener : mPauseListeners) {
                    listener.onClick(view);
                }
            }
            else{
                for (View.OnClickListener listener : mPlayListeners) {
                    listener.onClick(view);
                }
            }
        });
    }

    public AudioPlayer setRuntimeView(TextView runTimeView) {
        mRunTime = runTimeView;
        // Shows zero time at once; a null view makes updateRuntime return without showing
        // anything.
        updateRuntime(0);
        return this;
    }

    public AudioPlayer setTotalTimeView(TextView totalTimeView) {
        mTotalTime = totalTimeView;
        setTotalTime();
        return this;
    }

    public AudioPlayer setSeekBar(SeekBar seekBar) {
        mSeekBar = seekBar;
        // The seek bar range comes from mDuration, so init() must run first for the range to be
        // right.
        initMediaSeekBar();
        return this;

    }

    public AudioPlayer addOnCompletionListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        // Inserted at the front, so the most recently added completion listener runs first.
        mCompletionListeners.add(0, onCompletionListener);
        return this;

    }

    public AudioPlayer addOnPlayClickListener(View.OnClickListener onPlayClick) {
        mPlayListeners.add(onPlayClick);
        return this;

    }

    public AudioPlayer addOnPauseClickListener(View.OnClickListener onPauseClick) {
        mPauseListeners.add(onPauseClick);
        return this;

    }

    public AudioPlayer addOnPrepareListener(AudioPlayerPrepareListener onPreparedListener) {
        // Only one prepare listener is kept; a later call replaces the earlier one.
        mOnPrepareListener = onPreparedListener;
        return this;
    }

    /* START PLAYER LOGIC */

    /**
     * Setup the MediaPlayer object.
     */
    private void initPlayer() {

        // Releasing the previous player lets init() be called again for a new URI without leaving
        // the old native player alive.
        if (mMediaPlayer != null)
            mMediaPlayer.release();
        mIsMediaPlayerReady = false;
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // A failing data source is only printed; the new player object stays in place for later
        // calls.
        try {
            mMediaPlayer.setDataSource(mContext, mUri);
        }
        catch(Exception e){
            e.printStackTrace();
        }

        mMediaPlayer.setOnCompletionListener(mOnCompletion);
    }
    /**
     * Must follow init(), which creates mMediaPlayer; preparation runs in the background and
     * readiness arrives through the prepared callback.
     */
    public void start() {

        try{
            mMediaPlayer.setOnPreparedListener(mediaPlayer -> {
                mIsMediaPlayerReady = true;

                // The button switches to the play icon only when a prepare listener is registered;
                // without one it keeps whatever icon it had.
                if (mOnPrepareListener != null) {
                    if (mPlayPauseButton != null)
                        setPlayable();
                    mOnPrepareListener.prepare(mediaPlayer);
                }
            });
            mMediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initMediaSeekBar() {

        if(mSeekBar == null)
            return;

        // The bar counts whole seconds: a 180-second duration gives a range of 0 to 180.
        mSeekBar.setMax(mDuration);
        mSeekBar.setProgress(0);

        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Seeks before preparation are dropped, though the thumb stays where the user left
                // it.
                if (!mIsMediaPlayerReady) {
                    return;
                }

                // Progress is in seconds and seekTo takes milliseconds: releasing the thumb at 75
                // seeks to 75000 ms and the label shows 75 seconds.
                mMediaPlayer.seekTo(seekBar.getProgress() * 1000);
                updateRuntime(seekBar.getProgress());
            }
        });
    }

    private void fireCustomCompletionListeners(MediaPlayer mediaPlayer){
        for (MediaPlayer.OnCompletionListener listener: mCompletionListeners) {
            listener.onCompletion(mediaPlayer);
        }
    }

    private MediaPlayer.OnCompletionListener mOnCompletion = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds the seek bar and runtime label to zero and restores the play icon before the
            // custom listeners run.
            if (mSeekBar != null)
                mSeekBar.setProgress(0);

            updateRuntime(0);

            setPlayable();
            fireCustomCompletionListeners(mediaPlayer);
        }
    };

    private Runnable mUpdateProgress = new Runnable() {
        @Override
        public void run() {

            // With no seek bar the polling ends at the first run, so the runtime label is not
            // updated during playback either.
            if(mSeekBar == null)
                return;

            // Position in milliseconds becomes whole seconds, e.g. 12345 ms gives 12; the loop
            // ends once playback pauses, stops or completes.
            if (mProgressUpdateHandler != null && mMediaPlayer.isPlaying()) {
                int mCurrentPosition = mMediaPlayer.getCurrentPosition() / 1000;
                mSeekBar.setProgress(mCurrentPosition);
                updateRuntime(mCurrentPosition);
                mProgressUpdateHandler.postDelayed(this, AUDIO_PROGRESS_UPDATE_TIME);
            }
        }
    };

    /**
     * Afterwards mMediaPlayer is null, so play() throws and button clicks are ignored until init()
     * runs again.
     */
    public void release(){

        if(mSeekBar != null)
            mSeekBar.setProgress(0);

        if(mMediaPlayer != null) {
            // MediaPlayer.stop() is only valid once prepared, so it is skipped if the prepared
            // callback never ran.
            if (mIsMediaPlayerReady)
                mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            // A pending progress run then sees the null handler and exits before touching the
            // released player.
            mProgressUpdateHandler = null;
            mIsMediaPlayerReady = false;
            mCompletionListeners.clear();
            mPauseListeners.clear();
            mPlayListeners.clear();
        }

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onDisposeMediaPlayer(DisposeMediaPlayerEvent mediaPlayerEvent){
        // AUDIO_PLAYER_PAUSE pauses and AUDIO_PLAYER_DISPOSE releases; other values do nothing.
        switch (mediaPlayerEvent.getType()){

            case AUDIO_PLAYER_PAUSE:
                pause();
                break;
            case AUDIO_PLAYER_DISPOSE:
                release();
                break;

        }

    }

    /**
     * Posted to the default EventBus, it reaches every registered AudioPlayer at once.
     */
    public static class DisposeMediaPlayerEvent {
        int mType;

        public DisposeMediaPlayerEvent(int type){
            mType = type;
        }

        public int getType(){
            return mType;
        }
    }

    /**
     * Called once the player is prepared, after the button has been set to its play icon.
     */
    public interface AudioPlayerPrepareListener {
        void prepare(MediaPlayer mediaPlayer);
    }
}
