/*
 * Shows a scrolling feed of video posts, either as a tab with a visible toolbar or, from
 * newInstanceAsActivity, opened on a chosen post with the toolbar hidden. onViewCreated reads the
 * arguments, passes the mode, post key and media index to the Koin view model, builds the recycler
 * view and adapter, and then observes the view model's result state. Each emission switches
 * between the empty view and the list, hands the playlist to the recycler view and the posts to
 * the adapter. Fragment lifecycle callbacks are forwarded to the recycler view. A result from the
 * full-screen player reports a position, which goes back to the recycler view.
 */
package com.solledex.wallahamal.ui_new.feed_video.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.RequestOptions
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.ShareUtil
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.analytics.metadata_models.PostShareMetadata
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.ui.custom.ScrollUpButton
import com.solledex.wallahamal.ui.decoration.SpaceItemDecoration
import com.solledex.wallahamal.ui_new.adapters.feed.video_feed.VideoFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.VideoPostViewHolder
import com.solledex.wallahamal.ui_new.common.base.view.NewBaseFeedFragment
import com.solledex.wallahamal.ui_new.common.base.view_state.VideoFeedResultState
import com.solledex.wallahamal.ui_new.custom.feed_recycler_view.FeedRecyclerView
import com.solledex.wallahamal.ui_new.custom.feed_recycler_view.VideoFeedRecyclerView
import com.solledex.wallahamal.ui_new.feed_video.view_model.VideoFeedViewModel
import com.solledex.wallahamal.utils.Nav
import org.koin.androidx.viewmodel.ext.android.getViewModel as getKoinViewModel
import org.koin.core.qualifier.named

class VideoFeedFragment : NewBaseFeedFragment() {

    companion object {
        private const val USE_PRE_CACHING = false

        /**
         * Argument keys written by the two factories and read back in initVideoFeedState; the
         * cameFromScheme flag is stored under its literal key.
         */
        private const val VIDEO_FEED_STATE = "videoFeedState"
        private const val SELECTED_POST_ID = "selectedPostId"
        private const val SELECTED_MEDIA_INDEX = "selectedMediaIndex"

        /**
         * Stores only the mode and the scheme flag, so selectedPostKey stays null and
         * selectedMediaIndex reads back as 0.
         */
        fun newInstanceAsTab(cameFromScheme: Boolean): VideoFeedFragment {
            val fragment = VideoFeedFragment()
            val args = Bundle()
            args.putSerializable(VIDEO_FEED_STATE, VideoFeedState.STATE_AS_TAB)
            args.putBoolean("cameFromScheme", cameFromScheme)
            fragment.arguments = args
            return fragment
        }

        /**
         * Stores the mode, the post id to open on and the media index; initVideoFeedState reads
         * all three back before the view model is configured.
         */
        fun newInstanceAsActivity(cameFromScheme: Boolean, postId: String, selectedMediaIndex: Int): VideoFeedFragment {
            val fragment = VideoFeedFragment()
            val args = Bundle()
            args.putSerializable(VIDEO_FEED_STATE, VideoFeedState.STATE_AS_ACTIVITY)
            args.putBoolean("cameFromScheme", cameFromScheme)
            args.putString(SELECTED_POST_ID, postId)
            args.putInt(SELECTED_MEDIA_INDEX, selectedMediaIndex)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The mode sets toolbar visibility, whether the scroll-up button is brought to front, and is
     * passed to the view model with the selected post.
     */
    enum class VideoFeedState {
        STATE_AS_TAB,
        STATE_AS_ACTIVITY
    }

    /**
     * Built on the first call to getViewModel, without locking, from the Koin definition
     * registered under this qualifier.
     */
    private val viewModelDelegate: Lazy<VideoFeedViewModel> = lazy(LazyThreadSafetyMode.NONE) {
        getKoinViewModel(
            qualifier = named("video_feed_vm"),
            clazz = VideoFeedViewModel::class
        )
    }

    /**
     * Assigned in onViewCreated; the lifecycle callbacks below read it, so they depend on the view
     * having been created.
     */
    private lateinit var videoFeedRecyclerView: VideoFeedRecyclerView
    private var videoFeedState: VideoFeedState = VideoFeedState.STATE_AS_TAB
    /**
     * Stays null in tab mode; set from the arguments only in activity mode.
     */
    private var selectedPostKey: String? = null
    private var selectedMediaIndex: Int = 0
    private var adapter: VideoFeedAdapter? = null

    /**
     * If no adapter exists yet, initList builds one. initList assigns the field before it calls
     * this getter, so the nested call does not recurse.
     */
    private fun getAdapter(): VideoFeedAdapter? {
        if (adapter == null) {
            initList()
        }
        return adapter
    }

    override fun getLayoutResId() = R.layout.fragment_video_feed

    override fun getViewModel(): VideoFeedViewModel = viewModelDelegate.value

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logD("VideoFeedFragment -> onViewCreated")
        // When the view is created again, the previous recycler view is released before the
        // reference is replaced.
        if (::videoFeedRecyclerView.isInitialized) {
            videoFeedRecyclerView.onDestroy()
        }
        videoFeedRecyclerView = view.findViewById(R.id.posts_list)

        // init runs its steps in order: the mode must be read before the view model params, and
        // the list must exist before observers start updating it.
        init()

        // Launched on the fragment's lifecycleScope each time the view is created; it suspends
        // until the fragment is resumed, then calls onFirstResume once for that launch.
        lifecycleScope.launchWhenResumed {
            logD("lifecycleScope.launch -> whenResumed")
            getViewModel().onFirstResume()
        }
    }

    override fun onStart() {
        super.onStart()
        logD("VideoFeedFragment -> onStart")
    }

    override fun onResume() {
        super.onResume()
        logD("VideoFeedFragment -> onResume")
        videoFeedRecyclerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        logD("VideoFeedFragment -> onPause")
        videoFeedRecyclerView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        logD("VideoFeedFragment -> onDestroy")
        videoFeedRecyclerView.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Request code 3 is treated as a result from the full-screen player; all other codes
            // go to the base class.
            3 -> {
                onVideoPlayerResult(data)
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun init() {
        initVideoFeedState()
        initViewModelParams()
        initList()
        observeLiveData()
        observeNetworkState()
    }

    private fun initVideoFeedState() {
        val extras = arguments
        if (extras != null) {
            // The cast expects the key to be present, as both factories write it. With no
            // arguments at all the default tab mode is kept, but initAsTab is not called.
            videoFeedState = extras.getSerializable(VIDEO_FEED_STATE) as VideoFeedState
            when (videoFeedState) {
                VideoFeedState.STATE_AS_TAB -> initAsTab()
                VideoFeedState.STATE_AS_ACTIVITY -> {
                    selectedPostKey = extras.getString(SELECTED_POST_ID)
                    // getInt returns 0 when the key is absent.
                    selectedMediaIndex = extras.getInt(SELECTED_MEDIA_INDEX)
                    initAsActivity()
                }
            }
        }
    }

    private fun initAsTab() {
        toolbar.visibility = View.VISIBLE
        toolbar.setTitle(1, R.string.video_feed_title)
    }

    private fun initAsActivity() {
        toolbar.visibility = View.GONE
    }

    private fun initViewModelParams() {
        getViewModel().initializeFeedParams(videoFeedState, selectedPostKey, selectedMediaIndex)
    }

    private fun initList() {
        videoFeedRecyclerView.run {
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            layoutManager = this@VideoFeedFragment.getLayoutManager()
            setHasFixedSize(true)
            // The number of off-screen item views kept without rebinding comes from the stored
            // settings.
            setItemViewCacheSize(getPrefManager().settings.viewItemsListCacheSize)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

            // getDimension returns pixels as a float and toInt truncates it, so 12.75 becomes 12.
            val spacingInPixels: Int = this@VideoFeedFragment.resources.getDimension(R.dimen.article_spacing).toInt()
            addItemDecoration(SpaceItemDecoration(spacingInPixels))

            // Near the end of the list this routes to the fragment's loadMorePosts override, which
            // notifies the base class and then the view model.
            setLoadMoreCallback(object : FeedRecyclerView.LoadMoreCallback {
                override fun loadMorePosts(timestamp: Long) {
                    this@VideoFeedFragment.loadMorePosts(timestamp)
                }
            })

            setVideoPlayerActionsCallback(object : VideoFeedRecyclerView.VideoPlayerActionsCallback {
                override fun onFullScreenClick(indexInFeed: Int, startPosition: Long) {
                    // Looks up the item at the feed index; when the adapter or the item is null,
                    // the player is not opened.
                    val videoPost = this@VideoFeedFragment.getAdapter()?.getItemByPosition(indexInFeed) as VideoPost?
                    videoPost?.let {
                        openVideoInFullScreen(it, startPosition)
                    }
                }

                override fun onAutoScrollToNextPost(fromIndex: Int, toIndex: Int) {
                    // Collapses the app bar with animation whenever the list auto-scrolls to the
                    // next post.
                    appBarLayout.setExpanded(false, true)
                }
            })
        }

        initScrollUpButton()

        // Read more opens comments at the post, while the comments button opens them scrolled to
        // the comments.
        adapter = VideoFeedAdapter(getGlideRequestManager(), object: VideoPostViewHolder.VideoPostViewHolderCallback {
            override fun onReadMore(postId: String) {
                openCommentsActivity(postId, false)
            }

            override fun onShare(shareType: Int, postId: String) {
                doShare(shareType, postId)
            }

            override fun onCommentsButtonClicked(postId: String) {
                openCommentsActivity(postId, true)
            }
        })

        // getAdapter returns the adapter assigned just above, so no second build happens here.
        videoFeedRecyclerView.adapter = getAdapter()

        getAdapter()?.setRecyclerViewPool(videoFeedRecyclerView.recycledViewPool)
    }

    private fun initScrollUpButton() {
        // The scroll-up button is brought to front only in tab mode.
        val shouldBringToFront = videoFeedState == VideoFeedState.STATE_AS_TAB
        scrollUpBtn.setRecyclerView(videoFeedRecyclerView, shouldBringToFront)
        scrollUpBtn.setCallback(object : ScrollUpButton.ScrollUpButtonCallback {
            override fun onClicked() {
                scrollToTop()
            }

            override fun onTopReached() {
                // Reaching the top clears the main tab bar badge.
                toggleMainTabBarBadge(false)
            }
        })
    }

    private fun observeLiveData() {
        // Bound to viewLifecycleOwner, so the observer is removed with the view and registered
        // again on the next onViewCreated.
        getViewModel().resultState.observe(viewLifecycleOwner, Observer {
            onLoadingStateChange(it)
            onFeedStateChange(it)
        })
    }

    private fun observeNetworkState() {
        getViewModel().networkResultState.observe(viewLifecycleOwner, Observer {
            it?.isConnected
        })
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity)
    }

    private fun getGlideRequestManager(): RequestManager {
        // The request manager follows this fragment's lifecycle, and the same drawable is shown
        // while loading and on error.
        return Glide.with(this).setDefaultRequestOptions(
            RequestOptions()
                .placeholder(R.drawable.video_feed_place_holder)
                .error(R.drawable.video_feed_place_holder)
        )
    }

    private fun onLoadingStateChange(it: VideoFeedResultState?) {
        logD("observeVideoPostsState result -> isLoading = ${it?.isLoading()}")
        // A null state is logged and otherwise ignored.
        it?.let { videoPostResultState ->
            videoFeedRecyclerView.setLoading(videoPostResultState.isLoading())
        }
    }

    private fun onFeedStateChange(it: VideoFeedResultState?) {
        logD("observeVideoPostsState result -> live feed size = ${it?.getLiveFeed()?.size} | updateScrollUpButton = ${it?.getUpdateScrollUpButton()}")
        it?.let { videoPostResultState ->
            if (videoPostResultState.isEmpty()) {
                requireView().findViewById<View>(R.id.emptyFeedView).visibility = View.VISIBLE
                videoFeedRecyclerView.visibility = View.GONE
            } else {
                requireView().findViewById<View>(R.id.emptyFeedView).visibility = View.GONE
                videoFeedRecyclerView.visibility = View.VISIBLE
            }
            // The playlist is updated before the adapter's list, and both are updated whether or
            // not the result is empty.
            videoFeedRecyclerView.updatePlaylist(videoPostResultState.getPlaylist())
            getAdapter()?.updateList(videoPostResultState.getLiveFeed())
            if (videoPostResultState.getUpdateScrollUpButton()) {
                // The scroll-up button is updated only when the state asks for it and the adapter
                // reports a first post index.
                val firstPostPosition = getAdapter()?.getFirstPostIndex()
                firstPostPosition?.let {
                    updateScrollUpButton(firstPostPosition)
                }
            }
        }
    }

    private fun openCommentsActivity(postId: String, shouldScrollToComments: Boolean) {
        val extras = Bundle()
        extras.putString("extra_post_id", postId)
        extras.putBoolean("extra_should_scroll_comments", shouldScrollToComments)
        Nav.openCommentsPostActivity(activity, extras)
    }

    private fun doShare(providerId: Int, postId: String) {
        // When the fragment has no context, nothing is sent or shared.
        val context = context ?: return
        // Provider 1 shares generally, 2 through Facebook and 3 through WhatsApp; each sends an
        // analytics event first and then shares a link with its own campaign query string. Any
        // other value does nothing.
        when (providerId) {
            1 -> {
                getAnalyticsTagManagerCore().sendEvent(GeneralEvent(
                    "GA_events",
                    PostShareMetadata("share_menu", postId, false)
                ))
                ShareUtil.share(context, ShareUtil.ShareType.HAMAL_GENERAL, Post.createShareLink(postId, "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton"), null)
            }
            2 -> {
                getAnalyticsTagManagerCore().sendEvent(GeneralEvent(
                    "GA_events",
                    PostShareMetadata("facebook", postId, false)
                ))
                ShareUtil.share(context, ShareUtil.ShareType.HAMAL_FACEBOOK, Post.createShareLink(postId, "?utm_source=facebook&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=facebook&utm_campaign=socialbutton"), null)
            }
            3 -> {
                getAnalyticsTagManagerCore().sendEvent(GeneralEvent(
                    "GA_events",
                    PostShareMetadata("whatsapp", postId, false)
                ))
                ShareUtil.share(context, ShareUtil.ShareType.HAMAL_WHATSAPP, Post.createShareLink(postId, "?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton"), null)
            }

        }
    }

    private fun openVideoInFullScreen(videoPost: VideoPost, playPosition: Long) {
        val postId = videoPost.postId
        val videoSrc = videoPost.media?.src
        val durationMillis = videoPost.media?.getDuration()
        // Passes the post id, the video source, the duration and the inline player's current
        // position; if the post has no media, the source and duration are null.
        Nav.openVideoPlayerActivityFromVideoFeed(this, postId, videoSrc, 0, false, durationMillis, playPosition, false)
    }

    private fun onVideoPlayerResult(data: Intent?) {
        logD("onVideoPlayerResult")
        // Applies the position only when the extra is present, so a result with no data leaves the
        // inline video unchanged.
        if (data != null && data.hasExtra("extra_video_position")) {
            val videoPosition = data.getLongExtra("extra_video_position", 0L)
            videoFeedRecyclerView.updatePlayingVideoProgress(videoPosition)
        }
    }

    /**
     * Left empty, so the video feed sends no scroll impressions.
     */
    override fun handleScrollImpressions() {}

    override fun loadMorePosts(lastPostTimestamp: Long) {
        logD("LoadMorePosts -> lastPostTimestamp: $lastPostTimestamp")
        // The base class is notified first, then the view model loads the page older than the
        // given timestamp.
        super.loadMorePosts(lastPostTimestamp)
        getViewModel().loadMorePosts(lastPostTimestamp)
    }

    /**
     * Expands the app bar, scrolls the list to the top with animation, hides the button and clears
     * the tab bar badge, the same result the button's onTopReached gives for the badge.
     */
    override fun scrollToTop() {
        appBarLayout.setExpanded(true,true)
        videoFeedRecyclerView.scrollToTop(true)
        scrollUpBtn.hideButton()
        toggleMainTabBarBadge(false)
    }
}
