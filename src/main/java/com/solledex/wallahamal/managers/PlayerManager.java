package com.solledex.wallahamal.managers;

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
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.enums.VideoAdTypes;

/**
 * Drives an ExoPlayer instance inside a PlayerView for on-demand or live content, with IMA ads on
 * on-demand items, and reports player, controller and ad events to a PlayerManagerListener. The
 * IMA ads loader is built once in the constructor and shared by every player. Each init builds a
 * new player, wires the view, listeners and media source, then prepares and starts it. onPause or
 * onStop, chosen by SDK level, and reset all release the player, but only reset saves the content
 * position that the next init resumes from. onDestroy releases the shared ads loader.
 */
public class PlayerManager {

    private static final String TAG = "PlayerManager";

    private final Context context;
    private final PlayerManagerListener playerManagerListener;
    /**
     * Used only for on-demand items built with initializeVastIMA true; a null tag is turned into
     * an empty URI.
     */
    private final String adTag;
    private PlayerView playerView;
    /**
     * Set by init and cleared at the first STATE_READY, so onPlayerPrepared fires at most once per
     * init.
     */
    private boolean isPreparing;
    /**
     * Written only by the ad callbacks and read when the first STATE_READY is reported; it keeps
     * its last value across players.
     */
    private boolean isAdPlaying;
    private SimpleExoPlayer player;
    private ImaAdsLoader adsLoader;
    private long contentPosition;
    /**
     * Tap toggle for live video: false means the next tap reports VISIBLE, true means it reports
     * GONE. Each init resets it to false.
     */
    private boolean clickedInLive;

    /**
     * The ads loader is created here rather than in init, so one loader serves every player that
     * later init calls build.
     */
    public PlayerManager(final Context context, PlayerManagerListener playerManagerListener, String adTag) {
        this.context = context;
        this.playerManagerListener = playerManagerListener;
        this.adTag = adTag;
        initAdsLoader();
    }

    /**
     * playerView is stored before initPlayer because initPlayer attaches the player to it and the
     * on-demand media source factory uses it as the ad view provider. Listeners are added before
     * prepare so that the first buffering and ready states reach the listener.
     */
    public void init(PlayerView playerView, String contentVideoUrl, boolean isLiveVideo, boolean initializeVastIMA) {
        log("init -> contentVideoUrl: " + contentVideoUrl);
        this.isPreparing = true;
        this.playerView = playerView;

        // The cast holds because getTrackSelector always builds a DefaultTrackSelector.
        DefaultTrackSelector trackSelector = (DefaultTrackSelector) getTrackSelector();
        initPlayer(trackSelector, isLiveVideo);
        EventLogger eventLogger = new EventLogger(trackSelector);
        player.addAnalyticsListener(eventLogger);
        handleLiveVideoView(isLiveVideo);
        setPlayerListeners();

        MediaItem mediaItem = buildMediaItem(contentVideoUrl, isLiveVideo, initializeVastIMA);

        // The player is new, so this item is the only one in its playlist.
        player.addMediaItem(mediaItem);
        player.prepare();
        // contentPosition is updated only by reset(). The first init keeps the default start
        // position (the live edge for live video), and a re-init after onPause or onStop resumes
        // from the last reset position.
        if (this.contentPosition > 0) {
            player.seekTo(this.contentPosition);
        }
        // Playback starts once the player is ready, and the READY handler then reports
        // onPlayerPlaying.
        player.setPlayWhenReady(true);
    }

    /**
     * Ad callbacks track isAdPlaying, which is passed to onPlayerPrepared. onPlay starts an ad
     * break, onEnded ends it with isAllAd true and onError with false. onPause only clears the
     * flag and does not end the break.
     */
    private void initAdsLoader() {
        adsLoader = new ImaAdsLoader.Builder(this.context)
                .setVideoAdPlayerCallback(new VideoAdPlayer.VideoAdPlayerCallback() {
                    @Override
                    public void onPlay(AdMediaInfo adMediaInfo) {
                        log("VideoAdPlayerCallback: onPlay");
                        isAdPlaying = true;
                        if (playerManagerListener != null) {
                            playerManagerListener.onStartVideoAdBreak(VideoAdTypes.VAST);
                        }
                    }

                    @Override
                    public void onVolumeChanged(AdMediaInfo adMediaInfo, int volume) {
                        log("VideoAdPlayerCallback: onVolumeChanged");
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
                .setAdErrorListener(
                        adErrorEvent ->
                                log("VideoAdPlayerCallback: onAdError: " + adErrorEvent.getError().getMessage()))
                .setDebugModeEnabled(false)
                .build();
    }

    /**
     * Live players get an HLS factory with no ads loader, so live content plays no IMA ads.
     * On-demand players get the default factory, which routes ad tags to the shared loader. The
     * loader is attached to the new player here, before init prepares it.
     */
    private void initPlayer(DefaultTrackSelector trackSelector, boolean isLiveVideo){
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelector);
        if(isLiveVideo){
            builder.setMediaSourceFactory(getLiveMediaSourceFactory());
        }else{
            builder.setMediaSourceFactory(getDefaultDataSourceFactory());
        }
        player = builder.build();
        playerView.setPlayer(player);

        adsLoader.setPlayer(player);
    }

    /**
     * Live views hide the built-in controller. On-demand views use it and report its visibility
     * through the listener set in setPlayerListeners.
     */
    private void handleLiveVideoView(boolean isLiveVideo){
        this.clickedInLive = false;
        if(isLiveVideo){
            this.playerView.setUseController(false);
            // Live video has no controller; taps on the surface toggle the visibility reported to the listener
            this.playerView.getVideoSurfaceView().setOnClickListener(v -> {
                if(this.playerManagerListener != null){
                    if(this.clickedInLive){
                        this.clickedInLive = false;
                        this.playerManagerListener.onControllerVisibilityChange(View.GONE);

                    } else {
                        this.clickedInLive = true;
                        this.playerManagerListener.onControllerVisibilityChange(View.VISIBLE);
                    }
                }
            });
        }else{
            this.playerView.setUseController(true);
        }
    }

    private void setPlayerListeners(){
        playerView.setControllerVisibilityListener(visibility -> {
            if(this.playerManagerListener != null){
                this.playerManagerListener.onControllerVisibilityChange(visibility);
            }
        });

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // With no listener, states are only logged and isPreparing is never cleared.
                if(playerManagerListener != null){
                    switch (state) {
                        case Player.STATE_IDLE:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_IDLE");
                            break;

                        case Player.STATE_BUFFERING:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_BUFFERING");
                            playerManagerListener.onPlayerBuffering();
                            break;

                        case Player.STATE_READY:
                            log("Player.EventListener -> onPlayerStateChanged -> STATE_READY");
                            // Only the first ready state after init reports the duration and
                            // whether an ad was playing at that moment.
                            if(isPreparing){
                                long duration = player.getDuration();
                                playerManagerListener.onPlayerPrepared(duration, isAdPlaying);
                                isPreparing = false;
                            }

                            // Every ready state, including those that follow buffering, reports
                            // playing or paused from playWhenReady.
                            if(player.getPlayWhenReady()){
                                playerManagerListener.onPlayerPlaying();
                            }else{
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

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                log("Player.EventListener -> onPlayerError -> error: "+ error.getMessage());
                if(playerManagerListener != null){
                    playerManagerListener.onPlayerError(error);
                }
            }

        });

    }

    /**
     * For live video, initializeVastIMA is ignored and a plain URI item is built; only on-demand
     * items can carry an ad tag.
     */
    private MediaItem buildMediaItem(String contentVideoUrl, boolean isLiveVideo, boolean initializeVastIMA){
        if(isLiveVideo){
            return MediaItem.fromUri(contentVideoUrl);
        }else{
            MediaItem.Builder builder = new MediaItem.Builder().setUri(contentVideoUrl);
            if (initializeVastIMA) {
                // Null adTag is replaced by an empty string so Uri.parse never receives null.
                builder.setAdTagUri(Uri.parse(adTag == null ? "" : adTag));
            }
            return builder.build();
        }
    }

    private DefaultMediaSourceFactory getDefaultDataSourceFactory() {
        String userAgent = Util.getUserAgent(this.context, context.getString(R.string.app_name));
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this.context, userAgent);
        // Every ad tag URI maps to the one shared adsLoader, and playerView hosts the ad UI.
        // playerView must already be set, which init ensures.
        return new DefaultMediaSourceFactory(defaultDataSourceFactory)
                .setAdsLoaderProvider(adTagUri -> adsLoader)
                .setAdViewProvider(playerView);
    }

    private MediaSourceFactory getLiveMediaSourceFactory() {
        String userAgent = Util.getUserAgent(this.context, context.getString(R.string.app_name));
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(this.context, userAgent);
        // Live URLs are always loaded as HLS streams, whatever the URL looks like.
        return new HlsMediaSource.Factory(defaultDataSourceFactory);
    }

    private TrackSelector getTrackSelector(){
        AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory = new AdaptiveTrackSelection.Factory();
        // Adaptive selection lets the selector switch video quality as bandwidth changes.
        return new DefaultTrackSelector(adaptiveTrackSelectionFactory);
    }

    /*

        PLAYER LIFECYCLE

     */

    public void onPause() {
        // Together with onStop, this releases the player once per trip to the background: here on
        // API 23 and lower, and in onStop above 23, where an app can stay visible while paused in
        // multi-window mode. Releasing here does not record the position.
        log("onPause");
        if (Util.SDK_INT <= 23) {
            if (playerView != null) {
                playerView.onPause();
            }
            releasePlayer();
        }
    }

    /**
     * Counterpart of onPause for API 24 and above.
     */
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
     * Releases only the ads loader, not the player.
     */
    public void onDestroy() {
        log("onDestroy");
        if (adsLoader != null) {
            adsLoader.release();
        }
    }

    /**
     * Saves the content position and releases the player without detaching the view or the ads
     * loader; the next init attaches its new player to both.
     */
    public void reset(){
        log("reset");
        if (player != null) {
            // The content position leaves out ad playback, so an ad break that is playing at reset
            // time does not shift the resume point.
            contentPosition = player.getContentPosition();
            player.release();
            player = null;
        }
    }

    /**
     * Safe to call when no player or view exists, for example before init or after reset or an
     * earlier release.
     */
    private void releasePlayer() {
        // Detaching the loader first lets the next init attach its new player.
        adsLoader.setPlayer(null);
        if (playerView != null) {
            playerView.setPlayer(null);
        }
        if (player != null) {
            player.release();
            player = null;
        }
    }

    public void seekTo(long timeInMilli){
        // Ignored when no player exists, such as after a release.
        if (player != null){
            player.seekTo(timeInMilli);
        }
    }

    public long getCurrentPosition(){
        // Returns 0 when there is no player, which callers cannot tell apart from the start of the
        // video.
        if (player != null){
            return player.getCurrentPosition();
        }
        return 0;
    }

    /*

        HELPER

     */

    private void log(String massage){
    }

    /**
     * onPlayerPrepared fires at most once per init. The ad break pair comes from the IMA callbacks
     * with VAST as the type. onControllerVisibilityChange comes from the built-in controller for
     * on-demand video or from surface taps in live mode.
     */
    public interface PlayerManagerListener{
        void onPlayerError(ExoPlaybackException error);
        void onPlayerStateEnded();
        void onPlayerPrepared(long duration, boolean isAdPlaying);
        void onPlayerPlaying();
        void onPlayerPaused();
        void onPlayerBuffering();
        void onControllerVisibilityChange(int visibility);
        void onStartVideoAdBreak(VideoAdTypes videoAdTypes);
        void onEndVideoAdBreak(boolean isAllAd, VideoAdTypes videoAdTypes);
    }
}
