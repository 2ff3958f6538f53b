/*
 * Shows one video post in the feed. bind copies the post's date, writer, text, comment count and
 * thumbnail into the item views and wires clicks to VideoPostViewHolderCallback. The video player
 * is not created here: outside code attaches a VideoFeedPlayer with addPlayer and takes it back
 * with removePlayer or release. bind stores the post and the request manager, so it must run
 * before addPlayer, updateComments or any click, since all of them read those values.
 * updateComments lets the adapter change only the counter when a diff payload arrives.
 */
package com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.view_holders

import android.text.format.DateUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.DateAndTimeUtil
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.presentation.base.view_holders.BaseFeedViewHolder
import com.solledex.wallahamal.presentation.custom.widgets.player_video_feed.VideoFeedPlayer
import com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator.PostCommentsIndicatorView
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.java.KoinJavaComponent

class VideoPostViewHolder(itemView: View, val callback: VideoPostViewHolderCallback) : BaseFeedViewHolder(itemView) {

    companion object {
        /**
         * These values are passed to callback.onShare to say which share button was tapped.
         */
        const val SHARE_TYPE_GENERAL = 0x1
        const val SHARE_TYPE_FACEBOOK = 0x2
        const val SHARE_TYPE_WHATSAPP = 0x3

        // Debug helper: seeks the player to two seconds before the end of the video
        private fun handleDebugUiClick(holder: VideoPostViewHolder, view: View) {
            // Example: a 60000 ms video seeks to 58000 ms. With no player attached, nothing is
            // seeked.
            val position = (holder.player?.getVideoDuration() ?: 0L) - 2000L
            holder.player?.setVideoPosition(position)
        }
    }

    private val writerAvatarImgVw: CircleImageView = this.itemView.findViewById(R.id.writerAvatarImgVw)
    private val dateTimeTxtVw: TextView = this.itemView.findViewById(R.id.dateTimeTxtVw)
    private val writerNameTxtVw: TextView = this.itemView.findViewById(R.id.writerNameTxtVw)
    private val verifiedImgVw: ImageView = this.itemView.findViewById(R.id.verifiedImgVw)
    private val contentTxtVw: TextView = this.itemView.findViewById(R.id.contentTxtVw)
    private val readMoreBtn: TextView = this.itemView.findViewById(R.id.readMoreBtn)
    private val facebookShareBtn: ImageButton = this.itemView.findViewById(R.id.facebookShareBtn)
    private val whatsappShareBtn: ImageButton = this.itemView.findViewById(R.id.whatsappShareBtn)
    private val generalShareBtn: ImageButton = this.itemView.findViewById(R.id.generalShareBtn)
    private val commentsBtn: PostCommentsIndicatorView = this.itemView.findViewById(R.id.commentsBtn)
    private val playerContainer: FrameLayout = this.itemView.findViewById(R.id.playerContainer)
    private val thumbnailImgVw: ImageView = this.itemView.findViewById(R.id.thumbnailImgVw)
    private val positionTxtVw: TextView = this.itemView.findViewById(R.id.positionTxtVw)


    /**
     * Resolved from Koin on first use, which is the first read-more click.
     */
    private val analyticsTagManagerCore: AnalyticsTagManagerCore by KoinJavaComponent.inject(AnalyticsTagManagerCore::class.java)
    /**
     * Set by addPlayer and cleared by removePlayer; hasPlayer reports whether it is set.
     */
    private var player: VideoFeedPlayer? = null

    /**
     * Reading this before the first bind throws UninitializedPropertyAccessException.
     */
    private lateinit var videoPost: VideoPost
    private lateinit var glideRequestManager: RequestManager

    fun bind(videoPost: VideoPost, requestManager: RequestManager) {
        this.videoPost = videoPost
        this.glideRequestManager = requestManager
        // Storing the holder as the view's tag lets the view alone lead back to it.
        itemView.tag = this

        setDateTime()
        setWriter()
        setContent()
        setShareOptions()
        handleCommentsButton()
        handleThumbnail()
        handleDebugUi()

    } // end of function

    private fun setDateTime() {
        val timestamp = videoPost.timestamp
        // A zero timestamp leaves the date text as it was.
        if (timestamp == 0L) return
        val postDateTimeTxt = getPostTime(videoPost.timestamp)
        dateTimeTxtVw.text = postDateTimeTxt
    }

    private fun setWriter() {
        // Without a writer, the avatar, name and verified icon are not touched.
        val writer: Writer = videoPost.writer ?: return
        // If the avatar fails to load, the red avatar drawable is shown instead.
        val options = RequestOptions().error(R.drawable.avatar_red)
        Glide.with(itemView.context).load(writer.image).fitCenter().apply(options).into(writerAvatarImgVw)
        writerNameTxtVw.text = writer.name
        // The verified icon is shown only when the writer type equals 3.
        verifiedImgVw.visibility = if (writer.type == 3) View.VISIBLE else View.GONE
    }

    private fun setContent() {
        // Without content, the text is cleared and the click listeners are not set.
        val content = videoPost.content ?: run { contentTxtVw.text = ""; return }
        // The content text and the read-more button share this listener. With no post id, neither
        // the analytics event nor the callback fires, and the event is sent before the callback.
        val readMoreClickListener: View.OnClickListener = View.OnClickListener {
            videoPost.postId?.let { postId ->
                analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", "click", "post", "video_feed"))
                callback.onReadMore(postId, videoPost.commentsCounter)
            }
        }
        with(contentTxtVw) {
            text = content
            setOnClickListener(readMoreClickListener)
        }
        readMoreBtn.setOnClickListener(readMoreClickListener)
    }

    private fun setShareOptions() {
        // One listener serves all three share buttons and maps the tapped view to a share type;
        // any other view counts as a general share.
        val listener: View.OnClickListener = View.OnClickListener { view ->
            val shareType = when (view) {
                generalShareBtn -> SHARE_TYPE_GENERAL
                facebookShareBtn -> SHARE_TYPE_FACEBOOK
                whatsappShareBtn -> SHARE_TYPE_WHATSAPP
                else -> SHARE_TYPE_GENERAL
            }
            if (shareType > 0) videoPost.postId?.let { callback.onShare(shareType, it) }
        }

        generalShareBtn.setOnClickListener(listener)
        facebookShareBtn.setOnClickListener(listener)
        whatsappShareBtn.setOnClickListener(listener)
    }

    private fun handleCommentsButton() {
        val commentsCounter = videoPost.commentsCounter
        // Shows the count as soon as the post is bound; later payloads change it through
        // updateComments.
        commentsBtn.updateCounter(commentsCounter, null)
        // The counter is read when the button is clicked, so a value set by updateComments is the
        // one reported.
        commentsBtn.setOnClickListener {
            videoPost.postId?.let { postId ->
                callback.onCommentsButtonClicked(postId, videoPost.commentsCounter)
            } // let
        } // set on click
    } // end of function

    private fun handleThumbnail() {
        // An empty listener makes the thumbnail clickable, so taps on it are consumed there and do
        // nothing.
        thumbnailImgVw.setOnClickListener {  }
        videoPost.media?.thumbnail.let { thumbSrc ->
            val placeHolder = R.drawable.video_feed_place_holder
            // The same drawable is shown while loading and when the load fails.
            glideRequestManager.load(thumbSrc).placeholder(placeHolder).error(placeHolder).into(thumbnailImgVw)
        } // let
    } // end of function

    private fun handleDebugUi() {
        // The position label is always hidden.
        positionTxtVw.visibility = View.GONE
    } // end of function

    /**
     * Requires a prior bind, because it reads videoPost and glideRequestManager. The thumbnail is
     * passed on only when it is non-empty.
     */
    fun addPlayer(player: VideoFeedPlayer) {
        logD("addPlayer -> position: $adapterPosition")
        this.player = player
        videoPost.media?.thumbnail?.let { if (it.isNotEmpty()) { player.setThumbnail(it, glideRequestManager) } }
        // A view can have only one parent, so the player is detached from any current container
        // before it is added here.
        if (player.parent != null) (player.parent as ViewGroup).removeView(player)
        // Removing a view that is not a child does nothing, so this is harmless when the player
        // was not here.
        playerContainer.removeView(player)
        playerContainer.addView(player)
        logD("addPlayer -> PLAYER ADDED -> position: $adapterPosition")
    }

    fun removePlayer(player: VideoFeedPlayer) {
        logD("removePlayer -> position: $adapterPosition")
        if (player.parent != null) (player.parent as ViewGroup).removeView(player)
        playerContainer.removeView(player)
        // The thumbnail is cleared before the player is given up, so it does not carry over to the
        // next holder.
        player.clearThumbnail()
        this.player = null
        logD("removePlayer -> PLAYER REMOVED -> position: $adapterPosition")
    }

    fun hasPlayer(): Boolean {
        return player != null
    }

    /**
     * The new count is written into videoPost as well, so a later comments click reports it. The
     * adapter falls back to the base payload bind when this returns false.
     */
    fun updateComments(counter: Int): Boolean {
        logD("updateComments -> position: $adapterPosition counter: $counter")
        videoPost.commentsCounter = counter
        return if (commentsBtn != null) {
            commentsBtn.updateCounter(counter, null)
            true
        } else false
    }

    fun release() {
        // Does nothing when no player is attached.
        player?.let { removePlayer(it) }
    }

    private fun getPostTime(postTimestamp: Long): String {
        // Example: a post from today at 14:05 shows "14:05 - " plus the relative span, and an
        // older post also shows the day, as "dd.MM.yy, HH:mm".
        val simpleDateFormat = if (!DateUtils.isToday(postTimestamp)) SimpleDateFormat("dd.MM.yy, HH:mm", Locale.getDefault())
        else SimpleDateFormat("HH:mm", Locale.getDefault())
        val dateTimeTxt = simpleDateFormat.format(Date(postTimestamp))
        return dateTimeTxt + " - " + DateAndTimeUtil.getHebrewRelativeTimeSpan(postTimestamp)
    }

    /**
     * Each method is called only when the post has a non-null post id, and the comment count
     * passed is the one held at click time.
     */
    interface VideoPostViewHolderCallback {
        fun onCommentsButtonClicked(postId: String, commentsCounter: Int)
        fun onReadMore(postId: String, commentsCounter: Int)
        fun onShare(shareType: Int, postId: String)
    }
} // end of class
