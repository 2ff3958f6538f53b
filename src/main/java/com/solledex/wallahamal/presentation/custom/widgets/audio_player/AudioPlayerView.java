/*
 * Wraps an AudioPlayer in a layout with a play button, a loading spinner, a seek bar and two time
 * labels, and pauses playback when a matching lifecycle event arrives on the default EventBus.
 * init must run after the child views exist: it looks them up, builds a fresh player for the given
 * Media and registers with the bus. Tapping play with a network available shows the spinner and
 * starts the player. The prepare callback hides the spinner and plays, unless a pause hit a
 * playing player, in which case it only consumes that flag. With no network the error listener is
 * called instead.
 */
package com.solledex.wallahamal.presentation.custom.widgets.audio_player;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.listeners.bus.PostLifecycleEvent;
import com.solledex.wallahamal.objects.Media;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AudioPlayerView extends ConstraintLayout {

    private ImageView                 audioPlayerPlayBtn;
    private ProgressBar               audioPlayerProgressBar;
    private SeekBar                   audioPlayerSeekBar;
    private TextView                  audioPlayerRunTimeTxtVw;
    private TextView                  audioPlayerTotalTimeTxtVw;
    private AudioPlayer               mAudioPlayer;
    /**
     * Cleared by pause() only when the player was playing; the next prepare callback then skips
     * playback once and sets it back to true.
     */
    private boolean                   okToPlay = true;

    public AudioPlayerView(Context context) {
        super(context);
    }

    public AudioPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudioPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Can be called again for new media: the earlier player is released, and the registration
     * check keeps the bus from holding this view twice.
     */
    public void init(Media media, OnErrorListener listener) {
        findViews();
        initAudioPlayer(media, listener);
        setLoading(false);
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void findViews() {
        audioPlayerPlayBtn = findViewById(R.id.audioPlayerPlayBtn);
        audioPlayerProgressBar = findViewById(R.id.audioPlayerProgressBar);
        audioPlayerSeekBar = findViewById(R.id.audioPlayerSeekBar);
        audioPlayerRunTimeTxtVw = findViewById(R.id.audioPlayerRunTimeTxtVw);
        audioPlayerTotalTimeTxtVw = findViewById(R.id.audioPlayerTotalTimeTxtVw);
    }

    private void initAudioPlayer(Media media, OnErrorListener listener) {
        // The media's duration is converted to whole seconds and handed to the player together
        // with the source Uri.
        int totalTime = DateAndTimeUtil.Companion.convertTimeToSeconds(media.getDuration());
        // Releases the earlier player so a repeated init does not leave it alive next to the new
        // one.
        if(mAudioPlayer != null) {
            mAudioPlayer.release();
        }
        mAudioPlayer = new AudioPlayer(getContext());
        mAudioPlayer.init(Uri.parse(media.getSrc()), totalTime)
                .setRuntimeView(audioPlayerRunTimeTxtVw)
                .setTotalTimeView(audioPlayerTotalTimeTxtVw)
                .setSeekBar(audioPlayerSeekBar)
                .addOnPrepareListener(player -> {
                    setLoading(false);
                    if(okToPlay) {
                        mAudioPlayer.play();
                    }else{
                        okToPlay = true;
                    }
                });

        audioPlayerPlayBtn.setOnClickListener(view -> {
            // Without a network nothing starts; only the caller's error listener hears about the
            // tap.
            if (NetworkUtil.Companion.isNetworkAvailable(getContext())) {
                // The spinner replaces the play button until the prepare listener above calls
                // setLoading(false).
                setLoading(true);
                mAudioPlayer.start();
                mAudioPlayer.setPlayPauseView(audioPlayerPlayBtn,
                        R.drawable.play_sound,
                        R.drawable.stop_sound_black, false)
                        .addOnPlayClickListener(clickedView -> {

                        });
            } else
                listener.onError();
        });
    }

    private void setLoading(boolean isLoading) {
        if (isLoading) {
            audioPlayerProgressBar.setVisibility(View.VISIBLE);
            audioPlayerPlayBtn.setVisibility(View.INVISIBLE);

        } else {
            audioPlayerProgressBar.setVisibility(View.INVISIBLE);
            audioPlayerPlayBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Requires init to have run, since mAudioPlayer is used without a null check.
     */
    public void pause() {
        if(mAudioPlayer.isPlaying()) {
            okToPlay = false;
        }
        mAudioPlayer.pause();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers on reattach only once init has built a player, pairing with the unregister
        // in onDetachedFromWindow.
        if(mAudioPlayer != null && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach so the bus no longer delivers pause events to a
        // detached view.
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onPostLifecycleEvent(PostLifecycleEvent event) {
        // Matches on the simple class name of the hosting context, so an event naming a different
        // screen is ignored; any type other than PAUSE is also ignored.
        if (!event.getClassSimpleName().equals(getContext().getClass().getSimpleName())) return;

        if (event.getType() == PostLifecycleEvent.Type.PAUSE)
            pause();
    }

    public interface OnErrorListener {
        void onError();
    }

}
