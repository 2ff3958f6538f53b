/*
 * Binds a video post to a reused feed row: date, writer, text, share and comment buttons, and a
 * thumbnail. A single VideoFeedPlayer view is moved between holders by addPlayer and removePlayer,
 * and the player field tracks whether this holder currently owns it. bind must run before
 * addPlayer or updateComments, since those read the lateinit post and request manager. Clicks go
 * out through VideoPostViewHolderCallback, and only when the post has a postId.
 */
package com.solledex.wallahamal.ui_new.adapters.feed.view_holders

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
import com.solledex.wallahamal.ui.custom.PostCommentsIndicatorView
import com.solledex.wallahamal.ui_new.custom.player_video_feed.VideoFeedPlayer
import de.hdodenhof.circleimageview.CircleImageView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.koin.java.KoinJavaComponent

class VideoPostViewHolder(itemView: View, val callback: VideoPostViewHolderCallback) :
    BaseFeedViewHolder(itemView) {

    private val writerAvatarImgVw: CircleImageView = itemView.findViewById(R.id.writerAvatarImgVw)
    private val dateTimeTxtVw: TextView = itemView.findViewById(R.id.dateTimeTxtVw)
    private val writerNameTxtVw: TextView = itemView.findViewById(R.id.writerNameTxtVw)
    private val verifiedImgVw: ImageView = itemView.findViewById(R.id.verifiedImgVw)
    private val contentTxtVw: TextView = itemView.findViewById(R.id.contentTxtVw)

    private val readMoreBtn: TextView = itemView.findViewById(R.id.readMoreBtn)

    private val facebookShareBtn: ImageButton = itemView.findViewById(R.id.facebookShareBtn)
    private val whatsappShareBtn: ImageButton = itemView.findViewById(R.id.whatsappShareBtn)
    private val generalShareBtn: ImageButton = itemView.findViewById(R.id.generalShareBtn)

    private val commentsBtn: PostCommentsIndicatorView = itemView.findViewById(R.id.commentsBtn)

    private val playerContainer: FrameLayout = itemView.findViewById(R.id.playerContainer)

    private lateinit var glideRequestManager: RequestManager

    /**
     * Non-null only between addPlayer and removePlayer; hasPlayer reports this and
     * DebugSeekClickListener reads it.
     */
    internal var player: VideoFeedPlayer? = null
    private lateinit var videoPost: VideoPost

    private val thumbnailImgVw = itemView.findViewById<ImageView>(R.id.thumbnailImgVw)
    //debug
    private val positionTxtVw = itemView.findViewById<TextView>(R.id.positionTxtVw)

    /**
     * Injected lazily, so Koin is first queried on the first read-more click.
     */
    private val analyticsTagManagerCore: AnalyticsTagManagerCore by KoinJavaComponent.inject(AnalyticsTagManagerCore::class.java)

    /**
     * Each step reads the post stored here, so the fields must be set before the helpers run.
     */
    fun bind(videoPost: VideoPost, requestManager: RequestManager) {
        this.videoPost = videoPost
        this.glideRequestManager = requestManager

        //save vh instance in item view as tag
        itemView.tag = this

        setDateTime()
        setWriter()
        setContent()
        setShareOptions()
        handleCommentsButton()
        handleThumbnail()
        handleDebugUi()
    }

    private fun setDateTime() {
        // A zero timestamp skips formatting and leaves the text view unchanged.
        if (videoPost.timestamp == 0L) {
            return
        }

        val postTime = getPostTime(videoPost.timestamp)
        this.dateTimeTxtVw.text = postTime
    }

    private fun setWriter() {
        if (videoPost.writer == null) {
            return
        }

        videoPost.writer?.let {

            // Shown in place of the avatar when the image fails to load.
            var options = RequestOptions()
                .error(R.drawable.avatar_red)

            val imagePath = it.image

            Glide.with(itemView.context)
                .load(imagePath)
                .fitCenter()
                .apply(options)
                .into(this.writerAvatarImgVw)

            var writerName = it.name


            writerNameTxtVw.text = writerName

            // Only a writer type equal to 3 shows the badge; every other type hides it.
            val isVerified = it.type == 3
            verifiedImgVw.visibility = if (isVerified) View.VISIBLE else View.GONE
        }
    }

    private fun setContent() {
        // Clearing the text and both listeners for null content keeps a reused row from showing or
        // opening the previous post.
        val content = videoPost.content ?: run {
            contentTxtVw.text = null
            contentTxtVw.setOnClickListener(null)
            readMoreBtn.setOnClickListener(null)
            return
        }

        // One listener serves the text and the button, and it reads videoPost when tapped, so it
        // always acts on the post bound at that moment.
        val readMoreListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                val postId = videoPost.postId ?: return
                val sendEvent = GeneralEvent("GA_events", "click", "post", "video_feed")
                analyticsTagManagerCore.sendEvent(sendEvent)
                callback.onReadMore(postId)
            }
        }

        contentTxtVw.text = content
        contentTxtVw.setOnClickListener(readMoreListener)
        readMoreBtn.setOnClickListener(readMoreListener)
    }

    private fun setShareOptions() {
        val shareClickListener = object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Maps the clicked view to its share type; any other view falls back to general
                // sharing.
                val shareType = when (v) {
                    generalShareBtn -> {
                        SHARE_TYPE_GENERAL
                    }
                    facebookShareBtn -> {
                        SHARE_TYPE_FACEBOOK
                    }
                    whatsappShareBtn -> {
                        SHARE_TYPE_WHATSAPP
                    }
                    else -> SHARE_TYPE_GENERAL
                }

                if (shareType > 0) {
                    val postId = videoPost.postId ?: return
                    callback.onShare(shareType, postId)
                }
            }

        }
        generalShareBtn.setOnClickListener(shareClickListener)
        facebookShareBtn.setOnClickListener(shareClickListener)
        whatsappShareBtn.setOnClickListener(shareClickListener)
    }

    private fun handleCommentsButton() {
        // The count shown comes from the post, which updateComments also writes, so a rebind keeps
        // a changed count.
        val commentsCounter = videoPost.commentsCounter
        commentsBtn.updateCounter(commentsCounter)

        commentsBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val postId = videoPost.postId ?: return
                callback.onCommentsButtonClicked(postId)
            }
        })
    }

    private fun handleThumbnail() {
        // An empty listener makes the thumbnail clickable, so taps on it are consumed with no
        // action.
        thumbnailImgVw.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })

        val thumbnail = videoPost.media?.thumbnail

        // Uses the request manager passed to bind; placeholder and error are the same drawable, so
        // a missing or failed thumbnail shows the same image.
        glideRequestManager.load(thumbnail)
            .placeholder(R.drawable.video_feed_place_holder)
            .error(R.drawable.video_feed_place_holder)
            .into(thumbnailImgVw)

    }

    private fun handleDebugUi() {
        positionTxtVw.visibility = View.GONE
    }

    /**
     * Requires a prior bind, because it reads videoPost and glideRequestManager.
     */
    fun addPlayer(player: VideoFeedPlayer) {
        logD(this, "addPlayer -> position: " + this.adapterPosition)

        this.player = player

        //set video thumbnail when adding new player instance (and this vh)
        val thumbnail = videoPost.media?.thumbnail

        if (!thumbnail.isNullOrEmpty()) {
            // An empty or null thumbnail is skipped, and the player keeps whatever thumbnail it
            // already had.
            player.setThumbnail(thumbnail!!, glideRequestManager)
        }

        //detach player from its parent if needed
        if (player.parent != null) {
            (player.parent as ViewGroup).removeView(player)
        }

        //add player to vh view
        playerContainer.removeView(player)
        playerContainer.addView(player)


        logD(this, "addPlayer -> PLAYER ADDED -> position: " + this.adapterPosition)
    }

    /**
     * Reverses addPlayer: detaches the view, drops its thumbnail and clears the field so hasPlayer
     * returns false.
     */
    fun removePlayer(player: VideoFeedPlayer) {
        logD(this, "removePlayer -> position: " + this.adapterPosition)

        //detach player from its parent if needed
        if (player.parent != null) {
            (player.parent as ViewGroup).removeView(player)
        }

        //remove from this vh container
        playerContainer.removeView(player)

        player.clearThumbnail()

        this.player = null

        logD(this, "removePlayer -> PLAYER REMOVED -> position: " + this.adapterPosition)
    }

    fun hasPlayer(): Boolean {
        return player != null
    }

    /**
     * Writes the count into the post as well, so a later bind shows it too; since commentsBtn is a
     * non-null property, the let block runs and the result is true.
     */
    fun updateComments(counter: Int): Boolean {
        logD(this, "updateComments -> position: " + this.adapterPosition + " counter: " + counter)
        videoPost.commentsCounter = counter
        commentsBtn?.let {
            it.updateCounter(counter)
            return true
        } ?: run {
            return false
        }

    }

    /**
     * Releases the player only if this holder has one; otherwise it does nothing.
     */
    fun release() {
        player?.let {
            removePlayer(it)
        }
    }

    /**
     * A timestamp from today gives "HH:mm - " followed by the relative span, while any other day
     * gives "dd.MM.yy, HH:mm - " followed by the span, both in the device's default locale.
     */
    private fun getPostTime(postTimestamp: Long): String {
        val format = if (!DateUtils.isToday(postTimestamp)) {
            SimpleDateFormat("dd.MM.yy, HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }
        val date = Date(postTimestamp)
        val formattedDate = format.format(date)
        val timespan = DateAndTimeUtil.getHebrewRelativeTimeSpan(postTimestamp)
        return "$formattedDate - $timespan"
    }

    /**
     * Each method receives the post's id, and the holder never calls one when postId is null.
     */
    interface VideoPostViewHolderCallback {
        fun onCommentsButtonClicked(postId: String)
        fun onReadMore(postId: String)
        fun onShare(shareType: Int, postId: String)
    }

    /**
     * The values passed to onShare to tell the caller which share button was tapped.
     */
    companion object {
        const val SHARE_TYPE_GENERAL = 1
        const val SHARE_TYPE_FACEBOOK = 2
        const val SHARE_TYPE_WHATSAPP = 3
    }
}
