/*
 * Keeps one shared VideoFeedPlayer attached to whichever video row of a vertical feed counts as
 * the target, and starts it there when scrolling settles or the host resumes. targetPosition
 * chooses the row from the scroll limits and the visible row heights, and playTargetPosition moves
 * the player from the old holder to the target's holder before calling play. Player events send
 * analytics through the Koin-injected AnalyticsTagManagerCore and trigger an auto-scroll to the
 * next post when a video ends or fails. Sound is carried across rows by unMuteOnVideoStart:
 * detaching the playing row or removing the player mutes and sets the flag, and the next attach
 * unmutes. The host must forward onResume, onPause and onDestroy, and the adapter must be a
 * VideoFeedAdapter.
 */
package com.solledex.wallahamal.ui_new.custom.feed_recycler_view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlaybackException
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.NetworkUtil
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.core.utils.kotlin_extensions.logE
import com.solledex.wallahamal.R
import com.solledex.wallahamal.analytics.metadata_models.VideoMetadata
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.ui_new.adapters.feed.base_feed.BaseFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.video_feed.VideoFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.VideoPostViewHolder
import com.solledex.wallahamal.ui_new.custom.player_video_feed.PlaylistItem
import com.solledex.wallahamal.ui_new.custom.player_video_feed.PlaylistManagerEventListener
import com.solledex.wallahamal.ui_new.custom.player_video_feed.VideoFeedPlayer
import com.solledex.wallahamal.ui_new.custom.player_video_feed.VideoFeedPlayerEventListener
import org.koin.java.KoinJavaComponent

class VideoFeedRecyclerView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0

) : FeedRecyclerView(context, attrs, defStyleAttr) {

    //region ====== Variables ======

    private val analyticsTagManagerCore: AnalyticsTagManagerCore by KoinJavaComponent.inject(AnalyticsTagManagerCore::class.java)

    /**
     * A single player instance is shared by every row and is moved between holders instead of
     * being created per row. It is declared before init, so it already exists when initPlayer
     * runs.
     */
    internal val player: VideoFeedPlayer = VideoFeedPlayer(context)
    /**
     * Set through setVideoPlayerActionsCallback; while it is null, full-screen and auto-scroll
     * notices are simply dropped.
     */
    private var playerActionsCallback: VideoPlayerActionsCallback? = null
    /**
     * Holds the holder that currently hosts the player, or null after removePlayerFromViewHolder.
     * playTargetPosition reads it to decide whether to detach, and autoScrollToNextPost reads it
     * as the start index.
     */
    private var playingViewHolder: VideoPostViewHolder? = null

    /**
     * Defaults to true and can be overridden by the XML attribute in initAttributes or by
     * setAutoScroll.
     */
    private var autoScroll: Boolean = true

    /**
     * Set to true on video start and false on video end; here it is only read in a log line.
     */
    private var isPlaying: Boolean = false
    /**
     * Becomes true when the user drags and false on any programmatic smoothScroll, and its value
     * at video start selects the user_play or auto_play label.
     */
    private var isActionFromUser: Boolean = false
    /**
     * Every playTargetPosition call checks this flag first, so nothing starts while the host is
     * paused or destroyed.
     */
    internal var isParentResumed: Boolean = false
    /**
     * Set when the player was muted only because its row left the screen or lost the player, so
     * the next attach or re-attach can unmute it.
     */
    internal var unMuteOnVideoStart: Boolean = false

    /**
     * Receives the display width (size.x) in pixels, while screenDefaultHeight below receives the
     * height.
     */
    private var videoSurfaceDefaultHeight: Int = 0
    private var screenDefaultHeight: Int = 0

    //endregion ====== Variables ======

    //region ====== Init ======

    init {
        // Attributes are loaded first so that autoScroll has its XML value before any player event
        // can read it.
        initAttributes()
        initUiParams()
        initPlayer()
    }

    private fun initAttributes() {
        // Load attributes

        val av: TypedArray = context.theme.obtainStyledAttributes(getAttrs(), R.styleable.VideoFeedRecyclerView, 0, 0)

        try {
            // Reads the first entry of R.styleable.VideoFeedRecyclerView as a boolean and falls
            // back to true when it is not set.
            autoScroll = av.getBoolean(0, true)
        } finally {
            // Recycling in finally returns the TypedArray even if the read throws.
            av.recycle()
        }
    }

    private fun initUiParams() {
        val wm = applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay

        val size = Point()
        // Fills the Point with the default display's size in pixels, with x as width and y as
        // height.
        display.getSize(size)

        videoSurfaceDefaultHeight = size.x
        screenDefaultHeight = size.y
    }

    private fun initPlayer() {
        // This listener is the only path from player events back into the view: clicks become
        // analytics, and end or error events drive auto-scroll.
        player.initPlayer(object : VideoFeedPlayerEventListener {
            override fun onPlayClick(indexInFeed: Int, duration: Long) {
                logD("onPlayClick -> indexInFeed: $indexInFeed -> duration: $duration")

                sendPlayPauseClickAnalytics(indexInFeed, duration, "play")
            }

            override fun onPauseClick(indexInFeed: Int, duration: Long) {
                logD("onPauseClick -> indexInFeed: $indexInFeed -> duration: $duration")

                sendPlayPauseClickAnalytics(indexInFeed, duration, "pause")
            }

            override fun onMuteClick(indexInFeed: Int, duration: Long, isMuted: Boolean) {
                logD("onMuteClick -> indexInFeed: $indexInFeed -> isMuted: $isMuted")

                sendMuteClickAnalytics(indexInFeed, isMuted, duration)
            }

            override fun onFullScreenClick(indexInFeed: Int, duration: Long, currentPosition: Long) {
                logD("onFullScreenClick -> indexInFeed: $indexInFeed -> currentPosition: $currentPosition")

                sendFullScreenClickAnalytics(indexInFeed, duration)

                // Analytics are sent first, and then the host gets the current playback position
                // so it can continue the video full screen from the same point.
                playerActionsCallback?.onFullScreenClick(indexInFeed, currentPosition)
            }

            override fun onVideoStarted(indexInFeed: Int, duration: Long, cdBundle: Bundle) {
                logD("onVideoStarted -> indexInFeed: $indexInFeed")

                isPlaying = true
                // The isActionFromUser value at this moment decides whether the view event is
                // labelled user_play or auto_play.
                sendPlayAnalytics(indexInFeed, duration, isActionFromUser, cdBundle)
            }

            override fun onVideoEnded(indexInFeed: Int) {
                logD("onVideoEnded -> indexInFeed: $indexInFeed")

                // NO PLAYABLE VIDEO IN PLAYER
                if (indexInFeed == -1) return

                isPlaying = false
                // When a video finishes, the feed moves on by itself, subject to the conditions in
                // autoScrollToNextPost.
                autoScrollToNextPost()
            }

            override fun onPlaylistEnded() {
                logD("onPlaylistEnded")
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) { }

            override fun onPlayerError(error: ExoPlaybackException?) {
                logD("onPlayerError -> error: ${error?.message}")

                // The player is reset after an error, but the feed only advances while the network
                // is available. Offline, it stays on the failed post.
                player.reset(true)

                if (NetworkUtil.isNetworkAvailable(context)) {
                    autoScrollToNextPost()
                }
            }
        })
    }

    //endregion ====== Init ======

    //region ====== Public ======

    fun onResume() {
        logD("onResume")

        // The flag is set before the posted playTargetPosition runs, because that method returns
        // early while the flag is false.
        isParentResumed = true

        player.onResume()

        // The call is posted so it runs on a later main-thread turn, after onResume has returned
        // and player.onResume has taken effect.
        post(
                ) { playTargetPosition() }
    }

    fun onPause() {
        logD("onPause")

        // Clearing the flag stops any already-posted playTargetPosition from starting playback
        // after the pause.
        isParentResumed = false

        player.onPause()
    }

    fun onDestroy() {
        logD("onDestroy")

        isParentResumed = false

        player.onDestroy()
    }

    //endregion ====== Public ======

    //region ====== Overridden ======

    override fun onScrollIdle() {
        super.onScrollIdle()
        logD("onScrollIdle")

        // Once scrolling has stopped, the row that is now dominant is chosen and played. Posting
        // defers this until the idle callback has returned.
        post { playTargetPosition() }
    }

    override fun onScrollDragging() {
        super.onScrollDragging()
        // Only a drag marks the next video start as user-initiated; auto-scrolls go through
        // smoothScroll, which clears the flag.
        isActionFromUser = true
    }

    override fun onScrollSettling() {
        super.onScrollSettling()
        logD("onScrollSettling")
    }

    override fun smoothScroll(position: Int, scrollSpeed: FeedRecyclerView.ScrollSpeed) {
        super.smoothScroll(position, scrollSpeed)
        isActionFromUser = false
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        logD("onViewRecycled -> Position: ${viewHolder.adapterPosition}")

        // Remove player delegate from viewHolder
        if (viewHolder is VideoPostViewHolder) {
            // The holder is released before the base class recycles it, so the recycled view no
            // longer refers to the player.
            viewHolder.release()
        }

        super.onViewRecycled(viewHolder)
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)

        // This check runs after super.setAdapter, so a wrong adapter is already installed when the
        // exception is thrown.
        if (adapter == null || adapter !is VideoFeedAdapter) {
            throw IllegalArgumentException("VideoFeedRecyclerView adapter must be of type VideoFeedAdapter")
        }

        adapter.setViewListener(object : BaseFeedAdapter.AdapterViewListener {
            override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
                val targetPosition = targetPosition
                val adapterPosition = viewHolder.adapterPosition

                logD("onViewAttachedToWindow -> adapterPosition: $adapterPosition -> targetPosition: $targetPosition")

                if (adapterPosition < 0 || viewHolder !is VideoPostViewHolder) return

                // Only the first row of a list that sits at the top and is idle gets the player
                // here, because no scroll-idle event occurs before the first video. With the host
                // resumed, playTargetPosition is posted and then play(targetPosition) is queued on
                // the player's own queue.
                if (adapterPosition == 0 && targetPosition == 0 && scrollingState == RecyclerView.SCROLL_STATE_IDLE) {
                    addPlayerToViewHolder(viewHolder)

                    if (isParentResumed) {
                        post {
                            playTargetPosition()

                            player.post {
                                player.play(targetPosition)
                            }
                        }
                    }
                }
                // When the playing row comes back on screen after being muted on detach, its sound
                // is restored.
                if (unMuteOnVideoStart && adapterPosition == player.playingIndex) {
                    player.setMute(false)
                }
            }

            override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
                val adapterPosition = viewHolder.adapterPosition

                logD("onViewDetachedFromWindow -> adapterPosition: $adapterPosition")

                if (adapterPosition < 0 || viewHolder !is VideoPostViewHolder) return

                // An unmuted playing row that leaves the window is muted, and the flag records
                // that the mute was automatic so it can be undone later.
                if (adapterPosition == player.playingIndex && !player.isMuted) {
                    player.setMute(true)
                    unMuteOnVideoStart = true
                }
            }
        })
    }

    //endregion ====== Overridden ======

    //region ====== VideoFeedRecyclerView ======

    fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    fun setVideoPlayerActionsCallback(callback: VideoPlayerActionsCallback) {
        playerActionsCallback = callback
    }

    fun updatePlayingVideoProgress(progress: Long) {
        player.setVideoPosition(progress)
    }

    @Synchronized
    fun updatePlaylist(items: List<PlaylistItem>) {
        player.updatePlaylist(items, object : PlaylistManagerEventListener {
            override fun onUpdateFinished() {
                logD("VideoFeed -> updatePlaylist -> onUpdateFinished -> isPlaying: $isPlaying")
            }
        })
    }

    //endregion ====== VideoFeedRecyclerView ======

    //region ====== Private ======

    internal fun playTargetPosition() {
        logD("----------------------- playItem -----------------------")

        val targetPosition = targetPosition

        logD("playItem -> targetPosition: $targetPosition")

        val previousPlayingPosition = player.playingIndex

        logD("playItem -> previous video -> Position: $previousPlayingPosition")

        if (!isParentResumed) {
            logE("playItem -> CANCELED -> !isParentResumed")

            return
        }

        if (targetPosition == RecyclerView.NO_POSITION) {
            logE("playItem -> CANCELED -> targetPosition == -1")

            return
        } else if (targetPosition == previousPlayingPosition && (player.videoPosition > 0 || player.isPlayingAd)) {
            logD("playItem -> trying to play the same post")

            if (player.playWhenReady) {
                logE("playItem -> CANCELED -> player already playing -> Position: $targetPosition -> isPlaying: ${player.playWhenReady}")

                return
            }
        }

        // If no holder has the player, or the player sits on a different row,
        // removePlayerFromViewHolder runs; it does nothing when given null and mutes otherwise.
        if (playingViewHolder == null || targetPosition != playingViewHolder!!.adapterPosition) {
            logD("playItem -> removing player from previous viewHolder -> Position: ${playingViewHolder?.adapterPosition}")

            removePlayerFromViewHolder(playingViewHolder)
        }

        // Set loadState index
        player.setLoadStateIndex(targetPosition)

        // Find target view
        val targetViewHolder = getViewHolderByPosition(targetPosition)

        logD("playItem -> READY -> targetPosition: $targetPosition -> targetViewHolder.adapterPosition: ${targetViewHolder?.adapterPosition}")

        // A missing holder or an unbound one (adapterPosition -1) only logs, but the load-state
        // index set above remains.
        if (targetViewHolder == null || targetViewHolder.adapterPosition == -1) {
            logE("playItem -> CANCELED -> targetViewHolder == null || targetViewHolder.adapterPosition == -1")
        } else {
            if (targetViewHolder is VideoPostViewHolder) {
                logD("playItem -> Playing Video -> Position: $targetPosition")

                player.play(targetPosition)
                addPlayerToViewHolder(targetViewHolder)
            } else {
                logE("playItem -> CANCELED -> ViewHolder is not VideoPostViewHolder -> Position: $targetPosition")
            }
        }
    }

    // Get correct Position by UI calculation
    internal val targetPosition: Int
        /**
         * The top edge gives 0 and the bottom edge gives itemCount - 1. Otherwise, one visible row
         * is returned as is. Of two rows the taller visible one wins, with a tie going to the
         * first (rows 4 and 5 at 300 and 700 px give 5). With three or more rows, the one after
         * the first is used (rows 4 to 6 give 5).
         */
        get () {
            if (!canScrollVertically(-1)) {
                return 0
            }

            if (!canScrollVertically(1)) {
                return itemCount - 1
            }

            val startPosition: Int = firstVisibleItemPosition

            logD("getTargetPosition -> startPosition: $startPosition")

            val endPosition: Int = lastVisibleItemPosition

            logD("getTargetPosition -> endPosition: $endPosition")


            // incase not initialize yet
            if (startPosition < 0 || endPosition < 0) {
                return -1
            }

            // Means 1 item on the screen
            if (startPosition == endPosition) {
                return startPosition
            }

            // Check visibility on 2 items
            if (((endPosition - startPosition) + 1) == 2) {
                if (getViewHolderVisibleHeight(startPosition) < getViewHolderVisibleHeight(endPosition)) {
                    return endPosition
                }

                return startPosition
            }

            return startPosition + 1
        }


    private val firstVisibleItemPosition: Int
        get() {
            val firstCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition()
            val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

            // The first fully visible row is preferred, and the first partly visible row is used
            // only when no row is fully visible.
            return if (firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) firstVisibleItemPosition else firstCompletelyVisibleItemPosition
        }

    private val lastVisibleItemPosition: Int
        get() {
            val lastCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastCompletelyVisibleItemPosition()
            val lastVisibleItemPosition = (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            // Works like firstVisibleItemPosition at the bottom end: the last fully visible row,
            // or else the last partly visible one.
            return if (lastCompletelyVisibleItemPosition == RecyclerView.NO_POSITION) lastVisibleItemPosition else lastCompletelyVisibleItemPosition
        }

    private fun getViewHolderVisibleHeight(playPosition: Int): Int {
        // The child index is the adapter position minus the first visible position. A position
        // outside the attached children yields a null child and a height of 0.
        val child = getChildAt(playPosition - (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())

        if (child != null) {
            val location = Rect()

            // The rectangle is clipped to what is actually on screen, so a row half hidden behind
            // the top edge reports only its visible part.
            child.getGlobalVisibleRect(location)

            return location.height()
        }

        return 0 // child at playPosition not found! Weird state!
    }

    private fun getViewHolderByPosition(targetPosition: Int): RecyclerView.ViewHolder? {
        // Get first visible position
        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()

        // If the first view is -1 -> List is probably empty
        if (firstVisibleItemPosition < 0) {
            logE("getViewHolderByPosition -> error @ (firstVisibleItemPosition < 0)")

            return null
        }

        // Calculate difference between first visible position and our required position
        val difference = targetPosition - firstVisibleItemPosition

        // Get child view of view holder
        val child = getChildAt(if (difference < 0) 0 else difference)
        if (child == null) {
            logE("getViewHolderByPosition -> error @ (child == null)")

            return null
        }

        // The holder is read from the row view's tag, so a row whose tag is missing or is not a
        // ViewHolder gives null.
        val viewHolder = child.tag
        if (viewHolder == null) {
            logE("getViewHolderByPosition -> error @ (viewHolder == null)")

            return null
        }
        if (viewHolder !is RecyclerView.ViewHolder) {
            logE("getViewHolderByPosition -> error @ (viewHolder !is ViewHolder)")

            return null
        }

        return viewHolder
    }

    private val itemCount: Int
        get() {
            // Returns -1 when no layout manager is set.
            val layoutManager = layoutManager ?: return -1
            return layoutManager.itemCount
        }

    internal fun addPlayerToViewHolder(viewHolder: VideoPostViewHolder?) {
        logD("addPlayerToViewHolder -> position: ${viewHolder?.adapterPosition}")

        if (viewHolder == null) return

        // Attaching is where an automatic mute is undone, and the flag is cleared so it only
        // happens once.
        if (unMuteOnVideoStart) {
            player.setMute(false)
            unMuteOnVideoStart = false
        }

        // Add player to viewHolder
        viewHolder.addPlayer(player)

        // Recording the holder lets the next playTargetPosition or auto-scroll know where the
        // player currently sits.
        playingViewHolder = viewHolder

    }

    private fun removePlayerFromViewHolder(viewHolder: VideoPostViewHolder?) {
        logD("removePlayerFromViewHolder -> position: ${viewHolder?.adapterPosition}")

        if (viewHolder == null) return

        // Only an unmuted player is muted here, and the flag is set so the next
        // addPlayerToViewHolder brings the sound back.
        if (!player.isMuted) {
            player.setMute(true)
            unMuteOnVideoStart = true
        }

        viewHolder.removePlayer(player)

        playingViewHolder = null
    }

    private fun getVideoPostByIndexInFeed(indexInFeed: Int): VideoPost? {
        val adapter = adapter ?: return null
        // Returns null when there is no adapter, when the adapter is not a VideoFeedAdapter, or
        // when the item is not a VideoPost, and analytics are then skipped.
        return (adapter as? VideoFeedAdapter)?.getItemByPosition(indexInFeed) as? VideoPost
    }

    //region ------------------------------ AutoScroll ------------------------------

    private fun autoScrollToNextPost() {
        // Starts from the row that holds the player and falls back to the computed target when no
        // row holds it.
        val fromIndex = playingViewHolder?.adapterPosition ?: targetPosition

        // The feed only advances when auto-scroll is enabled, the list is idle and a start row
        // exists. With 10 items, from 3 it scrolls to 4, but from 9, toIndex 10 is not below
        // itemCount, so it stays.
        if (autoScroll && scrollingState == RecyclerView.SCROLL_STATE_IDLE && fromIndex != RecyclerView.NO_POSITION) {
            val toIndex = fromIndex + 1

            if (toIndex < itemCount) {
                // The flag is cleared before the host is notified, so the next video start is
                // labelled auto_play.
                isActionFromUser = false

                playerActionsCallback?.onAutoScrollToNextPost(fromIndex, toIndex)
                smoothScroll(toIndex, FeedRecyclerView.ScrollSpeed.NORMAL)
            }
        }
    }

    //endregion ------------------------------ AutoScroll ------------------------------

    //region ------------------------------ Analytics ------------------------------

    private fun sendPlayAnalytics(indexInFeed: Int, duration: Long, isActionFromUser: Boolean, cdBundle: Bundle) {
        logD("sendPlayAnalytics")

        getVideoPostByIndexInFeed(indexInFeed)?.apply {

            // The label reflects the flag value passed in at video start, not the current field
            // value.
            val actionType = if (isActionFromUser) {
                "user_play"
            } else {
                "auto_play"
            }
            val metadata = VideoMetadata(postId, duration.toInt(), media?.videoIndex!!, false).apply {
                add("action_type", actionType)
            }

            sendAnalyticsEvent("video_view", "video", metadata)
            // Sets user properties after the view event is sent.
            sendPlayCd(this, cdBundle)

            logD("sendPlayAnalytics ->  action: video_view -> category: video -> label: $actionType -> cdBundle: $cdBundle")
        }
    }

    private fun sendPlayCd(videoPost: VideoPost, cdBundle: Bundle) {
        // Each ad property is copied from the bundle only when that key holds a string. post_id
        // and post_content are set only when non-null, while post_type is always set to video.
        cdBundle.getString("ad_type")?.let { adType ->
            analyticsTagManagerCore.setUserProperty("ad_type", adType)
        }
        cdBundle.getString("ad_behave")?.let { adBehave ->
            analyticsTagManagerCore.setUserProperty("ad_behave", adBehave)
        }
        cdBundle.getString("ad_duration")?.let { adDuration ->
            analyticsTagManagerCore.setUserProperty("ad_duration", adDuration)
        }
        cdBundle.getString("ad_provider")?.let { adProvider ->
            analyticsTagManagerCore.setUserProperty("ad_provider", adProvider)
        }
        videoPost.postId?.let { postId ->
            analyticsTagManagerCore.setUserProperty("post_id", postId)
        }
        videoPost.content?.let { content ->
            analyticsTagManagerCore.setUserProperty("post_content", content)
        }
        analyticsTagManagerCore.setUserProperty("post_type", "video")
    }

    private fun sendPlayPauseClickAnalytics(indexInFeed: Int, duration: Long, label: String) {
        logD("sendPlayPauseClickAnalytics")

        getVideoPostByIndexInFeed(indexInFeed)?.apply {
            // Play and pause share the click action and the video_feed category, and only the
            // label passed in tells them apart.
            val videoMetadata = VideoMetadata(postId, duration.toInt(), media?.videoIndex!!, false, label)

            sendAnalyticsEvent("click", "video_feed", videoMetadata)

            logD("sendPlayPauseClickAnalytics -> action: click -> category: video_feed -> label: $label")
        }
    }

    private fun sendMuteClickAnalytics(indexInFeed: Int, isMuted: Boolean, duration: Long) {
        logD("sendMuteClickAnalytics")

        getVideoPostByIndexInFeed(indexInFeed)?.apply {
            // The label reflects the new mute state reported by the player: isMuted true gives
            // mute.
            val label = if (isMuted) "mute" else "unmute"
            val videoMetadata = VideoMetadata(postId, duration.toInt(), media?.videoIndex!!, false, label)

            sendAnalyticsEvent("click", "video_feed", videoMetadata)

            logD("sendFullScreenClickAnalytics -> action: click -> category: video_feed -> label: $label")
        }
    }

    private fun sendFullScreenClickAnalytics(indexInFeed: Int, duration: Long) {
        logD("sendFullScreenClickAnalytics")

        getVideoPostByIndexInFeed(indexInFeed)?.apply {
            // Full screen is sent as a click in video_feed with the fixed label fullscreen.
            val videoMetadata = VideoMetadata(postId, duration.toInt(), media?.videoIndex!!, false, "fullscreen")

            sendAnalyticsEvent("click", "video_feed", videoMetadata)

            logD("sendFullScreenClickAnalytics -> action: click -> category: video_feed -> label: fullscreen")
        }
    }

    private fun sendAnalyticsEvent(action: String, category: String, metadata: VideoMetadata) {
        // Every event from this view is wrapped in a GeneralEvent named GA_events, with the given
        // action, category and metadata.
        analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", action, category, metadata))
    }

    //endregion ------------------------------ Analytics ------------------------------

    //endregion ====== Private ======

    //region ====== VideoPlayerActionsCallback ======

    interface VideoPlayerActionsCallback {
        /**
         * Receives the feed index and the playback position at the moment full screen was
         * requested.
         */
        fun onFullScreenClick(indexInFeed: Int, startPosition: Long)

        /**
         * Called just before the smooth scroll starts, with the row being left and the row being
         * scrolled to.
         */
        fun onAutoScrollToNextPost(fromIndex: Int, toIndex: Int)
    }

    //endregion ====== VideoPlayerActionsCallback ======
}
