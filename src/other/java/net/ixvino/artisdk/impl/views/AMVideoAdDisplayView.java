/*
 * Plays one video ad at a time from a URL inside the target UI's ad_video_frame, with a
 * transparent overlay web view pinned over the player and a spinner in the centre. playAd builds a
 * fresh player binder and asks it for a media source, which arrives later through a callback. It
 * then starts a startup countdown and a 500 ms scheduler: player READY, or buffering with data,
 * cancels the countdown, and from then on the scheduler reports the position to the listener and
 * checks progress. Player errors, a missing media source and both timeouts all go through
 * onExoPlayerError, which stops and hides the ad and reports a prefixed message. The scheduler
 * thread and the caller's thread share mExoPlayerBinder and mAdCurrentSec under
 * mLockUpdateAdVideoTime, and every visibility change is posted to the main looper. With an
 * external ad player no player view is created and playAd does nothing.
 */
package net.ixvino.artisdk.impl.views;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.ixvino.artisdk.R;
import net.ixvino.artisdk.api.AMInitParams;
import net.ixvino.artisdk.impl.custom.AMSpinnerCenter;
import net.ixvino.artisdk.impl.hdkplugin.AMHdkPluginApi;
import net.ixvino.artisdk.impl.hdkplugin.AMHdkPluginListener;
import net.ixvino.artisdk.impl.hdkplugin.AMHdkPluginWebView;
import net.ixvino.artisdk.impl.settings.AMSettings;
import net.ixvino.artisdk.impl.utils.AMLog;
import net.ixvino.artisdk.impl.utils.AMProgressValidator;
import net.ixvino.artisdk.impl.utils.AMViewManager;
import net.ixvino.artisdk.impl.videoplayer.AMExoPlayerBinder;

public class AMVideoAdDisplayView {

    // ********************************************************
    // CONSTANTS
    private static final String LOG_TAG = "HDK:: " + AMVideoAdDisplayView.class.getSimpleName();

    /**
     * Prefix for every message passed to onPlayerErrorDescription, because onExoPlayerError is
     * that call's only caller; timeouts and media-source failures get it too.
     */
    private static final String EXOPLAYER_ERROR = "ExoPlayer Error: ";
    /**
     * Marks mProgressTimeout as not yet set; startAdPlayTimer() overwrites it with the setting
     * converted to milliseconds.
     */
    private static final long PROGRESS_TIMEOUT_UNDEFINED = -1;
    /**
     * Scheduler period: while playing, the listener gets about two onUpdateVideoAdTime calls per
     * second.
     */
    private final static int UPDATE_AD_VIDEO_TIME_DELAY = 500; // ms

    // ********************************************************
    // Variables
    private Context mContext = null;

    private AMHdkPluginWebView mHdkPluginWebView;
    private PlayerView mPlayerView = null;
    /**
     * volatile because the scheduler thread reads it while the caller's thread replaces it in
     * playAd or nulls it in releaseExoPlayerBinderPlayer; isPlaying, getAdCurrentTime and
     * initAdDuration copy it to a local first, so a concurrent null can't land between the check
     * and the call.
     */
    private volatile AMExoPlayerBinder mExoPlayerBinder = null;
    private AMSpinnerCenter mSpinnerCenter;

    /**
     * Startup timeout in milliseconds, taken from settings at the start of each playAd.
     */
    private long mProgressTimeout = PROGRESS_TIMEOUT_UNDEFINED;
    /**
     * Non-null only between playAd and the first READY state (or buffered data), error or stop;
     * while it is non-null the progress validator is skipped.
     */
    private CountDownTimer mTimerAdPlay = null;
    /**
     * Rebuilt for every playAd with that play's start time and timeout, before the first scheduler
     * tick can read it.
     */
    private AMProgressValidator mProgressValidator;

    /**
     * Last rectangle given to the overlay, kept so updateDisplayFrame can apply it again; null
     * until the first onVideoSizeChanged.
     */
    private Rect currVideoBounds;
    /**
     * One single-thread executor per play; stopUpdateAdVideoTimeScheduler shuts it down and drops
     * it.
     */
    private ScheduledExecutorService updateVideoAdTimeScheduler;

    // ********************************************************
    //
    private Object mLockUpdateAdVideoTime = new Object();
    /**
     * Last position sent to the listener, in seconds. It is written under mLockUpdateAdVideoTime,
     * the same lock used to destroy the binder, so a tick never runs against a binder being torn
     * down.
     */
    private float mAdCurrentSec;
    /**
     * Cached duration in seconds; initAdDuration overwrites it only with a positive reading, so it
     * keeps the last known value.
     */
    private float mCurrentAdDuration;

    /**
     * View and spinner changes are posted here because updateAdVideoTime runs on the scheduler
     * thread.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives time updates and error descriptions; destroy sets it to null, after which nothing
     * is reported.
     */
    private AMVideoAdDisplayViewListener mVideoAdDisplayViewListener;

    // ********************************************************
    // Ad Insight: Autoplay: External Ad Player Flag
    private boolean isExternalAdPlayer = false;
    // ********************************************************

    // The whole layout view containing the Ad UI elements
    private RelativeLayout mTargetUIView;

    // ********************************************************
    // METHODS
    public AMVideoAdDisplayView(
            Context context,
            AMInitParams initParams,
            AMVideoAdDisplayViewListener amVideoAdDisplayViewListener,
            AMHdkPluginListener amAdCoverListener) {

        // Builds the view tree once: player view (unless external), overlay web view, then
        // spinner, all added to ad_video_frame in that order, so RelativeLayout draws the overlay
        // above the player and the spinner above both. Everything starts hidden.
        mContext = context;

        // Ad Insight: Autoplay: External Ad Player Flag
        isExternalAdPlayer = initParams.isExternalAdPlayer();

        // All child views go into this frame; the overlay and spinner helpers look it up again the
        // same way.
        mTargetUIView = initParams.getTargetUIView().findViewById(R.id.ad_video_frame);

        // The player view is added first so the overlay's alignment rules, which refer to
        // ad_video_view, have a sibling to align to.
        allocAdPlayerViewIfNeed();
        allocHdkWebViewIfNeed(initParams, amAdCoverListener);

        mVideoAdDisplayViewListener = amVideoAdDisplayViewListener;
        createSettingsVolumeObserver();
        registerSettingsVolumeObserver();
        createSpinnerCenter(initParams);
        // These hide calls are posted to the main looper, so they take effect after the
        // constructor returns.
        hideTargetUIView();
        hidePlayerView();
        hideHdkOverlay();
    }

    /**
     * Exposes the overlay through its API interface; null if creating it failed or after destroy.
     */
    public AMHdkPluginApi getHdkPluginApi() {
        return mHdkPluginWebView;
    }

    // ********************************************************
    // Player Stuff
    private void allocAdPlayerViewIfNeed() {
        try {
            // With an external player no PlayerView is made; playAd also returns early in that
            // case, so no binder is ever bound to a missing view.
            if (mPlayerView == null && !isExternalAdPlayer) {
                mPlayerView = new PlayerView(mContext);
                mPlayerView.setId(R.id.ad_video_view);
                mPlayerView.setFocusable(true);
                // Turns off the player's built-in controls, so the user can't seek or pause the ad
                // through the player view.
                mPlayerView.setUseController(false);

                // WRAP_CONTENT plus centring keeps the video in the middle of the frame, which is
                // the area the overlay aligns to.
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                mPlayerView.setLayoutParams(layoutParams);

                AMViewManager.addViewToContainer(mPlayerView, mTargetUIView, false);
            } else
                AMLog.d(LOG_TAG, "------------ Ad Player Exists... ------------");
        } catch (Throwable e) {
            // Failures are only logged; the constructor goes on to build the overlay and spinner.
            Log.e(LOG_TAG, "", e);
        }
    }

    /**
     * Called only from playAd, after the previous binder has been released. The listeners attached
     * here drive the timers: READY ends the startup countdown, ENDED completes the ad, and errors
     * go to onExoPlayerError.
     */
    private void allocExoPlayerBinder() {
        try {
            mExoPlayerBinder = new AMExoPlayerBinder(mContext, mPlayerView);
            mExoPlayerBinder.setKeepScreenOn(true);

            mExoPlayerBinder.addListenerToPlayer(new Player.EventListener() {

                @Override
                public void onLoadingChanged(boolean isLoading) {
                    AMLog.d(LOG_TAG, "onLoadingChanged(" + isLoading + ")");
                }

                @Override
                public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                    AMLog.d(LOG_TAG, "onPlaybackParametersChanged");
                }

                @Override
                public void onPlayerError(ExoPlaybackException error) {
                    AMLog.e(LOG_TAG, "onPlayerError:", error);
                    onExoPlayerError(error.getMessage());
                }

                @Override
                public void onPlayerStateChanged(boolean playWhenReady,
                                                 int playbackState) {
                    AMLog.d(LOG_TAG, "onPlayerStateChanged(" + playWhenReady + ", " + playbackState + ")");
                    // The countdown is cancelled only once some data has been buffered; at 0 % it
                    // stays armed, so a stream that never delivers still times out.
                    if (playbackState == ExoPlayer.STATE_BUFFERING) {
                        AMLog.d(LOG_TAG, "ExoPlayer.STATE_BUFFERING");
                        //wait for data from stream
                        if ((mExoPlayerBinder != null)
                                && (mExoPlayerBinder.getBufferedPercentage() > 0))
                            stopAdPlayTimer();
                    } else if (playbackState == ExoPlayer.STATE_ENDED) {
                        // ENDED can arrive after the scheduler has already reported the full
                        // duration; this check stops completion being reported twice. Example:
                        // with a duration of 15.0, mAdCurrentSec at 14.9 leads to
                        // updateAdVideoTime(true), while 15.0 is ignored.
                        if (mAdCurrentSec < getAdDuration()) {
                            AMLog.d(LOG_TAG, "ExoPlayer.STATE_ENDED");
                            updateAdVideoTime(true);
                        } else {
                            AMLog.d(LOG_TAG, "Already Finished AD => IGNORING ExoPlayer.STATE_ENDED!");
                        }
                    } else if (playbackState == ExoPlayer.STATE_IDLE) {
                        AMLog.d(LOG_TAG, "ExoPlayer.STATE_IDLE");
                    } else if (playbackState == ExoPlayer.STATE_READY) {
                        AMLog.d(LOG_TAG, "ExoPlayer.STATE_READY");
                        // Once READY, the media can be played and the startup countdown isn't
                        // needed; later stalls are left to the progress validator.
                        stopAdPlayTimer();
                    }
                }

                @Override
                public void onPositionDiscontinuity(int reason) {
                    AMLog.d(LOG_TAG, "onPositionDiscontinuity(" + reason + ")");
                }

                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    AMLog.d(LOG_TAG, "onRepeatModeChanged(" + repeatMode + ")");
                }

                @Override
                public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                    AMLog.d(LOG_TAG, "onShuffleModeEnabledChanged(" + shuffleModeEnabled + ")");
                }

                @Override
                public void onSeekProcessed() {
                    AMLog.d(LOG_TAG, "onSeekProcessed");
                }

                @Override
                public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                    AMLog.d(LOG_TAG, "onTimelineChanged");
                }

                @Override
                public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                    AMLog.d(LOG_TAG, "onTracksChanged");
                }

            });

            mExoPlayerBinder.addVideoListenerToPlayer(new VideoListener() {

                @Override
                public void onRenderedFirstFrame() {

                }

                @Override
                public void onSurfaceSizeChanged(int width, int height) {
                    AMLog.d(LOG_TAG, "onSurfaceSizeChanged: " + width + " " + height);
                }

                @Override
                public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                    AMLog.d(LOG_TAG, "onVideoSizeChanged( width="+width+", height="+height+", unappliedRotationDegrees="+unappliedRotationDegrees+", pixelWidthHeightRatio="+pixelWidthHeightRatio);
                    // The overlay frame is set to the video's pixel size at the origin; a 1280x720
                    // video gives Rect(0, 0, 1280, 720), which is also stored in currVideoBounds.
                    adjustHdkPluginWebViewToDisplayedVideo(0, 0, width, height);
                }

            });

        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "allocExoPlayerBinder: ", ex);
        }
    }

    /**
     * Destroying under the update lock makes a tick already running finish first; later ticks see
     * null, and isPlaying then returns false.
     */
    private void releaseExoPlayerBinderPlayer() {
        try {
            synchronized (mLockUpdateAdVideoTime) {
                if (mExoPlayerBinder != null)
                    mExoPlayerBinder.destroy();
                mExoPlayerBinder = null;
            }
        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "releaseExoPlayerBinderPlayer: ", ex);
        }
    }

    /**
     * The overlay is created only once, but init, the listener and load run on every call; the
     * constructor is the only caller.
     */
    private void allocHdkWebViewIfNeed(AMInitParams initParams, AMHdkPluginListener amAdCoverListener) {
        try {
            if (mHdkPluginWebView == null) {
                mHdkPluginWebView = createHdkPluginWebView(initParams.getTargetUIView().getContext());
                ((RelativeLayout)initParams.getTargetUIView().findViewById(R.id.ad_video_frame)).addView(mHdkPluginWebView);
            } else
                AMLog.d(LOG_TAG, "------------ AMHdkPluginWebView Exists... ------------");

            // Guarded because createHdkPluginWebView returns null when its construction throws.
            if (mHdkPluginWebView != null) {
                mHdkPluginWebView.init(initParams);
                mHdkPluginWebView.setAdCoverWebViewListener(amAdCoverListener);
                mHdkPluginWebView.load();
            } else
                AMLog.e(LOG_TAG, "########### AMHdkPluginWebView is NULL!!! ###########");
        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "", ex);
        }
    }

    /**
     * Any running countdown is cancelled first, so only one timer can fire adPlayTimeoutReached;
     * the one-second ticks only log.
     */
    private void startAdPlayTimer(long millisInFuture) {
        stopAdPlayTimer();
        mTimerAdPlay = new CountDownTimer(millisInFuture, 1000) {

            public void onTick(long millisUntilFinished) {
                AMLog.d(LOG_TAG, "Ad Play Timeout Tick: " + millisUntilFinished/1000);
            }

            public void onFinish() {
                adPlayTimeoutReached();
            }

        }.start();

        Log.d(LOG_TAG, "****** startAdPlayTimer " + (millisInFuture / 1000.0f) + " seconds");
    }

    private void startAdPlayTimer() {
        // The setting is in seconds: a value of 10 gives a 10000 ms countdown. It is read before
        // the reset call; the validator built next in startUpdateAdVideoTimeScheduler reads it
        // again after this reset.
        mProgressTimeout = AMSettings.sharedInstance(mContext).getAdProgressTimeout() * 1000;
        startAdPlayTimer(mProgressTimeout);
        AMSettings.sharedInstance(mContext).resetAdProgressTimeout();
    }

    /**
     * Nulling the field matters because validateAdProgressAndStopIfNeed treats a null timer as the
     * end of the startup phase.
     */
    private void stopAdPlayTimer() {
        if (mTimerAdPlay != null) {
            mTimerAdPlay.cancel();
            mTimerAdPlay = null;
            Log.d(LOG_TAG, "stopAdPlayTimer");
        }
    }

    private boolean isAdPlayTimerStillInProgress() {
        return (mTimerAdPlay != null);
    }

    /**
     * A startup timeout is handled like a player error: the ad stops and the listener is told.
     */
    private void adPlayTimeoutReached() {
        onExoPlayerError("========= Ad Play Timeout! =========");
    }

    /**
     * The binder builds the media source asynchronously. A source prepares the player, while a
     * null source or a failure goes to onExoPlayerError. Exceptions thrown synchronously are only
     * logged; the countdown that playAd starts catches a source that never arrives.
     */
    private void setContentUrl(String videoUrl) {
        try {

            mExoPlayerBinder.createMediaSource(videoUrl,
                    new AMExoPlayerBinder.APMediaSourceListener() {

                        @Override
                        public void onMediaSourceCreated(MediaSource mediaSource) {
                            if (mediaSource != null)
                                mExoPlayerBinder.preparePlayer(mediaSource);
                            else
                                onExoPlayerError("MediaSource = NULL");
                        }

                        @Override
                        public void onMediaSourceFailed(String errMsg) {
                            onExoPlayerError(errMsg);
                        }
                    });
        } catch (Exception ex) {
            Log.e(LOG_TAG, "EXCEPTION in setContentUrl:\n", ex);
        }
    }

    /**
     * resetPlayer pauses the player and zeroes the position; resumeAd then runs right after the
     * source request, possibly before its callback has fired.
     */
    private void preparePlayerAndPlay(String videoUrl) {
        resetPlayer();
        setContentUrl(videoUrl);
        resumeAd();
    }

    /**
     * Zeroing mAdCurrentSec means the next positive reported time counts as movement, so the
     * spinner hides on the first real progress.
     */
    private void resetPlayer() {
        try {
            stopAdPlayTimer();
            pauseAd();
            mAdCurrentSec = 0;
        } catch (Exception e) {
            AMLog.e(LOG_TAG, "", e);
        }
    }

    private void adjustHdkPluginWebViewToDisplayedVideo(int left, int top, int right, int bottom) {
        adjustHdkPluginWebViewToDisplayedVideo(new Rect(left, top, right, bottom));
    }

    /**
     * Caches the rectangle so updateDisplayFrame can apply it again later.
     */
    private void adjustHdkPluginWebViewToDisplayedVideo(Rect videoBounds) {
        currVideoBounds = videoBounds;
        mHdkPluginWebView.setCustomFrame(videoBounds);
    }

    /**
     * Applies the rectangle last stored from onVideoSizeChanged again.
     */
    public void updateDisplayFrame(Rect displayFrame) {
        adjustHdkPluginWebViewToDisplayedVideo(currVideoBounds);
    }

    private void createSettingsVolumeObserver() {
    }

    private void registerSettingsVolumeObserver() {
    }

    private void unregisterSettingsVolumeObserver() {
    }

    /**
     * Created once and added after the overlay, so it is drawn on top of it.
     */
    private void createSpinnerCenter(AMInitParams initParams) {
        if (mSpinnerCenter == null) {
            ImageView imgSpinner = createSpinner(initParams.getTargetUIView().getContext());
            ((RelativeLayout)initParams.getTargetUIView().findViewById(R.id.ad_video_frame)).addView(imgSpinner);
            mSpinnerCenter = new AMSpinnerCenter(imgSpinner);
        }
    }

    private void showSpinnerCenter() {
        // Posted because updateAdVideoTime calls this from the scheduler thread; the isShown check
        // avoids calling show again while the spinner is already visible.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if ((mSpinnerCenter != null) && !mSpinnerCenter.isShown()) {
                    mSpinnerCenter.show();
                }
            }
        };
        mMainHandler.post(runnable);
    }

    private void hideSpinnerCenter() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mSpinnerCenter != null) {
                    mSpinnerCenter.hide();
                }
            }
        };
        mMainHandler.post(runnable);
    }

    /**
     * Fills the parent, but its edges are pinned to the player view (ad_video_view), so it covers
     * the player's area. It starts transparent and invisible and is shown once the reported time
     * passes zero.
     */
    private AMHdkPluginWebView createHdkPluginWebView(Context context) {
        AMHdkPluginWebView view = null;

        try {
            view = new AMHdkPluginWebView(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            view.setId(R.id.hdk_plugin_webview);
            layoutParams.addRule(RelativeLayout.ALIGN_START, R.id.ad_video_view);
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, R.id.ad_video_view);
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.ad_video_view);
            layoutParams.addRule(RelativeLayout.ALIGN_END, R.id.ad_video_view);
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.ad_video_view);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.ad_video_view);
            view.setLayoutParams(layoutParams);
            view.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            view.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "createHdkPluginWebView: ", ex);
        }

        return view;
    }

    /**
     * The size comes from a dimension resource; the spinner stays invisible until
     * showSpinnerCenter runs.
     */
    private ImageView createSpinner(Context context) {
        ImageView img = null;

        try {
            img = new ImageView(context);
            int size = (int) context.getResources().getDimension(R.dimen.hdk_center_spinner_size);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            img.setId(R.id.hdk_img_spinner);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, R.id.hdk_img_spinner);
            img.setLayoutParams(layoutParams);
            img.setBackgroundColor(android.graphics.Color.TRANSPARENT);
            img.setImageResource(R.drawable.ic_spinner);
            img.setVisibility(View.INVISIBLE);
        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "createHdkPluginWebView: ", ex);
        }

        return img;
    }

    /**
     * Shared failure path for player errors, media-source failures, both timeouts and exceptions
     * in playAd. It cancels the countdown, stops and hides the ad, then reports, e.g. "ExoPlayer
     * Error: MediaSource = NULL"; after destroy the listener is null and nothing is reported.
     */
    private void onExoPlayerError(String errMsg) {
        stopAdPlayTimer();
        stopAd();
        if (mVideoAdDisplayViewListener != null)
            mVideoAdDisplayViewListener.onPlayerErrorDescription(EXOPLAYER_ERROR + errMsg);
    }

    /**
     * Runs on the scheduler thread and is skipped while the startup countdown exists, so only one
     * timeout applies at a time. The validator is given the last reported second and whether the
     * player is not playing. The error is posted to the main thread; the stopAd it triggers also
     * shuts down this scheduler.
     */
    private void validateAdProgressAndStopIfNeed() {
        try {
            if ((mTimerAdPlay == null)
                    && mProgressValidator.isProgressTimeout(mAdCurrentSec, !isPlaying())) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        onExoPlayerError("Ad Progress TIMEOUT!");
                    }
                };
                mMainHandler.post(runnable);
            }
        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "", ex);
        }
    }

    /**
     * Called from the scheduler with isFull false and from ENDED with true; the lock serialises it
     * with binder release.
     */
    private void updateAdVideoTime(final boolean isFull) {
        synchronized (mLockUpdateAdVideoTime) {
            float duration = getAdDuration();

            // The position minus 0.1 s, clamped to the range 0 to duration: at 7.35 s of 15 s this
            // gives 7.25, and at 0.05 s it gives 0. While no positive duration has been read,
            // min(x, 0) keeps the time at 0.
            float time = isFull ? duration :
                    Math.max((float) Math.min(getAdCurrentTime() - 0.1 /*100ms*/, duration), 0);

            // The spinner hides when time is positive and has moved since the last tick; it shows
            // while playing if time is 0 or unchanged, e.g. two ticks both at 7.25 count as a
            // stall.
            if ((time > 0) && (mAdCurrentSec != time))
                hideSpinnerCenter();
            else if (isPlaying())
                showSpinnerCenter();

            // The listener sees the new time before mAdCurrentSec is updated.
            if (mVideoAdDisplayViewListener != null)
                mVideoAdDisplayViewListener.onUpdateVideoAdTime(time, duration);

            mAdCurrentSec = time;
            if (mAdCurrentSec > 0)
                showHdkOverlay();

            // At full duration the scheduler stops and the player pauses, but the views stay
            // visible until stopAd.
            if (isFull)
                stopAdPlay();
        }
    }

    /**
     * Time is reported only while playing, but validation runs on every tick, so a paused or
     * stalled player can still time out.
     */
    private void performUpdateAdVideoTimeScheduler() {
        if (isPlaying())
            updateAdVideoTime(false);

        validateAdProgressAndStopIfNeed();
    }

    /**
     * Replaces any previous scheduler. The validator starts timing from now, and the first tick
     * runs at once (initial delay 0) on the executor's thread.
     */
    private void startUpdateAdVideoTimeScheduler() {
        stopUpdateAdVideoTimeScheduler();

        AMLog.d(LOG_TAG, "startUpdateAdVideoTimeScheduler");
        mProgressValidator = new AMProgressValidator(System.currentTimeMillis(),
                AMSettings.sharedInstance(mContext).getAdProgressTimeout() * 1000);
        updateVideoAdTimeScheduler = Executors.newSingleThreadScheduledExecutor();
        updateVideoAdTimeScheduler.scheduleAtFixedRate
                (new Runnable() {
                    public void run() {
                        performUpdateAdVideoTimeScheduler();
                    }
                }, 0, UPDATE_AD_VIDEO_TIME_DELAY, TimeUnit.MILLISECONDS);
    }

    /**
     * shutdown lets a tick already running finish but starts no more; the field is cleared only
     * when it wasn't already shut down.
     */
    private void stopUpdateAdVideoTimeScheduler() {
        AMLog.d(LOG_TAG, "stopUpdateAdVideoTimeScheduler");
        if ((updateVideoAdTimeScheduler != null)
                && !updateVideoAdTimeScheduler.isShutdown()) {
            updateVideoAdTimeScheduler.shutdown();
            updateVideoAdTimeScheduler = null;
        }
    }

    /**
     * Public entry point; it does nothing for an external player. Any exception goes to
     * onExoPlayerError. The view and spinner changes are posted, so they appear after this
     * returns.
     */
    public void playAd(String videoUrl) {
        try {
            if (!isExternalAdPlayer) {
                Log.d(LOG_TAG, "playAd ==> " + videoUrl);
                showSpinnerCenter();
                // Release any previous player before allocating a fresh one
                releaseExoPlayerBinderPlayer();
                allocExoPlayerBinder();
                preparePlayerAndPlay(videoUrl);
                // Arms the startup countdown; READY or buffered data cancels it.
                startAdPlayTimer();
                startUpdateAdVideoTimeScheduler();
                showTargetUIView();
                showPlayerView();
            }
        } catch (Exception ex) {
            AMLog.e(LOG_TAG, "Failed to start player", ex);
            onExoPlayerError(ex.getMessage());
        }
    }

    /**
     * Used when the ad reaches its end: stops reporting and pauses, but leaves the views as they
     * are.
     */
    private void stopAdPlay() {
        hideSpinnerCenter();
        stopUpdateAdVideoTimeScheduler();
        pauseAd();
    }

    /**
     * Full stop that also hides the frame, the player surfaces and the overlay; the binder itself
     * is kept until the next playAd or destroy.
     */
    public void stopAd() {
        stopAdPlay();
        hideTargetUIView();
        hidePlayerView();
        hideHdkOverlay();
    }

    public void pauseAd() {
        // Has no effect before the first playAd or after destroy.
        if (mExoPlayerBinder != null) {
            mExoPlayerBinder.pause();
            Log.d(LOG_TAG, "Pause Ad");
        }
    }

    public void resumeAd() {
        if (mExoPlayerBinder != null) {
            mExoPlayerBinder.resume();
            Log.d(LOG_TAG, "Resume Ad");
        }
    }

    private boolean isPlaying() {
        // Copies the field to a local so a concurrent release can't null it between the check and
        // the call.
        AMExoPlayerBinder binder = mExoPlayerBinder;
        if (binder != null)
            return binder.isPlaying();
        else
            return false;
    }

    /**
     * Ignored while no binder exists.
     */
    public void setAdVolume(float volume) {
        if (mExoPlayerBinder != null)
            mExoPlayerBinder.setVolume(volume);
    }

    /**
     * Forwarded as is to the binder; ignored while no binder exists.
     */
    public void setAdVolumePercentageDelta(float volumePercentage) {
        if (mExoPlayerBinder != null)
            mExoPlayerBinder.setAdVolumePercentageDelta(volumePercentage);
    }

    public float getAdCurrentTime() {
        AMExoPlayerBinder binder = mExoPlayerBinder;
        // Milliseconds to seconds, e.g. 7350 ms gives 7.35. It returns 0 when there is no binder
        // or the player isn't playing, including while paused.
        float time = ((binder != null && binder.isPlaying()) ? (binder.getCurrentPosition()) / 1000.0f : 0);

        return time;
    }

    /**
     * Refreshes only while playing, so after the ad ends the cached value is used.
     */
    private void initAdDuration() {
        AMExoPlayerBinder binder = mExoPlayerBinder;
        if (binder != null && binder.isPlaying()) {
            // Note: Try to get the duration on EVERY call, maybe we'd manage
            // to get it a bit later compared to when the Duration was queried
            // the last time
            float duration = binder.getDuration() / 1000.0f;
            if (duration > 0)
                mCurrentAdDuration = duration;
        }
    }

    /**
     * May return 0 before any positive reading, or a value read during an earlier ad.
     */
    public float getAdDuration() {
        initAdDuration();
        return mCurrentAdDuration;
    }

    /**
     * The listener is cleared first so the stop path reports nothing. The spinner is destroyed
     * before the posted hide runs, and that runnable checks for null. The binder is released under
     * the lock, and the overlay last.
     */
    public void destroy() {
        unregisterSettingsVolumeObserver();
        stopAdPlayTimer();
        mVideoAdDisplayViewListener = null;
        if (mSpinnerCenter != null) {
            mSpinnerCenter.destroy();
            mSpinnerCenter = null;
        }
        stopAd();
        resetPlayer();
        releaseExoPlayerBinderPlayer();

        if (mHdkPluginWebView != null) {
            mHdkPluginWebView.release();
            mHdkPluginWebView = null;
        }
    }

    // ********************************************************
    // Target UI
    public void hideTargetUIView() {
        // Each visibility helper posts to the main looper so it can be called from any thread. The
        // runnable reads the fields when it runs, so one posted before destroy finds them nulled.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mTargetUIView != null) {
                    AMLog.d(LOG_TAG, "hideTargetUIView");
                    mTargetUIView.setVisibility(View.INVISIBLE);
                }
            }
        };
        mMainHandler.post(runnable);
    }

    public void showTargetUIView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mTargetUIView != null) {
                    AMLog.d(LOG_TAG, "showTargetUIView");
                    mTargetUIView.setVisibility(View.VISIBLE);
                }
            }
        };
        mMainHandler.post(runnable);
    }

    public void hidePlayerView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reads the binder when the runnable runs, so if playAd has replaced it meanwhile,
                // the new binder is hidden.
                if (mExoPlayerBinder != null) {
                    AMLog.d(LOG_TAG, "hidePlayerView");
                    mExoPlayerBinder.setVideoSurfaceViewVisibility(View.INVISIBLE);
                    mExoPlayerBinder.setVideoViewVisibility(View.INVISIBLE);
                }
            }
        };
        mMainHandler.post(runnable);
    }

    public void showPlayerView() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // Reads the binder when the runnable runs; if there is none yet, nothing is shown.
                if (mExoPlayerBinder != null) {
                    AMLog.d(LOG_TAG, "showPlayerView");
                    mExoPlayerBinder.setVideoSurfaceViewVisibility(View.VISIBLE);
                    mExoPlayerBinder.setVideoViewVisibility(View.VISIBLE);
                }
            }
        };
        mMainHandler.post(runnable);
    }

    /**
     * updateAdVideoTime calls this on every tick with a positive time, so a runnable is posted
     * about every 500 ms even when the overlay is already visible.
     */
    public void showHdkOverlay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mHdkPluginWebView != null) {
                    AMLog.d(LOG_TAG, "showHdkOverlay");
                    mHdkPluginWebView.setVisibility(View.VISIBLE);
                }
            }
        };
        mMainHandler.post(runnable);
    }

    /**
     * Runs from the constructor and from stopAd, so the overlay is hidden again after every stop
     * or error.
     */
    public void hideHdkOverlay() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mHdkPluginWebView != null) {
                    AMLog.d(LOG_TAG, "hideHdkOverlay");
                    mHdkPluginWebView.setVisibility(View.INVISIBLE);
                }
            }
        };
        mMainHandler.post(runnable);
    }
    // ********************************************************

}
