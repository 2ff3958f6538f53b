/*
 * Runs content video in an ExoPlayer PlayerView with IMA ads handled by an ImaAdsLoader, and
 * reports player and ad events to a PlayerManagerListener. The ads loader is built once in the
 * constructor; each init builds a new player with an adaptive track selector. For live content it
 * uses an HLS source factory with no ads; otherwise it uses a default factory that hands the
 * loader any ad tag URI. The ad callbacks and the player listener share isAdPlaying and
 * isPreparing, so the first ready state after each init can report the duration and the ad state.
 * Lifecycle methods release the player on pause or stop depending on SDK level, and reset saves
 * the content position that the next init resumes from.
 */
package com.solledex.wallahamal;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.solledex.wallahamal.objects.enums.VideoAdTypes;

/**
 * Helper class for managing a video player, including the functionality of IMA ads.
 */
public class PlayerManager {

    private static final String TAG = "PlayerManager";
    /**
     * Built once in the constructor and shared by every player created by init; initPlayer
     * attaches it to each new player and releasePlayer detaches it.
     */
    private ImaAdsLoader adsLoader;
    private final Context context;
    private final PlayerManagerListener playerManagerListener;
    private SimpleExoPlayer player;
    private PlayerView playerView;
    /**
     * Only reset writes it, and only init reads it, so a release through onPause or onStop does
     * not change the position a later init resumes from.
     */
    private long contentPosition;
    /**
     * Set by the IMA ad callbacks and passed to onPlayerPrepared, so the listener knows whether an
     * ad was playing at the first ready state.
     */
    private boolean isAdPlaying;
    /**
     * Set by init and cleared at the first STATE_READY, so onPlayerPrepared fires once for each
     * init.
     */
    private boolean isPreparing;
    private final String adTag;
    /**
     * Toggle for live-stream taps; handleLiveVideoView resets it to false on every init.
     */
    private boolean clickedInLive;


    public interface PlayerManagerListener {
        void onStartVideoAdBreak(VideoAdTypes videoAdType);
        void onEndVideoAdBreak(boolean isPostRoll, VideoAdTypes videoAdType);
        void onPlayerBuffering();
        void onPlayerPrepared(long duration, boolean isAdPlaying);
        void onPlayerPlaying();
        void onPlayerPaused();
        void onControllerVisibilityChange(int visibility);
        void onPlayerError(ExoPlaybackException error);
        void onPlayerStateEnded();
    }


    public PlayerManager(Context context, PlayerManagerListener playerManagerListener, String adTag) {
        this.context = context;
        this.playerManagerListener = playerManagerListener;
        this.adTag = adTag;
        initAdsLoader();
    }


    /**
     * Builds a fresh player for this view and URL; playerView is stored before initPlayer because
     * that method and the media source factory both use it.
     */
    public void init(PlayerView playerView, String contentVideoUrl, boolean isLive, boolean forceAds) {
        log("init -> contentVideoUrl: " + contentVideoUrl);
        isPreparing = true;
        this.playerView = playerView;

        // adaptive track selector for automatic quality switching
        DefaultTrackSelector trackSelector = (DefaultTrackSelector) getTrackSelector();

        initPlayer(trackSelector, isLive);

        // add logging support for video player
        EventLogger logger = new EventLogger(trackSelector);
        // Logs analytics events, including track selections, through the selector passed in.
        player.addAnalyticsListener(logger);

        // do not show controller for Live streaming, view tap will show/hide controller
        handleLiveVideoView(isLive);

        // add controller visibility and player state listeners
        setPlayerListeners();

        // build video's media item
        MediaItem mediaItem = buildMediaItem(contentVideoUrl, isLive, forceAds);


        // prepare and start playing video
        player.addMediaItem(mediaItem);
        player.prepare();
        // Resumes from the position saved by reset(); the first init keeps the default start position.
        if (contentPosition > 0) {
            // contentPosition is in milliseconds of content time, e.g. a reset at 90000 ms makes
            // the next init seek to 90000.
            player.seekTo(contentPosition);
        }
        // With playWhenReady set, the first STATE_READY reports onPlayerPlaying rather than
        // onPlayerPaused.
        player.setPlayWhenReady(true);
    }


    /**
     * Initializes the IMA ads loader.
     */
    private void initAdsLoader() {
        // Builds the one ads loader. Its callbacks track isAdPlaying and report ad breaks as VAST.
        // Ad errors from IMA are only passed to log, which discards them.
        adsLoader = new ImaAdsLoader.Builder(context)
            .setVideoAdPlayerCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                @Override
                public void onPlay(AdMediaInfo adMediaInfo) {
                    log( "VideoAdPlayerCallback: onPlay");
                    // A started ad begins the break for the listener; pause and resume only toggle
                    // the flag and send no listener event.
                    isAdPlaying = true;
                    if (playerManagerListener != null) {
                        playerManagerListener.onStartVideoAdBreak(VideoAdTypes.VAST);
                    }
                }

                @Override
                public void onVolumeChanged(AdMediaInfo adMediaInfo, int i) {
                    log( "VideoAdPlayerCallback: onVolumeChanged");
                }

                @Override
                public void onPause(AdMediaInfo adMediaInfo) {
                    log("VideoAdPlayerCallback: onPause");
                    isAdPlaying = false;
                }

                @Override
                public void onLoaded(AdMediaInfo adMediaInfo) {
                    log("VideoAdPlayerCallback: onLoaded");
                }

                @Override
                public void onResume(AdMediaInfo adMediaInfo) {
                    log("VideoAdPlayerCallback: onResume");
                    isAdPlaying = true;
                }

                @Override
                public void onEnded(AdMediaInfo adMediaInfo) {
                    log("VideoAdPlayerCallback: onEnded");
                    isAdPlaying = false;
                    if (playerManagerListener != null) {
                        // Every ad that ends normally is reported with true here, while onError
                        // reports false.
                        playerManagerListener.onEndVideoAdBreak(true, VideoAdTypes.VAST);
                    }
                }

                @Override
                public void onContentComplete() {
                    log("VideoAdPlayerCallback: onContentComplete");
                }

                @Override
                public void onError(AdMediaInfo adMediaInfo) {
                    log("VideoAdPlayerCallback: onError");
                    isAdPlaying = false;
                    if (playerManagerListener != null) {
                        // A failed ad ends the break without counting as watched.
                        playerManagerListener.onEndVideoAdBreak(false, VideoAdTypes.VAST);
                    }
                }

                @Override
                public void onBuffering(AdMediaInfo adMediaInfo) {
                    log("VideoAdPlayerCallback: onBuffering");
                }

                @Override
                public void onAdProgress(AdMediaInfo adMediaInfo, VideoProgressUpdate videoProgressUpdate) {
                }
            })
            .setAdErrorListener(adErrorEvent -> log("VideoAdPlayerCallback: onAdError: " + adErrorEvent.getError().getMessage()))
            .setDebugModeEnabled(false)
            .build();
    }


    /**
     * Initializes the video player and sets it to the relevant [PlayerView].
     */
    private void initPlayer(DefaultTrackSelector trackSelector, boolean isLive) {
        // Live content gets the HLS factory, which has no ads loader; other content gets the
        // default factory wired to the shared ads loader.
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context)
            .setTrackSelector(trackSelector);
        if (isLive) {
            builder.setMediaSourceFactory(getLiveMediaSourceFactory());
        } else {
            builder.setMediaSourceFactory(getDefaultDataSourceFactory());
        }
        player = builder.build();
        playerView.setPlayer(player);
        // Attaches the shared loader to the new player before init prepares it, so ad insertion
        // can follow this player.
        adsLoader.setPlayer(player);
    }


    /**
     * Set up the video view appearance according to the content type (VOD or Live).
     */
    private void handleLiveVideoView(boolean isLive) {
        clickedInLive = false;
        if (isLive) {
            // Live streams hide the built-in controller; taps on the video surface drive the
            // listener instead.
            playerView.setUseController(false);

            // Alternates on each tap: the first tap reports View.VISIBLE, the next reports 8, then
            // back again.
            playerView.getVideoSurfaceView().setOnClickListener(view -> {
                if (playerManagerListener != null) {
                    if (clickedInLive) {
                        clickedInLive = false;
                        playerManagerListener.onControllerVisibilityChange(8);
                    } else {
                        clickedInLive = true;
                        playerManagerListener.onControllerVisibilityChange(View.VISIBLE);
                    }
                }
            });
        } else {
            playerView.setUseController(true);
        }
    }


    /**
     * Adds players listeners.
     */
    private void setPlayerListeners() {

        // Forwards the controller's own visibility changes; for live content the controller is
        // off, so only the tap handler reports visibility.
        playerView.setControllerVisibilityListener(visibility -> {
            if (playerManagerListener != null) {
                playerManagerListener.onControllerVisibilityChange(visibility);
            }
        });

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                // Every state change is ignored when there is no listener, including the
                // isPreparing update.
                if (playerManagerListener != null) {
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_IDLE");
                            break;
                        case Player.STATE_BUFFERING:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_BUFFERING");
                            playerManagerListener.onPlayerBuffering();
                            break;
                        case Player.STATE_READY:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_READY");
                            // Only the first READY after init reports the duration; later READY
                            // states, such as after buffering, only report play or pause.
                            if (isPreparing) {
                                long duration = player.getDuration();
                                playerManagerListener.onPlayerPrepared(duration, isAdPlaying);
                                isPreparing = false;
                            }

                            // READY alone does not mean playing, so playWhenReady decides between
                            // the playing and paused callbacks.
                            if (player.getPlayWhenReady()) {
                                playerManagerListener.onPlayerPlaying();
                            } else {
                                playerManagerListener.onPlayerPaused();
                            }
                            break;
                        case Player.STATE_ENDED:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_ENDED");
                            playerManagerListener.onPlayerStateEnded();
                            break;
                    }
                }
            }

            /** Sends detail for player errors */
            @Override
            public void onPlayerError(ExoPlaybackException error) {
                log("Player.EventListener -> onPlayerError -> error: " + error.getMessage());
                if (playerManagerListener != null) {
                    playerManagerListener.onPlayerError(error);
                }
            }
        });
    }


    /**
     * Live items never carry an ad tag; other items get one only when forceAds is set, and a null
     * adTag is parsed as an empty string.
     */
    private MediaItem buildMediaItem(String contentVideoUrl, boolean isLive, boolean forceAds) {
        if (isLive) {
            return MediaItem.fromUri(contentVideoUrl);
        } else {
            MediaItem.Builder builder = new MediaItem.Builder()
                .setUri(contentVideoUrl);

            if (forceAds) {
                builder.setAdTagUri(Uri.parse(adTag != null ? adTag : ""));
            }
            return builder.build();
        }
    }


    /**
     * The user agent is built from the app name. The ads provider returns the shared loader for
     * any tag URI, and the PlayerView is where ads are drawn.
     */
    private DefaultMediaSourceFactory getDefaultDataSourceFactory() {
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        return new DefaultMediaSourceFactory(defaultDataSourceFactory)
            .setAdsLoaderProvider(adTagUri -> adsLoader)
            .setAdViewProvider(playerView);
    }


    /**
     * Only HLS sources can be built for live content, and this factory has no ads loader attached.
     */
    private MediaSourceFactory getLiveMediaSourceFactory() {
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(context, userAgent);
        HlsMediaSource.Factory hlsFactory = new HlsMediaSource.Factory(defaultDataSourceFactory);
        return hlsFactory;
    }


    /**
     * Adaptive selection lets the player switch video quality as bandwidth changes.
     */
    private TrackSelector getTrackSelector() {
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        return trackSelector;
    }


    public void onPause() {
        log("onPause");
        // At SDK 23 and below the player is released here; above 23 onStop does it, so only one of
        // the two releases for a given device, e.g. SDK 24 skips this branch.
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }


    public void onStop() {
        log("onStop");
        if (Util.SDK_INT > 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }


    /**
     * Releases only the ads loader; the player itself is released through onPause, onStop or
     * reset.
     */
    public void onDestroy() {
        log("onDestroy");
        if (adsLoader != null) {
            adsLoader.release();
        }
    }


    /**
     * Saves the content position, which excludes ad time, before releasing, so the next init can
     * seek back to it; unlike releasePlayer it leaves the view and ads loader pointing at the
     * released player.
     */
    public void reset() {
        log("reset");
        if (player != null) {
            contentPosition = player.getContentPosition();
            player.release();
            player = null;
        }
    }


    /**
     * Releases the player.
     */
    private void releasePlayer() {
        // Detaches the ads loader even when no player exists, so this is a no-op apart from that
        // when called twice.
        adsLoader.setPlayer(null);
        if (player != null) {
            playerView.setPlayer(null);
            player.release();
            player = null;
        }
    }


    /**
     * Ignored when there is no player; the value is in milliseconds.
     */
    public void seekTo(long milliseconds) {
        if (player != null) {
            player.seekTo(milliseconds);
        }
    }


    /**
     * Returns 0 when no player exists, e.g. after a release, rather than the saved
     * contentPosition.
     */
    public long getCurrentPosition() {
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }


    /**
     * Has an empty body, so every log call in this class builds its message and then discards it.
     */
    private void log(String message) {
    }
}
