/*
 * Embeds a feed video view that plays a playlist on one ExoPlayer instance and can show an IMA
 * pre-roll on a second player with its own PlayerView. The host calls initPlayer once, then
 * play(index), updatePlaylist, onPause/onResume and onDestroy. updatePlaylist turns a DiffUtil
 * result into edits applied to the in-memory playlist and the player's media items together, so
 * that playlist index i always matches media item i. Each content start runs shouldPlayAd: either
 * the prepared ad plays first and content resumes when its break ends, or content plays at once.
 * Either way the listener receives onVideoStarted with an analytics bundle describing the ad.
 */
package com.solledex.wallahamal.ui_new.custom.player_video_feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.bumptech.glide.RequestManager
import com.google.ads.interactivemedia.v3.api.AdError
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.R
import com.solledex.wallahamal.koin.getPrefManager

/**
 * A ConstraintLayout that inflates its own layout in init and drives two players inside it. All
 * playback state lives in the fields below and is read and written on whichever thread invokes the
 * public methods and the player callbacks.
 */
class VideoFeedPlayer @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Content player. It is null until initPlayer and again after release; every use goes through
     * ?. so those calls do nothing while it is absent.
     */
    private var player: SimpleExoPlayer? = null
    /**
     * Player that renders only the AdsMediaSource built in getNewAdsMediaSource; it is attached to
     * adsLoader in initializeAdsPlayer.
     */
    private var adsPlayer: SimpleExoPlayer? = null
    /**
     * Built once in init, so it exists before initPlayer asks for the first ad; release sets it to
     * null and nothing in this class builds it again.
     */
    private var adsLoader: ImaAdsLoader? = null
    /**
     * Analytics values for the current start. startVideo creates a new bundle, and playVideo or
     * handleAdAnalytics fill its four ad keys.
     */
    private var analyticsCdBundle: Bundle? = null

    private var errorOccurred: Boolean = false
    private var isInitialized: Boolean = false
    private var isAdReadyToPlay: Boolean = false
    /**
     * Starts true, so playAd does nothing, not even starting content, until onResume has run once.
     */
    private var isPaused: Boolean = true
    /**
     * Tracks the last value passed to toggleAdsPlayerVisibility; isPlayingAd needs it to be true.
     */
    private var isAdsPlayerShown: Boolean = false
    private var isPausedByUser: Boolean = false

    /**
     * Wall-clock millis when playAd switched to the ad player; handleAdAnalytics turns the elapsed
     * time into seconds and resets it to 0.
     */
    private var adBreakStartTime: Long = 0
    /**
     * Last content window seen in onVideoEnded; play() with no argument plays this index.
     */
    private var playingIndex: Int = 0
    /**
     * Index played once the player reaches STATE_READY while loadStateOnReady is true. It is set
     * by reset or setLoadStateIndex and cleared back to 0 after use.
     */
    private var loadStateIndex: Int = 0
    /**
     * Filled in onPause from each player's playWhenReady, and applied again in onResume.
     */
    private var playOnResume: Boolean = false
    private var playAdOnResume: Boolean = false

    // When true, the saved loadStateIndex is played once the player becomes ready
    private var loadStateOnReady: Boolean = false

    private var listener: VideoFeedPlayerEventListener? = null
    /**
     * Kept in step with the content player's media items: each playlist helper edits the player
     * first and then this list at the same index.
     */
    private val playlist = mutableListOf<PlaylistItem>()


    init {
        inflate(context, R.layout.layout_player_video_feed, this)

        // The loader's callbacks write isAdReadyToPlay and trigger onAdBreakEnd, which is how the
        // ad player's progress reaches the content flow.
        initAdsLoader()
    }

    private fun initAdsLoader() {
        adsLoader = ImaAdsLoader.Builder(context)
            .setVideoAdPlayerCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
                override fun onAdProgress(
                    adMediaInfo: AdMediaInfo,
                    videoProgressUpdate: VideoProgressUpdate
                ) {
                }

                override fun onBuffering(adMediaInfo: AdMediaInfo) {}

                // IMA reports the ad media loaded; playAd reads this flag to decide between the ad
                // and plain content.
                override fun onLoaded(adMediaInfo: AdMediaInfo) {
                    logD(this, "VideoAdPlayerCallback -> onLoaded")
                    isAdReadyToPlay = true
                }

                override fun onPlay(adMediaInfo: AdMediaInfo) {
                    logD(this, "VideoAdPlayerCallback -> onPlay")
                }

                override fun onPause(adMediaInfo: AdMediaInfo) {
                    logD(this, "VideoAdPlayerCallback -> onPause")
                }

                override fun onResume(adMediaInfo: AdMediaInfo) {
                    logD(this, "VideoAdPlayerCallback -> onResume")
                }

                override fun onEnded(adMediaInfo: AdMediaInfo) {
                    logD(this, "VideoAdPlayerCallback -> onEnded")
                    // Adds one to the stored ad counter after each finished ad; shouldPlayAd
                    // compares this count with the showIxvinoInSession setting.
                    getPrefManager()
                        .setInt(
                            "pref_key_ixvino_sessions_counter",
                            getPrefManager().getInt("pref_key_ixvino_sessions_counter", 0) + 1
                        )
                    // A null error counts as a normal end, so onAdBreakEnd switches back to
                    // content and records "regular" analytics.
                    onAdBreakEnd(null)
                }

                override fun onContentComplete() {
                    logD(this, "VideoAdPlayerCallback -> onContentComplete")
                }

                override fun onVolumeChanged(adMediaInfo: AdMediaInfo, volume: Int) {
                    logD(this, "VideoAdPlayerCallback -> onVolumeChanged -> volume: $volume")
                    // IMA volume runs 0 to 100 and is applied to the content player as 0.0 to 1.0;
                    // for example, 50 becomes 0.5.
                    player?.volume = volume / 100f
                }

                override fun onError(adMediaInfo: AdMediaInfo) {
                    // No AdError object exists here, so onAdError builds a PLAY-type fallback, and
                    // that type always leads back to content.
                    onAdError(null)
                }
            })
            .setAdErrorListener(object : AdErrorEvent.AdErrorListener {
                override fun onAdError(event: AdErrorEvent) {
                    onAdError(event.error)
                }
            })
            .setEnableContinuousPlayback(true)
            .build()
    }

    /**
     * The order matters: both players must exist before their views and before preparePlayers, and
     * the ad player must be attached to adsLoader before prepareNextVideoAd builds an ad source.
     * handleControllerButtons comes after initializePlayer, because setMute changes the volume
     * only when a player is present.
     */
    fun initPlayer(listener: VideoFeedPlayerEventListener) {
        this.listener = listener
        initializePlayer()
        initializeAdsPlayer()
        initializePlayerView()
        initializeAdsPlayerView()
        preparePlayers()
        prepareNextVideoAd()
        handleControllerButtons()
        isInitialized = true
    }

    /**
     * Builds the content player with a short fixed buffer and adaptive track selection, binds it
     * to exoPlayerView and turns its state changes into view visibility and listener calls.
     */
    private fun initializePlayer() {
        player = SimpleExoPlayer.Builder(context).apply {
            setTrackSelector(getTrackSelector())
            setLoadControl(getLoadControl())
            setMediaSourceFactory(getMediaSourceFactory())
        }.build()

        findViewById<PlayerView>(R.id.exoPlayerView).player = player

        // All callbacks below also write to views, so they rely on ExoPlayer invoking listeners on
        // the thread the player was built on.
        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_READY")
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<ImageView>(R.id.playerThumbnailImgVw).visibility = View.GONE
                        findViewById<ImageView>(R.id.playerErrorThumbnailImgVw).visibility = View.GONE

                        if (loadStateOnReady) {
                            logD(
                                this,
                                "player -> onPlayerStateChanged -> Loading previous state -> index: $loadStateIndex"
                            )
                            // This is a deferred play: reset saved the index and re-prepared the
                            // player, and the saved index is played only once the player is ready
                            // again. The flag is cleared after the call, so later READY events do
                            // not replay it.
                            play(loadStateIndex)
                            loadStateOnReady = false
                            loadStateIndex = 0
                        }
                    }
                    Player.STATE_IDLE -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_IDLE")
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<ImageView>(R.id.playerThumbnailImgVw).visibility = View.GONE
                    }
                    Player.STATE_BUFFERING -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_BUFFERING")
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                        // The thumbnail covers the view only while buffering from position 0; for
                        // a rebuffer mid-video it stays hidden so the last frame remains visible.
                        findViewById<ImageView>(R.id.playerThumbnailImgVw).visibility =
                            if (getVideoPosition() != 0L) View.GONE else View.VISIBLE
                        findViewById<ImageView>(R.id.playerErrorThumbnailImgVw).visibility = View.GONE
                    }
                    Player.STATE_ENDED -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_ENDED")
                        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                        findViewById<ImageView>(R.id.playerThumbnailImgVw).visibility = View.GONE
                        findViewById<ImageView>(R.id.playerErrorThumbnailImgVw).visibility = View.GONE
                    }
                }

                // The listener gets every state change, including states not handled above, after
                // the views have been updated.
                listener?.onPlayerStateChanged(playWhenReady, playbackState)
            }

            override fun onPositionDiscontinuity(reason: Int) {
                when (reason) {
                    Player.DISCONTINUITY_REASON_PERIOD_TRANSITION -> {
                        logD(
                            this, "onVideoEnded -> onPositionDiscontinuity -> " +
                                    "DISCONTINUITY_REASON_PERIOD_TRANSITION"
                        )

                        // A period transition means playback moved on to the next window by
                        // itself; onVideoEnded stops playback there and reports the window before
                        // it.
                        onVideoEnded()
                    }
                    Player.DISCONTINUITY_REASON_SEEK -> {
                        logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_SEEK")
                    }
                    Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> {
                        logD(
                            this, "onPositionDiscontinuity -> " +
                                    "DISCONTINUITY_REASON_SEEK_ADJUSTMENT"
                        )
                    }
                    Player.DISCONTINUITY_REASON_AD_INSERTION -> {
                        logD(
                            this, "onPositionDiscontinuity -> " +
                                    "DISCONTINUITY_REASON_AD_INSERTION"
                        )
                    }
                    Player.DISCONTINUITY_REASON_INTERNAL -> {
                        logD(
                            this, "onPositionDiscontinuity -> " +
                                    "DISCONTINUITY_REASON_INTERNAL"
                        )
                    }
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                logE(
                    this,
                    "onPlayerError -> error: ${error.message} -> playingIndex: $playingIndex"
                )
                errorOccurred = true

                when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> {
                        logE(this, "player -> onPlayerError -> TYPE_SOURCE -> ${error.message}")
                    }
                    ExoPlaybackException.TYPE_RENDERER -> {
                        logE(this, "player -> onPlayerError -> TYPE_RENDERER -> ${error.message}")
                    }
                    ExoPlaybackException.TYPE_UNEXPECTED -> {
                        logE(this, "player -> onPlayerError -> TYPE_UNEXPECTED -> ${error.message}")
                    }
                    ExoPlaybackException.TYPE_REMOTE -> {
                        logE(this, "player -> onPlayerError -> TYPE_REMOTE -> ${error.message}")
                    }
                }

                //Show player error image in the view
                findViewById<ImageView>(R.id.playerErrorThumbnailImgVw).visibility = View.VISIBLE

                // The error is reported to the listener and to Crashlytics; the player itself is
                // not re-prepared here, since that happens only through reset or initPlayer.
                listener?.onPlayerError(error)
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        })

    }

    /**
     * The controller stays hidden until the view is touched and then hides after 2.5 s. Keeping
     * content on reset leaves the last frame on screen while reset re-prepares the player.
     */
    private fun initializePlayerView() {
        findViewById<PlayerView>(R.id.exoPlayerView).apply {
            controllerAutoShow = false
            controllerHideOnTouch = true
            controllerShowTimeoutMs = 2500
            setControllerHideDuringAds(true)
            setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
                override fun onVisibilityChange(visibility: Int) {
                }
            })
            // Together with the thumbnail logic above, this avoids a blank frame between reset and
            // the next STATE_READY.
            setKeepContentOnPlayerReset(true)
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
    }

    /**
     * The ad player uses default builder settings, not the custom buffer used for content.
     */
    private fun initializeAdsPlayer() {
        adsPlayer = SimpleExoPlayer.Builder(context).build()
        findViewById<PlayerView>(R.id.adsExoPlayerView).player = adsPlayer
        // IMA drives playback through this player, so it must be set before any AdsMediaSource is
        // given to it.
        adsLoader?.setPlayer(adsPlayer)

        // Only errors are handled for the ad player; the content flow reacts to its ad break
        // through the IMA callbacks instead.
        adsPlayer?.addListener(object : Player.EventListener {
            override fun onPlayerError(error: ExoPlaybackException) {
                logE(
                    this,
                    "onAdsPlayerError -> error: ${error.message} -> playingIndex: $playingIndex"
                )
                errorOccurred = true

                listener?.onPlayerError(error)
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        })
    }

    /**
     * Unlike the content view, the controller here is not hidden on touch or during ads.
     */
    private fun initializeAdsPlayerView() {
        findViewById<PlayerView>(R.id.adsExoPlayerView).apply {
            controllerAutoShow = false
            controllerHideOnTouch = false
            controllerShowTimeoutMs = 2500
            setControllerHideDuringAds(false)
            setControllerVisibilityListener(object : PlayerControlView.VisibilityListener {
                override fun onVisibilityChange(visibility: Int) {
                }
            })
        }
    }

    /**
     * Re-prepares both players in a paused state; startVideo, playAd or a deferred load in
     * STATE_READY decide later which player actually plays.
     */
    private fun preparePlayers() {
        player?.playWhenReady = false
        adsPlayer?.playWhenReady = false
        errorOccurred = false

        // prepare() on an already prepared player has no effect, but after an error or stop it
        // reloads the current media items; reset relies on this.
        player?.prepare()
        adsPlayer?.prepare()
    }

    private fun handleControllerButtons() {
        // Applies the stored mute preference, which defaults to muted when nothing has been saved.
        setMute(getPrefManager().getBoolean("video_feed_mute_sound", true))

        findViewById<ImageButton>(R.id.exo_mute).setOnClickListener {
            onMuteClick()
            // The listener receives the state after toggling, because isMuted() reads the new
            // volume.
            listener?.onMuteClick(player?.currentWindowIndex ?: 0, getVideoDuration(), isMuted())
        }

        findViewById<ImageButton>(R.id.exo_play).setOnClickListener {
            onPlayClick()
        }

        findViewById<ImageButton>(R.id.exo_pause).setOnClickListener {
            onPauseClick()
        }

        findViewById<ImageButton>(R.id.exo_full_screen).setOnClickListener {
            onFullscreenClick()
        }
    }

    private fun getFirstAdIndex(): Int {
        return getPrefManager().getSettings().videoFeedFirstAdIndex
    }

    private fun getVastFeatureFlag(): Boolean {
        return getPrefManager().getSettings().featureFlagVast
    }

    /**
     * Returns true only if all four checks pass: the VAST feature flag, the playing window being
     * at or after the first-ad index from settings, the duration reaching the minimum in seconds,
     * and the stored ad counter being below the showIxvinoInSession setting.
     */
    private fun shouldPlayAd(videoDuration: Long): Boolean {
        val vastFeatureFlag: Boolean = getVastFeatureFlag()
        logD(this, "shouldPlayAd -> vastFeatureFlag: $vastFeatureFlag")

        // The index comes from the player's current window; play() has already sought there before
        // this runs.
        val isIndexValidForAd = getPlayingIndex() >= getFirstAdIndex()
        logD(this, "shouldPlayAd -> isIndexValidForAd: $isIndexValidForAd")

        // Milliseconds are turned into whole seconds, and any negative value, such as the -1 from
        // getVideoDuration for an unknown duration, counts as 0. For example, 45_900 ms becomes 45
        // s, which passes a minimum of 30 s; -1 becomes 0 and fails any minimum above 0.
        val isDurationInRange = (if (videoDuration < 0) 0 else videoDuration / 1000).toInt() >=
                getPrefManager().getSettings().videoDurationForIxvinoSec
        logD(this, "shouldPlayAd -> isDurationInRange: $isDurationInRange")

        // Example: with showIxvinoInSession 3 and a counter of 2, 3 - 2 = 1 > 0, so ads remain;
        // once the counter reaches 3, the difference is 0 and no ad plays.
        val isSessionAdCountInRange =
            getPrefManager().getSettings().showIxvinoInSession - getPrefManager()
                .getInt("pref_key_ixvino_sessions_counter", 0) > 0
        logD(this, "shouldPlayAd -> isSessionAdCountInRange: $isSessionAdCountInRange")

        val shouldPlayAd =
            (vastFeatureFlag && isIndexValidForAd && isDurationInRange && isSessionAdCountInRange)
        logD(this, "shouldPlayAd -> shouldPlayAd: $shouldPlayAd")

        return shouldPlayAd
    }

    /**
     * Restores what onPause saved; the ad view is shown again only if the ad player was set to
     * play when paused.
     */
    fun onResume() {
        logD(
            this, "onResume -> playOnResume: $playOnResume -> " +
                    "playAdOnResume: $playAdOnResume"
        )
        if (player != null) {
            setPlayerPlayWhenReady(playOnResume)
        }
        if (adsPlayer != null) {
            toggleAdsPlayerVisibility(playAdOnResume)
            setAdsPlayerPlayWhenReady(playAdOnResume)
        }

        // Clearing isPaused lets playAd and onAdBreakEnd act again.
        isPaused = false
    }

    /**
     * Saves each player's playWhenReady before forcing it false, so onResume can restore exactly
     * what was running.
     */
    fun onPause() {
        logD(this, "onPause")
        if (player != null) {
            playOnResume = player?.playWhenReady == true
            setPlayerPlayWhenReady(false)
        }
        if (adsPlayer != null) {
            playAdOnResume = adsPlayer?.playWhenReady == true
            setAdsPlayerPlayWhenReady(false)
        }

        isPaused = true
    }

    /**
     * Releases both players and the ads loader; the view cannot play again afterwards, since
     * adsLoader is not rebuilt.
     */
    fun onDestroy() {
        logD(this, "onPause")
        release()
    }

    private fun onMuteClick() {
        setMute(!isMuted())
    }

    private fun onPlayClick() {
        resume()
        val playingIndex = getPlayingIndex()
        val videoDuration = getVideoDuration()
        listener?.onPlayClick(
            playingIndex,
            videoDuration
        )
    }

    private fun onPauseClick() {
        pause(true)
        val playingIndex = getPlayingIndex()
        val videoDuration = getVideoDuration()
        listener?.onPauseClick(
            playingIndex,
            videoDuration
        )
    }

    private fun onFullscreenClick() {
        listener?.onFullScreenClick(
            player?.currentWindowIndex ?: 0,
            getVideoDuration(),
            getVideoPosition()
        )
    }

    fun play() {
        logD(this, "play")
        play(playingIndex)
    }

    /**
     * An index outside 0 until playlist.size is only logged. A valid index seeks the content
     * player to that window and then decides between an ad and plain content.
     */
    fun play(indexInFeed: Int) {
        logD(this, "play -> indexInFeed: $indexInFeed")

        if (indexInFeed >= 0 && indexInFeed < playlist.size) {
            setPlayingIndex(indexInFeed)
            // The duration is read straight after the seek; while it is still unknown,
            // getVideoDuration returns -1 and shouldPlayAd treats it as 0 seconds.
            startVideo(getVideoDuration())
        } else {
            logE(this, "play -> error @ (indexInPlaylist >= 0 && indexInPlaylist < playlistManager.size)")
        }
    }

    /**
     * Only the content player is paused; an ad that is playing keeps running.
     */
    fun pause(byUser: Boolean) {
        logD(this, "pause -> byUser: $byUser")
        // setPlayerPlayWhenReady(false) clears isPausedByUser, so the flag has to be assigned
        // after this call or it would always end up false.
        setPlayerPlayWhenReady(false)
        isPausedByUser = byUser
    }

    fun resume() {
        logD(this, "resume")
        setPlayerPlayWhenReady(true)
        isPausedByUser = false
    }

    /**
     * Moves to the next window in the player's own order and plays it directly, without the ad
     * check in startVideo.
     */
    fun next() {
        logD(this, "next")
        player?.next()
        setPlayerPlayWhenReady(true)
    }

    fun previous() {
        logD(this, "previous")
        player?.previous()
        setPlayerPlayWhenReady(true)
    }

    /**
     * Pauses content and re-prepares both players. With saveState set, the current window is
     * played again once the player reports READY.
     */
    fun reset(saveState: Boolean) {
        logD(this, "reset -> saveState: $saveState")
        setPlayerPlayWhenReady(false)
        // While an earlier saved state is still pending, a second reset keeps that earlier index
        // and flag instead of overwriting them.
        if (!loadStateOnReady) {
            loadStateIndex = getPlayingIndex()
            logD(this, "reset -> saving current state -> index: $loadStateIndex")
            loadStateOnReady = saveState
        }

        // This also re-prepares the ad player, and it clears errorOccurred.
        preparePlayers()
    }

    /**
     * Each view is detached from its player before the player is released, and each reference is
     * set to null so that later calls through ?. do nothing.
     */
    fun release() {
        logD(this, "release")
        player?.let {
            findViewById<PlayerView>(R.id.exoPlayerView).player = null
            it.release()
            player = null
        }

        adsPlayer?.let {
            findViewById<PlayerView>(R.id.adsExoPlayerView).player = null
            it.release()
            adsPlayer = null
        }

        adsLoader?.let {
            // Detaching the player from the loader first means the loader no longer refers to the
            // released ad player.
            it.setPlayer(null)
            it.release()
            adsLoader = null
        }
    }

    /**
     * The icon state, the player volume and the stored preference change together. With no player,
     * isMuted() is false, so an unmute request returns early while a mute request still stores the
     * preference.
     */
    fun setMute(mute: Boolean) {
        // Nothing to do when the requested state is already applied
        if (mute && isMuted() || (!mute && !isMuted())) {
            return
        }

        // The activated state drives the mute button's look, so the icon follows the real volume.
        findViewById<ImageButton>(R.id.exo_mute).isActivated = mute
        player?.volume = if (mute) 0f else 1f

        getPrefManager().setBoolean("video_feed_mute_sound", mute)
    }

    /**
     * Only a volume of exactly 0 counts as muted; a volume of 0.5 set through the IMA callback
     * reads as not muted.
     */
    fun isMuted(): Boolean {
        return player?.volume == 0f
    }

    /**
     * Both conditions are needed: the ad view is shown, and the ad player reports an ad in
     * progress.
     */
    fun isPlayingAd(): Boolean {
        return adsPlayer?.let {
            isAdsPlayerShown && it.isPlayingAd
        } ?: false
    }

    /**
     * Glide loads the image into the thumbnail view, and the same placeholder is used both while
     * loading and on failure.
     */
    fun setThumbnail(thumbnail: String, requestManager: RequestManager) {
        requestManager.load(thumbnail)
            .placeholder(R.drawable.video_feed_place_holder)
            .error(R.drawable.video_feed_place_holder)
            .into(findViewById<ImageView>(R.id.playerThumbnailImgVw))
    }

    /**
     * Puts the placeholder back synchronously; no Glide request is made here.
     */
    fun clearThumbnail() {
        val placeHolderId = R.drawable.video_feed_place_holder
        val drawable = ResourcesCompat.getDrawable(resources, placeHolderId, null)
        findViewById<ImageView>(R.id.playerThumbnailImgVw).setImageDrawable(drawable)
    }

    /**
     * Maps the player's value to a fixed scheme: -1 when the duration is not known yet, 0 when
     * there is no player, otherwise the duration in milliseconds.
     */
    fun getVideoDuration(): Long {
        val duration = player?.duration
        return when {
            // C.TIME_UNSET is a large negative constant; it is turned into -1 so that callers see
            // one simple "unknown" value.
            duration == C.TIME_UNSET -> {
                logD(this, "getVideoDuration -> duration: C.TIME_UNSET")
                -1L
            }
            duration == null -> {
                logD(this, "getVideoDuration -> duration null")
                0L
            }
            else -> {
                logD(this, "getVideoDuration -> duration: $duration")
                duration
            }
        }
    }

    /**
     * Returns 0 when there is no player, the same value the buffering handler reads as "not
     * started".
     */
    fun getVideoPosition(): Long {
        val position = player?.currentPosition ?: 0L
        logD(this, "getVideoPosition -> currentPosition: $position")
        return position
    }

    fun setVideoPosition(position: Long) {
        player?.seekTo(position)
    }

    /**
     * True if either player is set to play, so the host sees an ad in progress as playing.
     */
    fun getPlayWhenReady(): Boolean {
        return getPlayerPlayWhenReady() || getAdsPlayerPlayWhenReady()
    }

    /**
     * Resuming goes to the ad player when an ad is set to play or in progress, otherwise to
     * content; pausing always stops both players.
     */
    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            if (adsPlayer != null && ((adsPlayer?.playWhenReady == true) || (adsPlayer?.isPlayingAd == true))
            ) {
                setAdsPlayerPlayWhenReady(true)
            } else {
                setPlayerPlayWhenReady(true)
            }
        } else {
            setAdsPlayerPlayWhenReady(false)
            setPlayerPlayWhenReady(false)
        }
    }

    /**
     * Sets only the index; it is played once loadStateOnReady is set by reset(true) and the player
     * becomes ready.
     */
    fun setLoadStateIndex(index: Int) {
        loadStateIndex = index
    }

    /**
     * Reads the player's current window, not the playingIndex field, and returns 0 when there is
     * no player.
     */
    fun getPlayingIndex(): Int {
        return player?.currentWindowIndex ?: 0
    }



    @Synchronized
    fun updatePlaylist(
        newPlaylist: MutableList<PlaylistItem>,
        callback: PlaylistManagerEventListener
    ) {
        // An empty new list clears everything at once instead of diffing, and the callback still
        // fires.
        if (newPlaylist.isEmpty()) {
            logD(this, "updatePlaylist -> New playlist is empty. Clearing the playlist")
            clearPlaylist()
            callback.onUpdateFinished()
            return
        }



        // PlaylistItemsDiffCallback decides which items are the same or changed; the DiffUtil
        // result then lists inserts, removals, moves and changes whose positions refer to the list
        // as it stands at each step.
        val result = DiffUtil.calculateDiff(PlaylistItemsDiffCallback(playlist, newPlaylist))
        // New-list index of each playlist entry while updates are applied, -1 for removed items
        val newIndexes = MutableList(playlist.size) { result.convertOldPositionToNew(it) }
        // Each callback changes the player, the playlist and newIndexes together, so all three
        // stay the same length and in the same order.
        result.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                logD(this, "updatePlaylist -> onInserted -> position: $position -> count: $count")

                // Positions refer to the list as updated so far. The inserted items end just
                // before the next entry that already holds its new place, skipping moved items.
                val lowest = if (position == 0) 0 else newIndexes[position - 1] + 1
                // Example: newIndexes [0, -1, 2] and onInserted(1, 1). Then lowest = 0 + 1 = 1,
                // the first entry from position 1 that is at least 1 is 2, and counting down from
                // 2 finds new index 1, which has no old position. So newPlaylist[1] is inserted at
                // position 1, and newIndexes becomes [0, 1, -1, 2].
                var newIndex = newIndexes.subList(position, newIndexes.size)
                    .firstOrNull { it >= lowest } ?: newPlaylist.size
                val insertedIndexes = mutableListOf<Int>()
                // Counting down and adding each hit at the front keeps the collected indexes in
                // ascending order; only new-list positions without an old position count as
                // inserted.
                while (insertedIndexes.size < count) {
                    newIndex--
                    if (result.convertNewPositionToOld(newIndex) == DiffUtil.DiffResult.NO_POSITION) {
                        insertedIndexes.add(0, newIndex)
                    }
                }
                // The inserted entries get their new-list indexes, so later callbacks can look
                // them up like any other entry.
                newIndexes.addAll(position, insertedIndexes)
                val itemsToInsert = insertedIndexes.map { newPlaylist[it] }
                // Items are inserted in new-list order at the given position, matching the block
                // DiffUtil reported.
                addToPlaylist(position, itemsToInsert)
            }

            // Both the media item and the playlist entry move, and the tracking entry moves with
            // them, so the item's new-list index goes with it.
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                logD(
                    this, "updatePlaylist -> onMoved -> fromPosition: $fromPosition -> " +
                            "toPosition: $toPosition"
                )

                moveInPlaylist(fromPosition, toPosition)
                newIndexes.add(toPosition, newIndexes.removeAt(fromPosition))
            }

            // The current positions are translated to new-list items through newIndexes, so each
            // changed slot gets the up-to-date item.
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                logD(
                    this, "updatePlaylist -> onChanged -> position: $position -> " +
                            "count: $count -> payload: $payload"
                )

                // For example, with newIndexes [0, 1, 3] and onChanged(2, 1), newPlaylist[3]
                // replaces the item at position 2.
                val itemsToChange = (position until position + count).map { newPlaylist[newIndexes[it]] }
                updateInPlaylist(position, itemsToChange)
            }

            // The items are taken out by position and then removed by identity; newIndexes drops
            // the same range so it stays aligned.
            override fun onRemoved(position: Int, count: Int) {
                logD(this, "updatePlaylist -> onRemoved -> position: $position -> count: $count")

                val itemsToRemove = mutableListOf<PlaylistItem>()
                itemsToRemove.addAll(playlist.subList(position, count + position))
                removeFromPlaylist(itemsToRemove)
                newIndexes.subList(position, count + position).clear()
            }

        })

        // Runs after every DiffUtil callback has completed, since dispatchUpdatesTo calls them all
        // before returning.
        callback.onUpdateFinished()
    }

    /**
     * The player gets the new media items first and the playlist second, at the same position, so
     * indexes stay paired.
     */
    @Synchronized
    private fun addToPlaylist(position: Int, itemsToInsert: List<PlaylistItem>) {
        logD(this, "updatePlaylist -> add")

        // Adding MediaItems first to match the playlist indexes
        player?.addMediaItems(position, createMediaItems(itemsToInsert))

        // Adding items into the playlist
        playlist.addAll(position, itemsToInsert)
    }

    /**
     * Each item is replaced in place by removing and re-adding both its media item and its
     * playlist entry at the same index.
     */
    @Synchronized
    private fun updateInPlaylist(position: Int, itemsToChange: List<PlaylistItem>) {
        logD(this, "updatePlaylist -> update")

        val count = itemsToChange.size

        // Replacing each MediaItem together with its playlist item
        for (i in 0 until count) {
            val index = position + i
            // Removing the media item at the current window makes the player move to another
            // window, so a change to the playing item interrupts it.
            player?.removeMediaItem(index)
            player?.addMediaItem(index, createMediaItem(itemsToChange[i]))

            playlist.removeAt(index)
            playlist.add(index, itemsToChange[i])
        }
    }

    /**
     * Moves one entry in both places; when the player is null, only the playlist moves.
     */
    @Synchronized
    private fun moveInPlaylist(fromPosition: Int, toPosition: Int) {
        logD(this, "updatePlaylist -> move")

        // Moving MediaItems first to match the playlist indexes
        player?.let {
            // Reading the media item before removing it lets the same MediaItem be added again at
            // toPosition.
            val item: MediaItem? = it.getMediaItemAt(fromPosition)
            if (item != null) {
                player?.removeMediaItem(fromPosition)
                player?.addMediaItem(toPosition, item)
            }
        }

        // Moving items into the playlist
        val itemToMove = playlist[fromPosition]
        // remove(itemToMove) removes the first entry equal to the item, which is the one at
        // fromPosition unless an equal item comes earlier in the list.
        playlist.remove(itemToMove)
        playlist.add(toPosition, itemToMove)
    }

    /**
     * Each item is looked up again by identity, because earlier removals shift the indexes. An
     * item that is not found is skipped for both the player and the list.
     */
    @Synchronized
    private fun removeFromPlaylist(itemsToRemove: List<PlaylistItem>) {
        logD(this, "updatePlaylist -> remove")

        // Removing MediaItems first to match the playlist indexes
        for (playlistItem in itemsToRemove) {
            val i = playlist.indexOfFirst { it === playlistItem }
            if (i >= 0) {
                player?.removeMediaItem(i)
                playlist.removeAt(i)
            }
        }
    }

    /**
     * Clears the player and the playlist together so both stay at size 0.
     */
    @Synchronized
    private fun clearPlaylist() {
        logD(this, "updatePlaylist -> clear")
        player?.clearMediaItems()
        playlist.clear()
    }

    /**
     * An empty input gives an empty list, and addMediaItems then adds nothing.
     */
    @Synchronized
    private fun createMediaItems(playlistItems: List<PlaylistItem>): MutableList<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()

        if (playlistItems.isEmpty()) {
            return mediaItems
        }

        for (playlistItem in playlistItems) {
            mediaItems.add(createMediaItem(playlistItem))
        }

        return mediaItems
    }

    /**
     * Only the URL of the item goes into the MediaItem; no other field of the playlist item is
     * used here.
     */
    @Synchronized
    private fun createMediaItem(playlistItem: PlaylistItem): MediaItem {
        return MediaItem.Builder()
            .setUri(playlistItem.url)
            .build()
    }

    private fun getPlayerPlayWhenReady(): Boolean {
        return player?.playWhenReady ?: false
    }

    private fun getAdsPlayerPlayWhenReady(): Boolean {
        return adsPlayer?.playWhenReady ?: false
    }

    /**
     * Every content play and pause goes through here. Pausing also clears isPausedByUser, which is
     * why pause() sets that flag afterwards.
     */
    private fun setPlayerPlayWhenReady(playWhenReady: Boolean) {
        logD(
            this, "setPlayerPlayWhenReady -> playWhenReady: $playWhenReady -> " +
                    "playingIndex: ${getPlayingIndex()}"
        )

        player?.playWhenReady = playWhenReady
        player?.playbackState
        if (!playWhenReady) {
            isPausedByUser = false
        }
    }

    /**
     * Changes only the ad player; showing or hiding its view is done separately by
     * toggleAdsPlayerVisibility.
     */
    private fun setAdsPlayerPlayWhenReady(playWhenReady: Boolean) {
        logD(
            this, "setAdsPlayerPlayWhenReady -> playWhenReady: $playWhenReady -> " +
                    "playingIndex: ${getPlayingIndex()}"
        )

        adsPlayer?.playWhenReady = playWhenReady
        adsPlayer?.playbackState
    }

    /**
     * Seeks to the start of the given window, but only when the player has a current window; with
     * no media or no player, it logs and returns.
     */
    private fun setPlayingIndex(indexInFeed: Int) {
        logD(this, "setPlayingIndex -> indexInFeed: $indexInFeed")
        if (indexInFeed >= 0 && indexInFeed < playlist.size) {
            if (player?.currentWindowIndex != C.INDEX_UNSET) {
                // C.TIME_UNSET as the position asks for the window's default start position.
                player?.seekTo(indexInFeed, C.TIME_UNSET)
            } else {
                logE(this, "setPlayingIndex -> error @ (player?.currentWindowIndex != C.INDEX_UNSET)")
                return
            }

            logD(this, "setPlayingIndex -> done")
        } else {
            logE(this, "setPlayingIndex -> error @ (indexInPlaylist >= 0 && indexInPlaylist < playlistManager.size)")
        }
    }

    /**
     * Builds a media source factory on DefaultDataSourceFactory, which handles http(s) and local
     * URIs, with a user agent made from the app name. A new factory is built each call, so the ad
     * source can add its own loader to its copy.
     */
    private fun getMediaSourceFactory(): DefaultMediaSourceFactory {
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val mediaSourceFactory: DataSource.Factory = DefaultDataSourceFactory(context, userAgent)
        return DefaultMediaSourceFactory(mediaSourceFactory)
    }

    /**
     * Adaptive selection lets ExoPlayer switch between stream variants during playback.
     */
    private fun getTrackSelector(): TrackSelector {
        val videoTrackSelectionFactory: ExoTrackSelection.Factory = AdaptiveTrackSelection.Factory()
        return DefaultTrackSelector(videoTrackSelectionFactory)
    }

    /**
     * Equal minimum and maximum values keep about 5 s buffered ahead. The zero play thresholds let
     * playback start or resume as soon as any media is available.
     */
    private fun getLoadControl(): LoadControl {
        // The allocator trims its memory on reset and hands out 16-byte pieces. With time
        // prioritized, the 5 s duration limits win over the 1024-byte target.
        return DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(
                // Min Buffer in ms
                // This sets the minimum duration of media that the player will attempt to
                // ensure is buffered at all times, in milliseconds.
                // This value must be less than or equal to the maxBufferMs value.
                5000,

                // Max Buffer in ms
                // This sets the maximum duration of media that the player will attempt
                // to buffer, in milliseconds.
                5000,

                // Buffer for Play in ms
                // This sets the duration of media that must be buffered for playback to start
                // or resume following a user action such as a seek.
                0,

                // Buffer for Play After Rebuffer in ms
                // This sets the default duration of media that must be buffered for
                // playback to resume after a rebuffer.
                0
            )
            .setTargetBufferBytes(1024)
            .setPrioritizeTimeOverSizeThresholds(true)
            .createDefaultLoadControl()
    }

    /**
     * Starts one content item: a new analytics bundle is created, then either the ad path or the
     * plain path runs, and each ends with the listener's onVideoStarted.
     */
    private fun startVideo(videoDuration: Long) {
        logD(
            this,
            "--------------------------------onVideoStart-------------------------------------"
        )

        logD(this, "startVideo")

        // A fresh bundle stops ad keys left from the previous video from leaking into this start.
        analyticsCdBundle = Bundle()

        if (shouldPlayAd(videoDuration)) {
            playAd()
        } else {
            playVideo()
        }
    }

    /**
     * Sends the current window, its duration and the analytics bundle, or an empty bundle if none
     * exists.
     */
    private fun notifyVideoStart(adPlayed: Boolean) {
        listener?.onVideoStarted(
            player?.currentWindowIndex ?: 0,
            getVideoDuration(),
            analyticsCdBundle ?: Bundle()
        )
    }

    /**
     * Plays the prepared ad only when IMA has reported it loaded and the view is not paused;
     * content stays paused until onAdBreakEnd resumes it.
     */
    private fun playAd() {
        logD(this, "playAd -> isAdReadyToPlay: $isAdReadyToPlay")

        // An ad that IMA hasn't reported as loaded is skipped: content starts with no-ad
        // analytics and the next ad is prepared.
        if (!isAdReadyToPlay) {
            if (!isPaused) {
                playVideo()
                prepareNextVideoAd()
            }
            return
        }

        // If an ad is ready but the view is paused, nothing starts here, and the ready ad is kept
        // for a later call.
        if (isPaused) {
            return
        }

        // Marks the start of the ad for the duration written by handleAdAnalytics.
        adBreakStartTime = System.currentTimeMillis()

        // Content is paused before the ad view is shown and the ad player starts, so both never
        // play at once.
        setPlayerPlayWhenReady(false)
        toggleAdsPlayerVisibility(true)
        setAdsPlayerPlayWhenReady(true)
    }

    /**
     * Every ad error is recorded in Crashlytics; onAdBreakEnd then decides from the error type
     * whether content takes over.
     */
    private fun onAdError(error: AdError?) {
        logE(this, "AdErrorListener -> error: $error")

        // Null errors become a PLAY-type error, which onAdBreakEnd handles like the end of an ad.
        val adError = error ?: AdError(
            AdError.AdErrorType.PLAY,
            1,
            "Some Error"
        )

        FirebaseCrashlytics.getInstance().recordException(adError)

        onAdBreakEnd(adError)
    }

    /**
     * Ends an ad break. With a null error or a PLAY-type error, the ad player is hidden and
     * stopped, content resumes, the listener is told, and the next ad is prepared. Other error
     * types only clear the ready flag and write analytics.
     */
    private fun onAdBreakEnd(error: AdError?) {
        logD(this, "onAdBreakEnd -> error: $error")

        // While paused, nothing changes, so the ready flag and the views stay as they were.
        if (isPaused) {
            return
        }

        // The current ad is used up; playAd will not use it again unless IMA reports a newly
        // loaded one.
        isAdReadyToPlay = false

        handleAdAnalytics(error != null)

        // This order matters: the ad player stops before its view is hidden and content starts,
        // and the new ad source is built after content is already playing.
        if (error == null || error.errorType == AdError.AdErrorType.PLAY) {
            setAdsPlayerPlayWhenReady(false)
            toggleAdsPlayerVisibility(false)
            setPlayerPlayWhenReady(true)
            notifyVideoStart(true)

            prepareNextVideoAd()
        }
    }

    /**
     * Plays content at once and fills the analytics bundle with values that mean no ad was shown.
     */
    private fun playVideo() {
        logD(this, "playVideo")

        setPlayerPlayWhenReady(true)

        // The same four keys are written by handleAdAnalytics, so every onVideoStarted bundle has
        // the same set of keys.
        analyticsCdBundle?.putString("ad_type", "empty")
        analyticsCdBundle?.putString("ad_behave", "empty")
        analyticsCdBundle?.putString("ad_duration", "empty")
        analyticsCdBundle?.putString("ad_provider", "noads")

        notifyVideoStart(false)
    }

    /**
     * Runs when playback moves into the next window. Playback stops there, and the listener learns
     * which window came before.
     */
    private fun onVideoEnded() {
        logD(this, "onVideoEnded")

        // Stopping here means the next item does not play on its own; the host starts it with
        // play().
        setPlayerPlayWhenReady(false)

        if (playlist.size == 0) {
            return
        }

        // The current window is stored so that play() with no argument plays the window playback
        // moved into.
        val playingIndex = getPlayingIndex()
        if (playingIndex != this.playingIndex) {
            this.playingIndex = playingIndex
        }

        // previousWindowIndex follows the player's repeat and shuffle settings; with no player, -1
        // is sent.
        val previousIndex = player?.previousWindowIndex ?: -1
        listener?.onVideoEnded(previousIndex)

        logD(
            this,
            "--------------------------------onVideoEnd-------------------------------------"
        )
    }

    /**
     * Writes pre-roll analytics: behave is "error" or "regular", and the duration is whole seconds
     * since adBreakStartTime, so 15_400 ms elapsed gives "15".
     */
    private fun handleAdAnalytics(withError: Boolean) {
        if (analyticsCdBundle == null) {
            analyticsCdBundle = Bundle()
        }

        // adBreakStartTime is reset right after use, so a second call would not reuse the old
        // start time.
        val adDuration = ((System.currentTimeMillis() - adBreakStartTime) / 1000).toInt().toString()
        adBreakStartTime = 0

        val adType = "preroll"
        val adBehave = if (withError) "error" else "regular"

        analyticsCdBundle?.putString("ad_type", adType)
        analyticsCdBundle?.putString("ad_behave", adBehave)
        analyticsCdBundle?.putString("ad_duration", adDuration)
        analyticsCdBundle?.putString("ad_provider", "google")
    }

    /**
     * Builds an AdsMediaSource that pairs a fixed sample content item with the ad tag from
     * settings, using adsLoader for the ads. Returns null when the loader has been released.
     */
    private fun getNewAdsMediaSource(): AdsMediaSource? {
        if (adsLoader == null) {
            return null
        }

        // The provider always returns this view's adsLoader, whatever the config, so every ad item
        // in this factory uses the same loader.
        val mediaSourceFactory = getMediaSourceFactory().setAdsLoaderProvider { adsConfiguration ->
            adsLoader
        }.setAdViewProvider(findViewById<PlayerView>(R.id.adsExoPlayerView))

        // The content URI includes the current time, so each call builds a separate item.
        val mediaSource = mediaSourceFactory.createMediaSource(
            MediaItem.Builder()
                .setUri("http://commondatastorage.googleapis.com/gtv-videos-bucket/sample/ForBiggerBlazes.mp4?index=${System.currentTimeMillis()}")
                .build()
        )

        val adTagUri = Uri.parse(
            getPrefManager().getSettings().vastUrl.let {
                if (it.isEmpty()) "" else it
            }
        )

        // The current time string serves as the ads id, so every source gets a new id; the factory
        // is reused to load the ad media itself.
        val adsMediaSource = AdsMediaSource(
            mediaSource,
            DataSpec.Builder().setUri(adTagUri).build(),
            System.currentTimeMillis().toString(),
            mediaSourceFactory,
            adsLoader!!,
            object : AdsLoader.AdViewProvider {
                // IMA draws its ad UI into the overlay of the ad PlayerView; the !! means that
                // view must provide an overlay frame.
                override fun getAdViewGroup(): ViewGroup {
                    // Return the ad player view.
                    return findViewById<PlayerView>(R.id.adsExoPlayerView).overlayFrameLayout!!
                }

                override fun getAdOverlayViews(): Array<View> {
                    // No overlay views.
                    return arrayOf()
                }
            }
        )

        return adsMediaSource
    }

    /**
     * Replaces whatever the ad player held with a new ads source and prepares it paused; IMA's
     * onLoaded then marks the ad as ready for playAd.
     */
    private fun prepareNextVideoAd() {
        logD(this, "prepareNextVideoAd")

        // The ad player is stopped and emptied first, so a missing loader leaves it empty rather
        // than holding an old ad.
        adsPlayer?.playWhenReady = false
        adsPlayer?.clearMediaItems()

        // Without a loader, the method stops here and no ad will become ready.
        val mediaSource = getNewAdsMediaSource() ?: return

        adsPlayer?.setMediaSource(mediaSource)
        adsPlayer?.prepare()
    }

    /**
     * Swaps the content and ad views. Showing the ad view only happens if it is not already shown,
     * while hiding always runs; the ad ribbon stays gone in both cases.
     */
    private fun toggleAdsPlayerVisibility(show: Boolean) {
        logD(this, "toggleAdsPlayerVisibility -> show: $show")

        if (show && !isAdsPlayerShown) {
            findViewById<PlayerView>(R.id.exoPlayerView).visibility = View.GONE
            findViewById<ImageView>(R.id.playerThumbnailImgVw).visibility = View.GONE
            findViewById<PlayerView>(R.id.adsExoPlayerView).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.adRibbonTxtVw).visibility = View.GONE


        } else if (!show) {
            // The thumbnail is not restored when the ad view is hidden; its visibility is left to
            // the content player's state handler.
            findViewById<PlayerView>(R.id.exoPlayerView).visibility = View.VISIBLE
            findViewById<PlayerView>(R.id.adsExoPlayerView).visibility = View.GONE
            findViewById<ImageView>(R.id.adRibbonTxtVw).visibility = View.GONE
        }

        // Saved after the view changes so that isPlayingAd and the next call see the current
        // state.
        isAdsPlayerShown = show
    }

}
