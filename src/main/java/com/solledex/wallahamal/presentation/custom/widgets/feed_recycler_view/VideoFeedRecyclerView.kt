/*
 * Plays feed videos inside a RecyclerView using a single shared VideoFeedPlayer. The player is
 * moved between VideoPostViewHolders as the feed scrolls, and player events are turned into
 * analytics. When scrolling goes idle or the host resumes, playTargetPosition picks the item that
 * covers most of the screen, detaches the player from the previous holder, and plays and attaches
 * it on the new one. Moving the player away mutes it and sets unMuteOnVideoStart, so the sound
 * comes back when the player is attached again. The host must use a VideoFeedAdapter and forward
 * onResume, onPause and onDestroy, because playback is blocked while isParentResumed is false.
 * When a video ends, the feed auto-scrolls one item if autoScroll allows.
 */
package com.solledex.wallahamal.presentation.custom.widgets.feed_recycler_view

import android.content.Context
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
import com.solledex.wallahamal.data.analytics.metadata_models.VideoMetadata
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistItem
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.PlaylistManagerEventListener
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.VideoFeedPlayer
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.VideoFeedPlayerEventListener
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.VideoFeedAdapter
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.view_holders.VideoPostViewHolder

import org.koin.java.KoinJavaComponent

/**
 * Property initializers and the init block run in the order they are written, so player is already
 * built when initPlayer runs.
 */
class VideoFeedRecyclerView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyle: Int = 0
) : FeedRecyclerView(context, attributeSet, defStyle) {

    //=================================================================================================

    private val player: VideoFeedPlayer =
        VideoFeedPlayer(context)

    /**
     * Resolved through Koin only on the first getAnalyticsTagManagerCore call, which is the first
     * analytics event, not when the view is built.
     */
    private val analyticsTagManagerCore: Lazy<AnalyticsTagManagerCore> =
        KoinJavaComponent.inject(AnalyticsTagManagerCore::class.java)

    private fun getAnalyticsTagManagerCore(): AnalyticsTagManagerCore {
        return analyticsTagManagerCore.value
    }

    //=================================================================================================

    private var autoScroll: Boolean = true

    /**
     * Set by the host; every use is a safe call, so with no callback, full-screen taps and
     * auto-scrolls are simply not reported.
     */
    private var playerActionsCallback: VideoPlayerActionsCallback? = null

    /**
     * Set true when the user starts dragging and false after any smoothScroll. It is read when a
     * video starts, to label the view "user_play" or "auto_play".
     */
    private var isActionFromUser = false

    /**
     * The holder that currently hosts the player view; addPlayerToViewHolder sets it and
     * removePlayerFromViewHolder clears it.
     */
    private var playingViewHolder: VideoPostViewHolder? = null

    /**
     * Gates playTargetPosition and first-item autoplay, so nothing starts while the host is paused
     * or destroyed.
     */
    private var isParentResumed = false

    /**
     * True only when this class muted a player that had sound. The next attach, or the playing
     * item coming back into view, restores the sound and clears the flag, so a user's mute choice
     * is kept.
     */
    private var unMuteOnVideoStart = false

    /**
     * Set on video start and cleared on a real end; the shown code reads it only in a log line.
     */
    private var isPlaying = false

    private var videoSurfaceDefaultHeight = 0
    private var screenDefaultHeight = 0

    //=================================================================================================

    init {
        // Attributes are read first, so autoScroll holds the XML value before the player listener
        // can trigger auto-scrolling.
        initAttributes()
        initUiParams()
        initPlayer()
    }

    private fun initAttributes() {
        val attributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.VideoFeedRecyclerView, 0, 0
        )
        try {
            // Reads the first attribute of the VideoFeedRecyclerView styleable and falls back to
            // true when it is absent.
            autoScroll = attributes.getBoolean(0, true)
        } finally {
            // Recycled in finally, so the TypedArray is returned even if reading the attribute
            // throws.
            attributes.recycle()
        }
    }

    //=================================================================================================

    private fun initUiParams() {
        val window = applicationContext.getSystemService(
            Context.WINDOW_SERVICE
        ) as WindowManager
        val display = window.defaultDisplay
        val point = Point()
        // getSize writes the display width to point.x and the height to point.y, in pixels.
        display.getSize(point)
        videoSurfaceDefaultHeight = point.x
        screenDefaultHeight = point.y
    }

    //=================================================================================================

    private fun initPlayer() {
        // The listener maps each player event to analytics and, where needed, to a host callback
        // or a feed action.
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
                // Analytics are sent first, then the host gets the index and playback position to
                // continue the video in full screen.
                playerActionsCallback?.onFullScreenClick(indexInFeed, currentPosition)
            }

            override fun onVideoStarted(indexInFeed: Int, duration: Long, cdBundle: Bundle) {
                logD("onVideoStarted -> indexInFeed: $indexInFeed")
                // A start always counts as playing; the user-or-auto label comes from the last
                // scroll source.
                isPlaying = true
                sendPlayAnalytics(indexInFeed, duration, isActionFromUser, cdBundle)
            }

            override fun onVideoEnded(indexInFeed: Int) {
                logD("onVideoEnded -> indexInFeed: $indexInFeed")
                // An index of -1 belongs to no feed item, so it neither changes the playing state
                // nor scrolls the feed.
                if (indexInFeed == -1) return
                isPlaying = false
                autoScrollToNextPost()
            }

            override fun onPlaylistEnded() {
                logD("onPlaylistEnded")
            }

            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

            }

            override fun onPlayerError(error: ExoPlaybackException) {
                logD("onPlayerError -> error: ${error?.message}")
                player.reset(true)
                // The player is reset on every error, but it skips to the next post only when a
                // network is available. Offline, the feed stays on the failed post instead of
                // running through post after post.
                if (NetworkUtil.isNetworkAvailable(context)) autoScrollToNextPost()
            }

        })
    }

    //=================================================================================================

    fun onResume() {
        logD("onResume")
        isParentResumed = true
        player.onResume()
        // Posted rather than called directly, so the target is chosen after the current call
        // returns and any queued layout has run.
        post { playTargetPosition() }
    }

    fun onPause() {
        logD("onPause")
        isParentResumed = false
        // Only clears the flag and pauses the player; the player stays attached to its holder for
        // the next onResume.
        player.onPause()
    }

    fun onDestroy() {
        logD("onDestroy")
        isParentResumed = false
        player.onDestroy()
    }

    override fun onScrollIdle() {
        super.onScrollIdle()
        logD("onScrollIdle")
        // Once a scroll stops, the item now filling most of the screen becomes the one to play.
        post { playTargetPosition() }
    }

    override fun onScrollDragging() {
        super.onScrollDragging()
        // Marks the next video start as user-driven.
        isActionFromUser = true
    }

    override fun onScrollSettling() {
        super.onScrollSettling()
        logD("onScrollSettling")
    }

    override fun smoothScroll(position: Int, scrollSpeed: ScrollSpeed) {
        super.smoothScroll(position, scrollSpeed)
        // Runs after super, so a programmatic scroll always leaves the next start labelled
        // "auto_play".
        isActionFromUser = false
    }

    override fun onViewRecycled(viewHolder: RecyclerView.ViewHolder) {
        logD("onViewRecycled -> Position: ${viewHolder.adapterPosition}")
        // The holder releases its own resources before RecyclerView recycles it.
        if (viewHolder is VideoPostViewHolder) viewHolder.release()
        super.onViewRecycled(viewHolder)
    }

    override fun setAdapter(adapter: RecyclerView.Adapter<*>?) {
        super.setAdapter(adapter)
        // The type check runs after super.setAdapter. Null or any other adapter type therefore
        // throws after it has been set, so the adapter cannot be cleared with null.
        if (adapter == null || adapter !is VideoFeedAdapter) {
            throw IllegalArgumentException("VideoFeedRecyclerView adapter must be of type VideoFeedAdapter")
        }
        (adapter as VideoFeedAdapter).setViewListener(object : BaseFeedAdapter.AdapterViewListener {

            override fun onViewAttachedToWindow(viewHolder: RecyclerView.ViewHolder) {
                val targetPosition = getTargetPosition()
                val adapterPosition = viewHolder.adapterPosition
                logD("onViewAttachedToWindow -> adapterPosition: $adapterPosition -> targetPosition: $targetPosition")
                if (adapterPosition < 0 || viewHolder !is VideoPostViewHolder) return
                // Handles the first post when the list is at the top, where no scroll will fire
                // onScrollIdle to start playback. It needs an idle list and a resumed host before
                // playing.
                if (adapterPosition == 0 && targetPosition == 0) {
                    if (scrollingState == SCROLL_STATE_IDLE) {
                        addPlayerToViewHolder(viewHolder)
                        if (isParentResumed) {
                            post {
                                playTargetPosition()
                                // After playTargetPosition, play(0) is also queued on the player's
                                // own message queue, so the first video starts even if the earlier
                                // pass gave up.
                                player.post { player.play(targetPosition) }
                            }
                        }
                    }
                }
                // When the playing item's view comes back on screen after being muted on detach,
                // its sound is restored once.
                if (unMuteOnVideoStart && adapterPosition == player.getPlayingIndex()) {
                    player.setMute(false)
                    unMuteOnVideoStart = false
                }
            }

            override fun onViewDetachedFromWindow(viewHolder: RecyclerView.ViewHolder) {
                val adapterPosition = viewHolder.adapterPosition
                logD("onViewDetachedFromWindow -> adapterPosition: $adapterPosition")
                if (adapterPosition < 0 || viewHolder !is VideoPostViewHolder) return
                // Mute the playing video while its view is off screen, restore it when it comes back
                if (adapterPosition == player.getPlayingIndex() && !player.isMuted()) {
                    // Muted only if it had sound; unMuteOnVideoStart records that the mute came
                    // from this class.
                    player.setMute(true)
                    unMuteOnVideoStart = true
                }
            }

        })
    }

    //=================================================================================================

    fun setAutoScroll(autoScroll: Boolean) {
        this.autoScroll = autoScroll
    }

    /**
     * Only one callback is kept; a later call replaces the earlier one.
     */
    fun setVideoPlayerActionsCallback(callback: VideoPlayerActionsCallback) {
        playerActionsCallback = callback
    }

    fun updatePlayingVideoProgress(progress: Long) {
        // Passes the position straight to the player for the item that is playing now.
        player.setVideoPosition(progress)
    }

    @Synchronized
    fun updatePlaylist(items: List<PlaylistItem>) {
        // A copy of the list goes to the player, so later changes to the caller's list do not
        // reach it; the completion listener only logs.
        player.updatePlaylist(items.toMutableList(), object : PlaylistManagerEventListener {
            override fun onUpdateFinished() {
                logD("VideoFeed -> updatePlaylist -> onUpdateFinished -> isPlaying: $isPlaying")
            }
        })
    }

    //=================================================================================================

    private fun playTargetPosition() {
        logD("----------------------- playItem -----------------------")
        val targetPosition = getTargetPosition()
        logD("playItem -> targetPosition: $targetPosition")

        val prevPosition = player.getPlayingIndex()
        logD("playItem -> previous video -> Position: $prevPosition")

        // Bails out before touching any holder, so a paused host keeps the player where it is.
        if (!isParentResumed) {
            logE("playItem -> CANCELED -> !isParentResumed")
            return
        }
        if (targetPosition == -1) {
            logE("playItem -> CANCELED -> targetPosition == -1")
            return
        }

        // Same index with progress (position above 0 or an ad running) and playWhenReady set means
        // the video is already running, so it is not restarted. If it is paused, the code goes on
        // and play resumes it.
        if (targetPosition == prevPosition
            && (player.getVideoPosition() > 0L
                    || player.isPlayingAd())) {
            logD("playItem -> trying to play the same post")
            val isPlaying = player.getPlayWhenReady()
            if (isPlaying) {
                logE("playItem -> CANCELED -> player already playing" +
                        " -> Position: $targetPosition -> isPlaying: $isPlaying")
                return
            }
        }

        // When playingViewHolder is null, null never equals an Int, so removal is called and
        // returns at once on null.
        val isSame = playingViewHolder?.adapterPosition == targetPosition
        if (!isSame) {
            logD("playItem -> removing player from previous viewHolder -> Position: ${playingViewHolder?.adapterPosition}")
            removePlayerFromViewHolder(playingViewHolder)
        }
        // The load index is set before the holder lookup, so it moves to the new target even when
        // no holder is found and playback is cancelled below.
        player.setLoadStateIndex(targetPosition)
        val targetViewHolder: RecyclerView.ViewHolder? = getViewHolderByPosition(targetPosition)
        logD("playItem -> READY -> targetPosition: $targetPosition " +
                "-> targetViewHolder.adapterPosition: ${targetViewHolder?.adapterPosition}")
        if (targetViewHolder == null || targetViewHolder.adapterPosition == -1) {
            logE("playItem -> CANCELED -> targetViewHolder == null || targetViewHolder.adapterPosition == -1")
            return
        }
        if (targetViewHolder is VideoPostViewHolder) {
            logD("playItem -> Playing Video -> Position: $targetPosition")
            player.play(targetPosition)
            addPlayerToViewHolder(targetViewHolder)
        } else {
            logE("playItem -> CANCELED -> ViewHolder is not VideoPostViewHolder -> Position: $targetPosition")
        }
    }

    private fun getTargetPosition(): Int {
        // At the top it returns 0 and at the bottom the last index, even when neighbours share the
        // screen; content that cannot scroll at all also returns 0.
        if (!super.canScrollVertically(-1)) {
            return 0
        } else if (!super.canScrollVertically(1)) {
            return getItemCount() - 1
        } else {
            var startPosition = getFirstVisibleItemPosition()
            logD("getTargetPosition -> startPosition: $startPosition")

            val endPosition = getLastVisibleItemPosition()
            logD("getTargetPosition -> endPosition: $endPosition")

            if (startPosition < 0 || endPosition < 0) {
                return -1
            }
            if (startPosition == endPosition) {
                return startPosition
            } else {
                val visibleCount = endPosition - startPosition + 1
                // With two items on screen, the one showing more pixels wins. For example, start 3
                // showing 300px and end 4 showing 500px gives 4; equal heights keep 3.
                if (visibleCount == 2) {

                    val heightOfStartItem = getViewHolderVisibleHeight(startPosition)
                    val heightOfEndItem = getViewHolderVisibleHeight(endPosition)

                    if (heightOfStartItem < heightOfEndItem) {
                        return endPosition
                    }
                } else {
                    // With three or more positions, for example 3..5, it picks start+1 = 4, the
                    // middle of three and the second of any longer run.
                    startPosition += 1
                }
                return startPosition
            }
        }
    }

    private fun getFirstVisibleItemPosition(): Int {
        val firstCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager)
            .findFirstCompletelyVisibleItemPosition()
        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()

        // A fully visible item is preferred. If none exists, for example a post taller than the
        // screen, the first partly visible one is used; both are -1 when nothing is laid out.
        return if (firstCompletelyVisibleItemPosition == -1) firstVisibleItemPosition
        else firstCompletelyVisibleItemPosition
    }

    private fun getLastVisibleItemPosition(): Int {
        val lastCompletelyVisibleItemPosition = (layoutManager as LinearLayoutManager)
            .findLastCompletelyVisibleItemPosition()
        val lastVisibleItemPosition = (layoutManager as LinearLayoutManager)
            .findLastVisibleItemPosition()

        // Same rule as the first position, applied to the bottom edge.
        return if (lastCompletelyVisibleItemPosition == -1) lastVisibleItemPosition
        else lastCompletelyVisibleItemPosition
    }

    private fun getViewHolderVisibleHeight(playPosition: Int): Int {
        // Visible children = Not all children.
        val targetChild = getChildAt(playPosition - (layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()) ?: return 0
        // getChildAt indexes attached children, not adapter positions, so the index is shifted by
        // the first visible position. A missing child counts as 0px visible.
        val rect = Rect()
        targetChild.getGlobalVisibleRect(rect)
        // getGlobalVisibleRect clips the child to the visible screen, so the height counts only
        // on-screen pixels.
        return rect.height()
    }

    private fun getViewHolderByPosition(targetPosition: Int): RecyclerView.ViewHolder? {
        val firstVisibleItemPosition = (layoutManager as LinearLayoutManager)
            .findFirstVisibleItemPosition()

        if (firstVisibleItemPosition < 0) {
            logE("getViewHolderByPosition -> error @ (firstVisibleItemPosition < 0)")
            return null
        }

        // For example, target 7 with first visible 5 gives child index 2. A negative index is
        // clamped to 0 below, which returns the first child instead.
        val targetChildIndex = targetPosition - firstVisibleItemPosition

        val targetChild = getChildAt(if (targetChildIndex < 0) 0 else targetChildIndex)

        if (targetChild == null) {
            logE("getViewHolderByPosition -> error @ (child == null)")
            return null
        }

        // The holder is read from the child view's tag, not through RecyclerView's own lookup, so
        // only a tag holding a ViewHolder gives a result.
        val targetViewHolder = targetChild.tag

        if (targetViewHolder == null) {
            logE("getViewHolderByPosition -> error @ (viewHolder == null)")
            return null
        }

        if (targetViewHolder !is RecyclerView.ViewHolder) {
            logE("getViewHolderByPosition -> error @ (viewHolder !is ViewHolder)")
            return null
        }

        return targetViewHolder
    }

    /**
     * Returns -1 with no layout manager, which makes the bounds checks in callers fail.
     */
    private fun getItemCount() = layoutManager?.itemCount ?: -1

    //=================================================================================================

    private fun addPlayerToViewHolder(viewHolder: VideoPostViewHolder?) {
        logD("addPlayerToViewHolder -> position: ${viewHolder?.adapterPosition}")
        viewHolder ?: return

        // Restores sound that this class muted earlier before showing the player in its new
        // holder.
        if (unMuteOnVideoStart) {
            player.setMute(false)
            unMuteOnVideoStart = false
        }
        viewHolder.addPlayer(player)
        playingViewHolder = viewHolder
    }

    private fun removePlayerFromViewHolder(viewHolder: VideoPostViewHolder?) {
        logD("removePlayerFromViewHolder -> position: ${viewHolder?.adapterPosition}")
        // Null means no holder currently hosts the player, so there is nothing to detach.
        viewHolder ?: return

        // Only a player with sound is muted and flagged, so a user-muted video stays muted after
        // the move.
        if (!player.isMuted()) {
            player.setMute(true)
            unMuteOnVideoStart = true
        }
        viewHolder.removePlayer(player)
        playingViewHolder = null
    }

    //=================================================================================================

    private fun getVideoPostByIndexInFeed(indexInFeed: Int): VideoPost? {
        // Gives null when the adapter is not a VideoFeedAdapter or the item is not a VideoPost,
        // which makes each analytics sender skip its event.
        if (adapter !is VideoFeedAdapter) return null
        return (adapter as VideoFeedAdapter?)
            ?.getItemByPosition(indexInFeed) as? VideoPost
    }

    //=================================================================================================

    private fun autoScrollToNextPost() {
        // Prefers the holder that hosts the player; without one, it uses the position the screen
        // would pick now.
        val playingPosition =
            if (playingViewHolder != null) playingViewHolder!!.adapterPosition
            else getTargetPosition()
        // For example, playing 4 of 10 items scrolls to 5, while playing 9 fails 9+1 < 10 and
        // stays. It also waits for an idle list, so a scroll in progress is never taken over.
        if (autoScroll
            && scrollingState == SCROLL_STATE_IDLE
            && playingPosition != -1
            && playingPosition + 1 < getItemCount()
        ) {
            isActionFromUser = false
            playerActionsCallback?.onAutoScrollToNextPost(
                playingPosition,
                playingPosition + 1
            )
            // When this scroll settles, onScrollIdle calls playTargetPosition, which starts the
            // next video.
            smoothScroll(
                position = playingPosition + 1,
                scrollSpeed = ScrollSpeed.NORMAL
            )
        }
    }

    //=================================================================================================

    interface VideoPlayerActionsCallback {
        /**
         * Called before the smooth scroll starts, with the index of the post that ended and of the
         * one that follows.
         */
        fun onAutoScrollToNextPost(fromIndex: Int, toIndex: Int)
        /**
         * startPosition is the player's current position, passed on from onFullScreenClick.
         */
        fun onFullScreenClick(indexInFeed: Int, startPosition: Long)
    }

    //=================================================================================================

    private fun sendPlayAnalytics(
        indexInFeed: Int,
        duration: Long,
        isActionFromUser: Boolean,
        cdBundle: Bundle
    ) {
        logD("sendPlayAnalytics")
        // The !! calls below require media and videoIndex to be non-null; otherwise they throw
        // NullPointerException. duration.toInt() keeps only the low 32 bits of the Long.
        val videoPost = getVideoPostByIndexInFeed(indexInFeed) ?: return

        val metadata = VideoMetadata(
            videoPost.postId,
            duration.toInt(),
            videoPost.media?.videoIndex!!,
            false
        )
        val label = if (isActionFromUser) "user_play" else "auto_play"
        metadata.add("action_type", label)

        val action = "video_view"
        val category = "video"
        sendAnalyticsEvent(action, category, metadata)
        // The user properties are set after the event is sent.
        sendPlayCd(videoPost, cdBundle)

        logD("sendPlayAnalytics ->  action: $action" +
                    " -> category: $category -> label: $label -> cdBundle: $cdBundle")
    }

    private fun sendPlayCd(videoPost: VideoPost, cdBundle: Bundle) {
        // Each ad field is written only when the bundle holds it, so a missing key leaves the
        // value from an earlier video in place.
        cdBundle.getString("ad_type")?.let{ value ->
            getAnalyticsTagManagerCore().setUserProperty("ad_type", value)
        }
        cdBundle.getString("ad_behave")?.let{ value ->
            getAnalyticsTagManagerCore().setUserProperty("ad_behave", value)
        }
        cdBundle.getString("ad_duration")?.let{ value ->
            getAnalyticsTagManagerCore().setUserProperty("ad_duration", value)
        }
        cdBundle.getString("ad_provider")?.let{ value ->
            getAnalyticsTagManagerCore().setUserProperty("ad_provider", value)
        }
        videoPost.postId?.let{ value ->
            getAnalyticsTagManagerCore().setUserProperty("post_id", value)
        }
        videoPost.content?.let{ value ->
            getAnalyticsTagManagerCore().setUserProperty("post_content", value)
        }
        // post_type is always set to "video", whatever the bundle holds.
        getAnalyticsTagManagerCore().setUserProperty("post_type", "video")

    }

    private fun sendPlayPauseClickAnalytics(indexInFeed: Int, duration: Long, label: String) {
        logD("sendPlayPauseClickAnalytics")
        val videoPost = getVideoPostByIndexInFeed(indexInFeed) ?: return

        // Play and pause share one event shape; they differ only in the label passed in.
        val metadata = VideoMetadata(
            videoPost.postId,
            duration.toInt(),
            videoPost.media?.videoIndex!!,
            false,
            label
        )

        val action = "click"
        val category = "video_feed"

        sendAnalyticsEvent(action, category, metadata)

        logD("sendPlayPauseClickAnalytics -> action: $action" +
                    " -> category: $category" +
                    " -> label: $label")
    }

    private fun sendMuteClickAnalytics(indexInFeed: Int, isMuted: Boolean, duration: Long) {
        logD("sendMuteClickAnalytics")
        val videoPost = getVideoPostByIndexInFeed(indexInFeed) ?: return

        // The label follows the isMuted value that the player reports with the click.
        val label = if (isMuted) "mute" else "unmute"

        val metadata = VideoMetadata(
            videoPost.postId,
            duration.toInt(),
            videoPost.media?.videoIndex!!,
            false,
            label
        )

        val action = "click"
        val category = "video_feed"

        sendAnalyticsEvent(action, category, metadata)

        logD("sendFullScreenClickAnalytics -> action: $action" +
                    " -> category: $category -> label: $label")
    }

    private fun sendFullScreenClickAnalytics(indexInFeed: Int, duration: Long) {
        logD("sendFullScreenClickAnalytics")
        val videoPost = getVideoPostByIndexInFeed(indexInFeed) ?: return

        val metadata = VideoMetadata(
            videoPost.postId,
            duration.toInt(),
            videoPost.media?.videoIndex!!,
            false,
            "fullscreen"
        )

        val action = "click"
        val category = "video_feed"
        // The label is already in the metadata; this local copy feeds only the log.
        val label = "fullscreen"

        sendAnalyticsEvent(action, category, metadata)

        logD("sendFullScreenClickAnalytics -> action: $action" +
                    " -> category: $category -> label: $label")
    }

    private fun sendAnalyticsEvent(action: String, category: String, metadata: VideoMetadata) {
        // Every event from this view goes through here as a GeneralEvent with the fixed name
        // "GA_events" and the given action, category and metadata.
        getAnalyticsTagManagerCore().sendEvent(
            GeneralEvent(
                "GA_events",
                action,
                category,
                metadata
            )
        )
    }

    //=================================================================================================

}
