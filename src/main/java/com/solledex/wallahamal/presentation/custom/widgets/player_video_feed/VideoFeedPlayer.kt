/*
 * Runs a feed of videos with an optional preroll ad, using two ExoPlayers. The content player's
 * media items mirror the `playlist` list, and a separate ads player plays a VAST ad through the
 * IMA loader in its own view. Callers call `initPlayer` once, keep the list in sync through
 * `updatePlaylist`, and forward lifecycle events to `onResume`, `onPause` and `onDestroy`.
 * `play(index)` seeks the content player, then `shouldPlayAd` picks between starting the loaded ad
 * and starting the video; the ad path ends in `onAdBreakEnd`, which hides the ads view, starts the
 * video and prepares the next ad. The flags `isPaused`, `isAdReadyToPlay` and `isAdsPlayerShown`
 * are shared by these paths and the IMA callbacks, and `analyticsCdBundle` carries ad details to
 * the listener's `onVideoStarted`.
 */
package com.solledex.wallahamal.presentation.custom.widgets.player_video_feed

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback

import com.bumptech.glide.RequestManager
import com.google.ads.interactivemedia.v3.api.AdError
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
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultAllocator
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.koin.prefManager
import kotlinx.android.synthetic.main.layout_player_video_feed.view.*

class VideoFeedPlayer @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // Receives playback, click and error events. It is set in `initPlayer` and is null before
    // that, so events fired earlier are dropped through the safe calls.
    private var listener: VideoFeedPlayerEventListener? = null
    // Mirror of the content player's media items: entry i is the item at window i. Every playlist
    // helper changes the player and this list in the same step to keep that match.
    private val playlist = mutableListOf<PlaylistItem>()

    private var isInitialized = false
    // Starts true and changes only in `onResume` and `onPause`. While true, `playAd` and
    // `onAdBreakEnd` return early, so no ad or ad-driven video start happens before the first
    // `onResume`.
    private var isPaused = true

    // Feed index that `play()` with no argument replays; only `onVideoEnded` writes it, copying
    // the content player's current window index.
    private var playingIndex = 0
    // Together with `loadStateOnReady`, holds an index saved by `reset(true)`. The next
    // `STATE_READY` calls `play(loadStateIndex)` once and then clears both.
    private var loadStateIndex = 0
    private var loadStateOnReady = false

    private var player: SimpleExoPlayer? = null
    private var adsPlayer: SimpleExoPlayer? = null

    private var adsLoader: ImaAdsLoader? = null

    // Written by `onPause` from each player's `playWhenReady` and applied by `onResume`, so only a
    // player that was playing restarts when the host resumes.
    private var playOnResume = false
    private var playAdOnResume = false
    // Set by `pause`, cleared by `resume` and by every `setPlayerPlayWhenReady(false)` call.
    private var isPausedByUser = false
    // Set by either player's error callback; only `preparePlayers` clears it.
    private var errorOccurred = false
    // Set by the IMA `onLoaded` callback and cleared at each ad break end; `playAd` starts an ad
    // only while it is true.
    private var isAdReadyToPlay = false
    // Whether the ads view is in front. It keeps `toggleAdsPlayerVisibility` from repeating its
    // show branch and gates `isPlayingAd` and `setPlayWhenReady`.
    private var isAdsPlayerShown = false

    // Analytics values for the current start. `startVideo` makes a fresh bundle, then `playVideo`
    // or `handleAdAnalytics` fill the `ad_*` keys before `notifyVideoStart` passes it on.
    private var analyticsCdBundle: Bundle? = null
    // Wall-clock start of the running ad break in ms, 0 when none; `handleAdAnalytics` turns it
    // into a duration and resets it.
    private var adBreakStartTime: Long = 0L

    init {
        // Inflating first makes the synthetic view references such as `exoPlayerView` resolve. The
        // ads loader is built once here, not in `initPlayer`.
        inflate(context, R.layout.layout_player_video_feed, this)
        initAdsLoader()
    }

    private fun initAdsLoader() {
        // Ad errors from this listener and from the player callback both go to `onAdError`, and
        // `onEnded` goes to `onAdBreakEnd`, so every ad outcome ends in one method.
        adsLoader = ImaAdsLoader.Builder(context)
            .setEnableContinuousPlayback(true)
            .setAdErrorListener { onAdError(it.error) }
            .setVideoAdPlayerCallback(object : VideoAdPlayer.VideoAdPlayerCallback {
                override fun onLoaded(adMediaInfo: AdMediaInfo) {
                    logD(this, "VideoAdPlayerCallback -> onLoaded")
                    // Marks the ad prepared by `prepareNextVideoAd` as playable; `startVideo` only
                    // checks this flag and does not wait for it.
                    isAdReadyToPlay = true
                }
                override fun onAdProgress(
                    adMediaInfo: AdMediaInfo,
                    videoProgressUpdate: VideoProgressUpdate
                ) {
                }
                override fun onBuffering(adMediaInfo: AdMediaInfo) {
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
                    // count the ads shown in the session
                    var adCount = prefManager.getInt("pref_key_ixvino_sessions_counter", 0)
                    // Persisted across sessions and read in shouldPlayAd against
                    // showIxvinoInSession. This class only ever increments it.
                    prefManager.setInt("pref_key_ixvino_sessions_counter", ++adCount)

                    // A normal end passes no error, so the content video starts and the next ad is
                    // prepared.
                    onAdBreakEnd()
                }
                override fun onError(adMediaInfo: AdMediaInfo) {
                    // No `AdError` is supplied here, so `onAdError` builds a PLAY-type one, which
                    // lets `onAdBreakEnd` go on to the video.
                    onAdError(null)
                }
                override fun onContentComplete() {
                    logD(this, "VideoAdPlayerCallback -> onContentComplete")

                }
                override fun onVolumeChanged(adMediaInfo: AdMediaInfo, volume: Int) {
                    logD(this, "VideoAdPlayerCallback -> onVolumeChanged -> volume: $volume")
                    // Divides the reported volume by 100 for the content player, e.g. 50 becomes
                    // 0.5f; the ads player volume is not changed here.
                    player?.volume = volume / 100f
                }
            })
            .build()
    }

    // after setting all player state, call this method to init it ->
    fun initPlayer(listener: VideoFeedPlayerEventListener) {
        this.listener = listener

        // Order matters: each player must exist before its view is configured.
        // `handleControllerButtons` runs last so `setMute` finds both players and applies the
        // saved mute setting to them.
        initializePlayer()

        initializeAdsPlayer()

        initializePlayerView()

        initializeAdsPlayerView()

        // `preparePlayers` prepares both players paused; `prepareNextVideoAd` then gives the ads
        // player its ad source, so an ad can load before the first play.
        preparePlayers()

        prepareNextVideoAd()

        handleControllerButtons()

        isInitialized = true
    }

    private fun initializePlayer() {
        // Built with an adaptive track selector and a small-buffer load control; media items are
        // added later through `updatePlaylist`.
        player = SimpleExoPlayer.Builder(context)
            .setTrackSelector(getTrackSelector())
            .setLoadControl(getLoadControl())
            .setMediaSourceFactory(getMediaSourceFactory())
            .build()

        // attach the player to the player view
        exoPlayerView.player = player

        player?.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                when (playbackState) {
                    Player.STATE_IDLE -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_IDLE")
                        progressBar.visibility = View.GONE
                        playerThumbnailImgVw.visibility = View.GONE
                    }

                    Player.STATE_BUFFERING -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_BUFFERING")
                        progressBar.visibility = View.VISIBLE
                        // The thumbnail covers only buffering at position 0, before an item's
                        // first frame; a rebuffer mid-video shows just the progress bar.
                        playerThumbnailImgVw.visibility = if (getVideoPosition() == 0L) View.VISIBLE else View.GONE
                        playerErrorThumbnailImgVw.visibility = View.GONE
                    }

                    Player.STATE_READY -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_READY")
                        progressBar.visibility = View.GONE
                        playerThumbnailImgVw.visibility = View.GONE
                        playerErrorThumbnailImgVw.visibility = View.GONE

                        // Restores the index saved by `reset(true)` once the re-prepared player is
                        // ready. The flag is cleared right after, so later READY states do not
                        // seek again.
                        if (loadStateOnReady) {
                            logD(this, "player -> onPlayerStateChanged -> Loading previous state -> index: $loadStateIndex")
                            play(loadStateIndex)
                            loadStateOnReady = false
                            loadStateIndex = 0
                        }
                    }

                    Player.STATE_ENDED -> {
                        logD(this, "player -> onPlayerStateChanged -> STATE_ENDED")
                        progressBar.visibility = View.GONE
                        playerThumbnailImgVw.visibility = View.GONE
                        playerErrorThumbnailImgVw.visibility = View.GONE
                    }
                }

                // Forwarded for every state, after the views are updated.
                listener?.onPlayerStateChanged(playWhenReady, playbackState)
            }

            override fun onPositionDiscontinuity(reason: Int) {
                when(reason) {
                    Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_AUTO_TRANSITION")
                    Player.DISCONTINUITY_REASON_SEEK -> logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_SEEK")
                    Player.DISCONTINUITY_REASON_SEEK_ADJUSTMENT -> logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_SEEK_ADJUSTMENT")
                    Player.DISCONTINUITY_REASON_SKIP -> logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_SKIP")
                    Player.DISCONTINUITY_REASON_REMOVE -> logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_REMOVE")
                    Player.DISCONTINUITY_REASON_INTERNAL -> logD(this, "onPositionDiscontinuity -> DISCONTINUITY_REASON_INTERNAL")
                }
            }

            override fun onPlayerError(error: ExoPlaybackException) {
                logE(this, "onPlayerError -> error: ${error.message} -> playingIndex: $playingIndex")

                errorOccurred = true

                when (error.type) {
                    ExoPlaybackException.TYPE_SOURCE -> logE(this, "player -> onPlayerError -> TYPE_SOURCE -> ${error.message}")
                    ExoPlaybackException.TYPE_RENDERER -> logE(this, "player -> onPlayerError -> TYPE_RENDERER -> ${error.message}")
                    ExoPlaybackException.TYPE_UNEXPECTED -> logE(this, "player -> onPlayerError -> TYPE_UNEXPECTED -> ${error.message}")
                    ExoPlaybackException.TYPE_REMOTE -> logE(this, "player -> onPlayerError -> TYPE_REMOTE -> ${error.message}")
                }

                // The error thumbnail stays until the next BUFFERING, READY or ENDED state hides
                // it.
                findViewById<ImageView>(R.id.playerErrorThumbnailImgVw).visibility = View.VISIBLE

                listener?.onPlayerError(error)

                FirebaseCrashlytics.getInstance().recordException(error)
            }

            override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
                when(reason) {
                    Player.MEDIA_ITEM_TRANSITION_REASON_REPEAT -> logD(this, "onMediaItemTransition -> MEDIA_ITEM_TRANSITION_REASON_REPEAT")
                    Player.MEDIA_ITEM_TRANSITION_REASON_AUTO -> {
                        logD(this, "onMediaItemTransition -> MEDIA_ITEM_TRANSITION_REASON_AUTO")
                        // Only an automatic advance at the end of an item counts as a video end;
                        // repeats, seeks and playlist changes are only logged.
                        onVideoEnded()
                    }
                    Player.MEDIA_ITEM_TRANSITION_REASON_SEEK -> logD(this, "onMediaItemTransition -> MEDIA_ITEM_TRANSITION_REASON_SEEK")
                    Player.MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED ->
                        logD(this, "onMediaItemTransition -> MEDIA_ITEM_TRANSITION_REASON_PLAYLIST_CHANGED")
                }
            }
        })
    }

    private fun initializePlayerView() {
        with(exoPlayerView) {
            // Controls stay hidden until the view is touched and then hide after 2500 ms. Keeping
            // content on reset leaves the last frame visible while `preparePlayers` re-prepares,
            // and zoom mode fills the view by cropping.
            controllerAutoShow = false
            controllerHideOnTouch = true
            controllerShowTimeoutMs = 2500
            setControllerHideDuringAds(true)
            setControllerVisibilityListener { }
            setKeepContentOnPlayerReset(true)
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        }
    }

    private fun initializeAdsPlayer() {
        // A default-built player attached to the IMA loader, which plays ads through it in
        // `adsExoPlayerView`.
        adsPlayer = SimpleExoPlayer.Builder(context).build()
        adsExoPlayerView.player = adsPlayer
        adsLoader?.setPlayer(adsPlayer)
        adsPlayer?.addListener(object : Player.EventListener {
            // Ad playback failures reach the listener through the same `onPlayerError` used for
            // content failures.
            override fun onPlayerError(error: ExoPlaybackException) {
                logE(this, "onAdsPlayerError -> error: ${error.message} -> playingIndex: $playingIndex")
                errorOccurred = true
                listener?.onPlayerError(error)
                FirebaseCrashlytics.getInstance().recordException(error)
            }
        })
    }

    private fun initializeAdsPlayerView() {
        with(adsExoPlayerView) {
            controllerAutoShow = false
            // Unlike the content view, controls are not hidden on touch or during ads.
            controllerHideOnTouch = false
            controllerShowTimeoutMs = 2500
            setControllerHideDuringAds(false)
            setControllerVisibilityListener { }
        }
    }

    private fun preparePlayers() {
        // Both players are prepared paused; playback starts only through later `playWhenReady`
        // calls.
        player?.playWhenReady = false
        adsPlayer?.playWhenReady = false

        errorOccurred = false

        player?.prepare()
        adsPlayer?.prepare()
    }

    private fun handleControllerButtons() {
        // mute
        setMute(prefManager.getBoolean("video_feed_mute_sound", true))
        // A click flips mute, then reports the index, duration and new mute state to the listener.
        findViewById<ImageButton>(R.id.exo_mute).setOnClickListener {
            onMuteClick()

            listener?.onMuteClick(getPlayingIndex(), getVideoDuration(), isMuted())
        }

        // play
        findViewById<ImageButton>(R.id.exo_play).setOnClickListener {
            onPlayClick()
        }

        // pause
        findViewById<ImageButton>(R.id.exo_pause).setOnClickListener {
            onPauseClick()
        }

        // full screen
        findViewById<ImageButton>(R.id.exo_full_screen).setOnClickListener {
            onFullscreenClick()
        }
    }

    // Runs at init and after each ad break. The ads player is paused and emptied before the new
    // source is set, so IMA loads a fresh ad whose `onLoaded` sets `isAdReadyToPlay`.
    private fun prepareNextVideoAd() {
        logD(this, "prepareNextVideoAd")

        adsPlayer?.playWhenReady = false
        adsPlayer?.clearMediaItems()

        // Without an ads loader nothing is prepared and the ads player stays empty.
        val adsMediaSource = getNewAdsMediaSource() ?: return

        adsPlayer?.setMediaSource(adsMediaSource)
        adsPlayer?.prepare()
    }

    private fun getNewAdsMediaSource(): AdsMediaSource? {
        // `adsLoader` is built only in `init`, so after `release` this returns null even if
        // `initPlayer` runs again.
        if (adsLoader == null) return null

        // A fresh factory, so adding the ads loader provider and ad view here leaves the content
        // player's factory unchanged.
        val mediaSourceFactory = getMediaSourceFactory()
            .setAdsLoaderProvider { adsLoader }
            .setAdViewProvider(adsExoPlayerView)

        // set the video
        val mediaItem = MediaItem.fromUri(PlayerConstants.AD_VIDEO_URL + System.currentTimeMillis())
        // Appending the current time in ms gives each ad source a distinct content URI.
        val videoSource = mediaSourceFactory.createMediaSource(mediaItem)

        // set the ad
        val adTag = prefManager.getSettings().vastUrl.ifEmpty { "" }
        // The VAST tag URL from settings becomes the ad tag `DataSpec`.
        val adTagUri = Uri.parse(adTag)
        val adDataSpec = DataSpec.Builder().setUri(adTagUri).build()
        // The current time in ms serves as the ads id for this source.
        val ad = System.currentTimeMillis().toString()

        // Create an AdsMediaSource with the media and ad tag info.
        return AdsMediaSource(
            videoSource,
            adDataSpec,
            ad,
            mediaSourceFactory,
            adsLoader!!,
            AdViewProvider { adsExoPlayerView.overlayFrameLayout!! }
        )
    }

    private fun toggleAdsPlayerVisibility(show: Boolean) {
        logD(this,"toggleAdsPlayerVisibility -> show: $show")
        // Showing is skipped when already shown, while hiding always resets the views; in both
        // cases the ad ribbon stays gone.
        if (show && !isAdsPlayerShown) {
            exoPlayerView.visibility = View.GONE
            playerThumbnailImgVw.visibility = View.GONE
            adsExoPlayerView.visibility = View.VISIBLE
            adRibbonTxtVw.visibility = View.GONE
        } else if (!show) {
            exoPlayerView.visibility = View.VISIBLE
            adsExoPlayerView.visibility = View.GONE
            adRibbonTxtVw.visibility = View.GONE
        }
        isAdsPlayerShown = show
    }

    private fun getFirstAdIndex(): Int {
        return prefManager.getSettings().videoFeedFirstAdIndex
    }

    private fun getVastFeatureFlag(): Boolean {
        return prefManager.getSettings().featureFlagVast
    }

    // Returns true only when all four checks pass: the VAST flag, the first-ad index, a minimum
    // length in seconds, and the remaining per-session ad count.
    private fun shouldPlayAd(duration: Long): Boolean {
        val vastFeatureFlag = getVastFeatureFlag()
        logD(this, "shouldPlayAd -> vastFeatureFlag: $vastFeatureFlag")

        // the current index in the feed should be greater than or equal to the valid ad index
        val isIndexValidForAd = getPlayingIndex() >= getFirstAdIndex()
        logD(this, "shouldPlayAd -> isIndexValidForAd: $isIndexValidForAd")

        // the duration of the video should be at least XX sec for showing ads
        val videoDurationSec = (if (duration < 0L) 0 else duration / 1000).toInt()
        // Example: 45_000 ms gives 45 s. The -1 that `getVideoDuration` returns for an unknown
        // duration becomes 0 s, which fails any minimum above 0.
        val isDurationInRange = videoDurationSec >= prefManager.getSettings().videoDurationForIxvinoSec
        logD(this, "shouldPlayAd -> isDurationInRange: $isDurationInRange")

        // the current session counter should not exceed the max defined in the settings
        val showIxvinoInSession = prefManager.getSettings().showIxvinoInSession
        val ixvinoSessionsCounter = prefManager.getInt("pref_key_ixvino_sessions_counter", 0)
        // Example: with 3 allowed and a counter of 2, 3 - 2 = 1 > 0 allows an ad; at a counter of
        // 3 it does not.
        val isSessionAdCountInRange = showIxvinoInSession - ixvinoSessionsCounter > 0
        logD(this, "shouldPlayAd -> isSessionAdCountInRange: $isSessionAdCountInRange")

        val shouldPlay = vastFeatureFlag && isIndexValidForAd && isDurationInRange && isSessionAdCountInRange
        logD(this, "shouldPlayAd -> shouldPlayAd: $shouldPlay")
        return shouldPlay
    }



    // region public methods


    @Synchronized
    fun updatePlaylist(newPlaylist: MutableList<PlaylistItem>, callback: PlaylistManagerEventListener) {
        // An empty list skips diffing and clears both the player and the mirror.
        if (newPlaylist.isEmpty()) {
            logD(this,"updatePlaylist -> New playlist is empty. Clearing the playlist")
            clearPlaylist()
            callback.onUpdateFinished()
            return
        }

        // Diffs against the current mirror; each callback edits the player and the mirror together
        // through the helper methods.
        val diffResult = DiffUtil.calculateDiff(PlaylistItemsDiffCallback(playlist, newPlaylist))
        // Callback positions refer to the list as updated so far. New-list index of each playlist
        // entry, and the new-list indexes still to insert in ascending order (inserts arrive from
        // the highest index down).
        val newIndexes = MutableList(playlist.size) { diffResult.convertOldPositionToNew(it) }
        val pendingInserts = newPlaylist.indices
            .filter { diffResult.convertNewPositionToOld(it) == DiffUtil.DiffResult.NO_POSITION }
            .toMutableList()
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
                logD(this,"updatePlaylist -> onInserted -> position: $position -> count: $count")
                // Inserts arrive from the highest position down, so the last count pending indexes
                // belong to this insert. Example: old [A, B], new [A, C, B]: newIndexes starts [0,
                // 2] and pendingInserts [1]; onInserted(1, 1) takes [1], newIndexes becomes [0, 1,
                // 2] and C goes in at 1.
                val inserted = pendingInserts.subList(pendingInserts.size - count, pendingInserts.size)
                newIndexes.addAll(position, inserted)
                val itemsToInsert = inserted.map { newPlaylist[it] }.toMutableList()
                // Clearing the sublist view removes these indexes from `pendingInserts`.
                inserted.clear()
                addToPlaylist(position, itemsToInsert)
            }
            override fun onRemoved(position: Int, count: Int) {
                logD(this,"updatePlaylist -> onRemoved -> position: $position -> count: $count")
                val itemsToRemove = mutableListOf<PlaylistItem>()
                // Copied first, because the sublist is a view of `playlist`, which
                // `removeFromPlaylist` then changes.
                itemsToRemove.addAll(playlist.subList(position, position + count))
                removeFromPlaylist(itemsToRemove)
                newIndexes.subList(position, position + count).clear()
            }
            override fun onMoved(fromPosition: Int, toPosition: Int) {
                logD(this,"updatePlaylist -> onMoved -> fromPosition: $fromPosition -> toPosition: $toPosition")
                moveInPlaylist(fromPosition, toPosition)
                // `newIndexes` follows the move, so later `onChanged` calls still find each
                // entry's new-list index.
                newIndexes.add(toPosition, newIndexes.removeAt(fromPosition))
            }
            override fun onChanged(position: Int, count: Int, payload: Any?) {
                logD(this,"updatePlaylist -> onChanged -> position: $position -> count: $count -> payload: $payload")
                // Positions are current-list positions; `newIndexes` maps each one to its new-list
                // index to fetch the updated item.
                val itemsToChange = (position until position + count).map { newPlaylist[newIndexes[it]] }.toMutableList()
                updateInPlaylist(position, itemsToChange)
            }
        })

        // Called after all dispatched edits have been applied.
        callback.onUpdateFinished()
    }

    @Synchronized
    private fun clearPlaylist() {
        logD(this,"updatePlaylist -> clear")
        // The player is cleared along with the mirror so the two stay in step.
        player?.clearMediaItems()
        playlist.clear()
    }

    @Synchronized
    private fun addToPlaylist(position: Int, itemsToInsert: MutableList<PlaylistItem>) {
        logD(this,"updatePlaylist -> add")
        // Media items go in at the same position as the entries in the mirror.
        player?.addMediaItems(position, createMediaItems(itemsToInsert))
        playlist.addAll(position, itemsToInsert)
    }

    @Synchronized
    private fun removeFromPlaylist(itemsToRemove: MutableList<PlaylistItem>) {
        logD(this,"updatePlaylist -> remove")
        // Each given entry removes only itself, so other entries sharing its url stay.
        itemsToRemove.forEach { candidateToRemove ->
            val i = playlist.indexOfFirst { it === candidateToRemove }
            // Entries not found (index -1) are skipped.
            if (i >= 0) {
                player?.removeMediaItem(i)
                playlist.removeAt(i)
            }
        }
    }

    @Synchronized
    private fun moveInPlaylist(fromPosition: Int, toPosition: Int) {
        logD(this,"updatePlaylist -> move")
        // The media item moves in the player only if the player returns one; the mirror moves in
        // either case.
        val mediaItemToMove = this.player?.getMediaItemAt(fromPosition)
        if (mediaItemToMove != null) {
            player?.removeMediaItem(fromPosition)
            player?.addMediaItem(toPosition, mediaItemToMove)
        }

        // move in the list
        val item = playlist[fromPosition]
        playlist.remove(item)
        playlist.add(toPosition, item)
    }

    @Synchronized
    private fun updateInPlaylist(position: Int, itemsToChange: MutableList<PlaylistItem>) {
        logD(this,"updatePlaylist -> update")
        var index = 0
        val count = itemsToChange.size
        while (index < count) {
            // Each changed entry replaces its media item at the same position, so the player loads
            // the new url.
            player?.removeMediaItem(position + index)
            player?.addMediaItem(position + index, createMediaItem(itemsToChange[index]))
            playlist.removeAt(position + index)
            playlist.add(position + index, itemsToChange[index])
            ++index
        }
    }

    @Synchronized
    private fun createMediaItems(playlistItems: MutableList<PlaylistItem>) : MutableList<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()

        if (playlistItems.isEmpty()) {
            return mediaItems
        }

        var index = 0
        val count = playlistItems.size
        while (index < count) {
            mediaItems.add(createMediaItem(playlistItems[index]))
            ++index
        }

        return mediaItems
    }

    @Synchronized
    private fun createMediaItem(playlistItem: PlaylistItem): MediaItem {
        val uri = playlistItem.url

        // Only the url goes into the media item.
        return MediaItem.Builder()
            .setUri(uri)
            .build()
    }

    fun play() {
        logD(this, "play")
        // Replays `playingIndex`, not the player's current window.
        play(playingIndex)
    }

    fun play(indexInFeed: Int) {
        logD(this, "play -> indexInFeed: $indexInFeed")

        // Out-of-range indexes, including any index on an empty playlist, are logged and ignored.
        if(indexInFeed < 0 || indexInFeed >= playlist.size) {
            logE(this, "play -> error @ (indexInPlaylist >= 0 && indexInPlaylist < playlistManager.size)")
            return
        }

        setPlayingIndex(indexInFeed)
        // The duration is read right after the seek. If it is not known yet, `getVideoDuration`
        // returns -1, which `shouldPlayAd` treats as 0 s.
        startVideo(getVideoDuration())
    }

    fun pause(byUser: Boolean) {
        logD(this, "pause -> byUser: $byUser")
        // `setPlayerPlayWhenReady(false)` clears `isPausedByUser`, so the flag is set afterwards.
        setPlayerPlayWhenReady(false)
        isPausedByUser = byUser
    }

    fun resume() {
        logD(this, "resume")
        setPlayerPlayWhenReady(true)
        isPausedByUser = false
    }

    fun next() {
        logD(this, "next")
        // Moves to the next window if there is one and plays it; no ad check runs on this path.
        player?.next()
        setPlayerPlayWhenReady(true)
    }

    fun previous() {
        logD(this, "previous")
        player?.previous()
        setPlayerPlayWhenReady(true)
    }

    fun reset(saveState: Boolean) {
        logD(this, "reset -> saveState: $saveState")
        setPlayerPlayWhenReady(false)
        // A save still pending from an earlier reset is kept; only the first reset before READY
        // records the index.
        if (!loadStateOnReady) {
            loadStateIndex = getPlayingIndex()
            logD(this, "reset -> saving current state -> index: $loadStateIndex")
            loadStateOnReady = saveState
        }
        // Re-preparing leads to `STATE_READY`, where a saved index is played.
        preparePlayers()
    }

    fun onResume() {
        logD(this, "onResume -> playOnResume: $playOnResume -> playAdOnResume: $playAdOnResume")

        if (player != null) {
            // Each player resumes only if `onPause` saw it playing; when `playAdOnResume` is false
            // the ads view is hidden.
            setPlayerPlayWhenReady(playOnResume)
        }

        if (adsPlayer != null) {
            toggleAdsPlayerVisibility(playAdOnResume)
            setAdsPlayerPlayWhenReady(playAdOnResume)
        }

        // Clearing `isPaused` lets `playAd` and `onAdBreakEnd` act again.
        isPaused = false
    }

    fun onPause() {
        logD(this, "onPause")

        if (player != null) {
            // Read before pausing, since the pause overwrites `playWhenReady`.
            playOnResume = player!!.playWhenReady
            setPlayerPlayWhenReady(false)
        }

        if (adsPlayer != null) {
            playAdOnResume = adsPlayer!!.playWhenReady
            setAdsPlayerPlayWhenReady(false)
        }

        isPaused = true
    }

    fun onDestroy() {
        logD(this, "onPause")

        release()
    }

    fun release() {
        logD(this, "release")

        if (player != null) {
            // Views are detached before each player is released, and the fields are nulled so
            // later calls on them do nothing through the safe calls.
            exoPlayerView.player = null
            player!!.release()
            player = null
        }

        if (adsPlayer != null) {
            adsExoPlayerView.player = null
            adsPlayer!!.release()
            adsPlayer = null
        }

        if (adsLoader != null) {
            // The loader is detached from the ads player before its own release.
            adsLoader!!.setPlayer(null)
            adsLoader!!.release()
            adsLoader = null
        }
    }

    fun setMute(mute: Boolean) {
        // Does nothing when the state already matches. `isMuted` reads only the content player, so
        // with no player it is false and `setMute(false)` returns here.
        if (mute && isMuted() || !mute && !isMuted()) return

        // The button's activated state shows mute; both players and the saved preference change
        // together.
        findViewById<ImageButton>(R.id.exo_mute).isActivated = mute

        player?.volume = if (mute) 0f else 1f
        adsPlayer?.volume = if (mute) 0f else 1f

        prefManager.setBoolean("video_feed_mute_sound", mute)
    }

    fun isMuted(): Boolean {
        // the player is the player that eventually starts the process for both ads or actual video, has priority on ads player
        return player?.volume == 0f
    }

    fun isPlayingAd(): Boolean {
        // True only while the ads view is shown and the ads player reports an ad.
        return adsPlayer != null && isAdsPlayerShown && adsPlayer!!.isPlayingAd
    }

    fun setThumbnail(thumbnail: String, requestManager: RequestManager) {
        // The placeholder shows during loading and on failure.
        requestManager.load(thumbnail)
            .placeholder(R.drawable.video_feed_place_holder)
            .error(R.drawable.video_feed_place_holder)
            .into(playerThumbnailImgVw)
    }

    fun clearThumbnail() {
        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.video_feed_place_holder, null)
        playerThumbnailImgVw.setImageDrawable(drawable)
    }

    fun getVideoDuration(): Long {
        val duration = player?.duration

        // Three cases: `C.TIME_UNSET` (not known yet) maps to -1, no player maps to 0, otherwise
        // the duration in ms is returned.
        return if (duration == C.TIME_UNSET) {
            logD(this, "getVideoDuration -> duration: C.TIME_UNSET")
            -1
        } else if (duration != null) {
            logD(this, "getVideoDuration -> duration: $duration")
            duration
        } else {
            logD(this, "getVideoDuration -> duration null")
            0
        }
    }

    fun getVideoPosition(): Long {
        // 0 when there is no player.
        val currentPosition = player?.currentPosition ?: 0L
        logD(this, "getVideoPosition -> currentPosition: $currentPosition")
        return currentPosition
    }

    fun setVideoPosition(position: Long) {
        player?.seekTo(position)
    }

    fun getPlayWhenReady(): Boolean {
        return getPlayerPlayWhenReady() || getAdsPlayerPlayWhenReady()
    }

    fun setPlayWhenReady(playWhenReady: Boolean) {
        if (playWhenReady) {
            // only one should be played at a given time -> ads player has priority
            if (adsPlayer != null && isAdsPlayerShown && (adsPlayer!!.playWhenReady || adsPlayer!!.isPlayingAd)) {
                // The ads player resumes only while its view is shown and it was set to play or is
                // playing an ad; otherwise the content player plays.
                setAdsPlayerPlayWhenReady(true)
            } else {
                setPlayerPlayWhenReady(true)
            }
        } else {
            // Pausing stops both players.
            setAdsPlayerPlayWhenReady(false)
            setPlayerPlayWhenReady(false)
        }
    }

    // Changes the index that a pending `reset(true)` restores at `STATE_READY`.
    fun setLoadStateIndex(index: Int) {
        this.loadStateIndex = index
    }

    fun getPlayingIndex(): Int {
        // 0 once the player is released.
        return player?.currentWindowIndex ?: 0
    }

    // endregion public methods



    // region private methods

    private fun onMuteClick() {
        setMute(!isMuted())
    }

    private fun onPlayClick() {
        resume()

        // The listener gets the index and duration after playback resumes.
        listener?.onPlayClick(getPlayingIndex(), getVideoDuration())
    }

    private fun onPauseClick() {
        pause(true)

        listener?.onPauseClick(getPlayingIndex(), getVideoDuration())
    }

    private fun onFullscreenClick() {
        listener?.onFullScreenClick(getPlayingIndex(), getVideoDuration(), getVideoPosition())
    }

    private fun getPlayerPlayWhenReady(): Boolean {
        return player?.playWhenReady ?: false
    }

    private fun getAdsPlayerPlayWhenReady(): Boolean {
        return adsPlayer?.playWhenReady ?: false
    }

    private fun setPlayerPlayWhenReady(playWhenReady: Boolean) {
        logD(this, "setPlayerPlayWhenReady -> playWhenReady: $playWhenReady -> playingIndex: ${getPlayingIndex()}")

        player?.playWhenReady = playWhenReady

        val playbackState = player?.playbackState

        if (!playWhenReady) {
            // Any pause through this method clears the user-pause flag.
            isPausedByUser = false
        }
    }

    private fun setAdsPlayerPlayWhenReady(playWhenReady: Boolean) {
        logD(this, "setAdsPlayerPlayWhenReady -> playWhenReady: $playWhenReady -> playingIndex: ${getPlayingIndex()}")

        adsPlayer?.playWhenReady = playWhenReady

        val playbackState = adsPlayer?.playbackState
    }

    private fun setPlayingIndex(indexInFeed: Int) {
        logD(this, "setPlayingIndex -> indexInFeed: $indexInFeed")

        // Same bounds check as `play`, since this is the step that seeks.
        if(indexInFeed < 0 || indexInFeed >= playlist.size) {
            logE(this, "setPlayingIndex -> error @ (indexInPlaylist >= 0 && indexInPlaylist < playlistManager.size)")
            return
        }

        // No seek while the player reports no current window.
        if(player?.currentWindowIndex == C.INDEX_UNSET) {
            logE(this, "setPlayingIndex -> error @ (player?.currentWindowIndex != C.INDEX_UNSET)")
            return
        }

        // `C.TIME_UNSET` as the position seeks to the window's default position.
        player?.seekTo(indexInFeed, C.TIME_UNSET)

        logD(this, "setPlayingIndex -> done")
    }

    private fun getMediaSourceFactory(): DefaultMediaSourceFactory {
        // A new factory on each call, with a user agent built from the app name.
        val userAgent = Util.getUserAgent(context, context.getString(R.string.app_name))
        val httpDataSourceFactory = DefaultDataSourceFactory(context, userAgent)

        return DefaultMediaSourceFactory(httpDataSourceFactory)
    }

    private fun getTrackSelector(): TrackSelector {
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory()
        return DefaultTrackSelector(videoTrackSelectionFactory)
    }

    private fun getLoadControl(): LoadControl {
        // The allocator trims on reset and uses 16-byte segments. Minimum and maximum buffer are
        // both 5000 ms, playback may start with 0 ms buffered, the target is 1024 bytes, and the
        // time thresholds take priority over the byte target.
        return DefaultLoadControl.Builder()
            .setAllocator(DefaultAllocator(true, 16))
            .setBufferDurationsMs(5 * 1000, 5 * 1000, 0, 0)
            .setTargetBufferBytes(1024)
            .setPrioritizeTimeOverSizeThresholds(true).createDefaultLoadControl()
    }

    private fun startVideo(duration: Long) {
        logD(this, "--------------------------------onVideoStart-------------------------------------")
        logD(this, "startVideo")

        // A fresh bundle for each start, so values from the previous video are not reused.
        analyticsCdBundle = Bundle()

        if (shouldPlayAd(duration)) {
            playAd()
        } else {
            playVideo()
        }
    }

    private fun notifyVideoStart(adPlayed: Boolean) {
        // An empty bundle is sent if none has been made.
        listener?.onVideoStarted(getPlayingIndex(), getVideoDuration(), analyticsCdBundle ?: Bundle())
    }

    private fun playAd() {
        logD(this, "playAd -> isAdReadyToPlay: $isAdReadyToPlay")

        // With the ad loaded and not paused, the content player is paused, the ads view shown and
        // the ads player started. If the ad has not loaded, `onAdBreakEnd` runs with no start time
        // recorded, so analytics log the break as an error.
        if (isAdReadyToPlay) {
            // While paused nothing is started and `isAdReadyToPlay` stays set.
            if (isPaused) return

            // Start time for the `ad_duration` analytics value.
            adBreakStartTime = System.currentTimeMillis()

            setPlayerPlayWhenReady(false) // make sure player is stopped first
            toggleAdsPlayerVisibility(true)
            setAdsPlayerPlayWhenReady(true)
        } else {
            // in case the ad is not on time (timeout for example) or not ready to play for some other reason --> skip it and play video immediately
            onAdBreakEnd()
        }
    }

    private fun onAdError(error: AdError?) {
        logE(this, "AdErrorListener -> error: $error")

        // A null error becomes a PLAY-type error, so `onAdBreakEnd` still starts the video.
        val adError: AdError = error ?: AdError(AdError.AdErrorType.PLAY, 1, "Some Error")
        FirebaseCrashlytics.getInstance().recordException(adError)

        onAdBreakEnd(adError)
    }

    private fun onAdBreakEnd(error: AdError? = null) {
        logD(this, "onAdBreakEnd -> error: $error")

        // While paused the break end is ignored entirely, including analytics and the ready flag.
        if (isPaused) return

        isAdReadyToPlay = false

        handleAdAnalytics(error != null)

        // Errors other than PLAY type stop here after analytics: the ads view is left as is, the
        // video is not started and no new ad is prepared.
        if (error != null && error.errorType != AdError.AdErrorType.PLAY) {
            return
        }

        // play the video
        setAdsPlayerPlayWhenReady(false)
        // The ads player is paused and hidden before the content player starts, so only one plays
        // at a time.
        toggleAdsPlayerVisibility(false)
        setPlayerPlayWhenReady(true)
        notifyVideoStart(true)

        // The next ad starts loading right away for the following start.
        prepareNextVideoAd()
    }

    private fun playVideo() {
        logD(this, "playVideo")

        // play the video
        setPlayerPlayWhenReady(true)

        // No-ad values for the keys that `handleAdAnalytics` fills on the ad path.
        analyticsCdBundle!!.putString("ad_type", "empty")
        analyticsCdBundle!!.putString("ad_behave", "empty")
        analyticsCdBundle!!.putString("ad_duration", "empty")
        analyticsCdBundle!!.putString("ad_provider", "noads")
        notifyVideoStart(false)
    }

    private fun onVideoEnded() {
        logD(this, "onVideoEnded")

        // The content player is paused at every automatic advance, so the next item waits for
        // `play()` instead of continuing.
        setPlayerPlayWhenReady(false)

        if (playlist.size == 0) return

        // After an automatic advance the current window is already the next item; `playingIndex`
        // takes it, so a later `play()` starts there.
        val endedIndex = getPlayingIndex()
        if(endedIndex != playingIndex) {
            playingIndex = endedIndex
        }

        // Reports the window before the new current one, which in default order is the item that
        // just ended; `C.INDEX_UNSET` when there is no player.
        listener?.onVideoEnded(player?.previousWindowIndex ?: C.INDEX_UNSET)
        logD(this, "--------------------------------onVideoEnd-------------------------------------")
    }

    private fun handleAdAnalytics(withError: Boolean) {
        if (analyticsCdBundle == null) {
            analyticsCdBundle = Bundle()
        }

        // A break counts as started only if `playAd` recorded a start time.
        val breakStarted = adBreakStartTime != 0L
        // Example: a start 12_345 ms ago gives "12", in whole seconds rounded down.
        val durationCounter = if (breakStarted) ((System.currentTimeMillis() - adBreakStartTime) / 1000).toInt().toString() else "0"
        adBreakStartTime = 0L

        // An error, or a break that never started because the ad was not ready, is recorded as
        // "error".
        val errorType = if (withError || !breakStarted) "error" else "regular"

        analyticsCdBundle!!.putString("ad_type", "preroll")
        analyticsCdBundle!!.putString("ad_behave", errorType)
        analyticsCdBundle!!.putString("ad_duration", durationCounter)
        analyticsCdBundle!!.putString("ad_provider", "google")
    }

    // endregion private methods

}
