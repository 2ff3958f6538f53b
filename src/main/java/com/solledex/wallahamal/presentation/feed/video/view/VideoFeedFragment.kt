/*
 * Shows a vertical feed of video posts, either as a tab with a titled toolbar or as the content of
 * a screen opened for one selected post, with the mode read from the fragment arguments. When the
 * view is created, the arguments are read and passed to the view model, the recycler view and its
 * adapter are built, and observers are attached to the view model's result state. Each result
 * state toggles the empty view, updates the recycler view's playlist before the adapter's list,
 * and may reposition the scroll-up button. Fragment lifecycle calls are forwarded to the recycler
 * view. Adapter and player callbacks open comments, share links or full-screen playback, and a
 * position returned from full-screen playback is applied to the playing video.
 */
package com.solledex.wallahamal.presentation.feed.video.view

import android.content.Intent
import android.os.Bundle
import android.view.View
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
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.utils.Nav
import com.solledex.wallahamal.data.analytics.metadata_models.PostShareMetadata
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.VideoPost
import com.solledex.wallahamal.presentation.base.view.NewBaseFeedFragment
import com.solledex.wallahamal.presentation.base.view_state.VideoFeedResultState
import com.solledex.wallahamal.presentation.custom.item_decoration.SpaceItemDecoration
import com.solledex.wallahamal.presentation.custom.widgets.feed_recycler_view.FeedRecyclerView
import com.solledex.wallahamal.presentation.custom.widgets.feed_recycler_view.VideoFeedRecyclerView
import com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button.ScrollUpButton
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.VideoFeedAdapter
import com.solledex.wallahamal.presentation.feed.video.video_feed_adapter.view_holders.VideoPostViewHolder
import com.solledex.wallahamal.presentation.feed.video.view_model.VideoFeedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class VideoFeedFragment : NewBaseFeedFragment() {

    /**
     * Chooses how the fragment presents itself. STATE_AS_TAB shows the toolbar and puts the
     * scroll-up button in tab mode. STATE_AS_ACTIVITY hides the toolbar and also supplies a
     * selected post key and media index to the view model.
     */
    enum class VideoFeedState {
        STATE_AS_TAB,
        STATE_AS_ACTIVITY
    }

    companion object {
        /**
         * Bundle keys shared by the two factories and initVideoFeedState. The "cameFromScheme" key
         * is written as a literal rather than through a constant.
         */
        private const val VIDEO_FEED_STATE = "videoFeedState"
        private const val SELECTED_POST_ID = "selectedPostId"
        private const val SELECTED_MEDIA_INDEX = "selectedMediaIndex"
        /**
         * Passed to the full-screen player as its pre-caching flag, so every full-screen open from
         * this feed is requested with the flag false.
         */
        private const val USE_PRE_CACHING = false

        /**
         * A tab instance stores only the mode and the scheme flag, so selectedPostKey stays null
         * and selectedMediaIndex stays 0 when the arguments are read.
         */
        fun newInstanceAsTab(cameFromScheme: Boolean): VideoFeedFragment {
            return VideoFeedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(VIDEO_FEED_STATE, VideoFeedState.STATE_AS_TAB)
                    putBoolean("cameFromScheme", cameFromScheme)
                }
            }
        }

        /**
         * An activity instance also stores the post id and media index. initVideoFeedState reads
         * them only when the state is STATE_AS_ACTIVITY.
         */
        fun newInstanceAsActivity(
            cameFromScheme: Boolean,
            postId: String,
            selectedMediaIndex: Int
        ): VideoFeedFragment {
            return VideoFeedFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(VIDEO_FEED_STATE, VideoFeedState.STATE_AS_ACTIVITY)
                    putBoolean("cameFromScheme", cameFromScheme)
                    putString(SELECTED_POST_ID, postId)
                    putInt(SELECTED_MEDIA_INDEX, selectedMediaIndex)
                }
            }
        }
    }

    /**
     * Resolved through Koin with the "video_feed_vm" qualifier. The override below hands this same
     * instance to the base class.
     */
    private val videoFeedViewModel: VideoFeedViewModel by viewModel(named("video_feed_vm"))
    override fun getViewModel(): VideoFeedViewModel = videoFeedViewModel

    /**
     * These defaults stay in effect when arguments is null, because initVideoFeedState returns
     * early in that case.
     */
    private var videoFeedState: VideoFeedState = VideoFeedState.STATE_AS_TAB
    private var selectedPostKey: String? = null
    private var selectedMediaIndex: Int = 0


    private lateinit var videoFeedRecyclerView: VideoFeedRecyclerView

    // Lazily initializes the list (and the adapter) on first access
    private var adapter: VideoFeedAdapter? = null
        get() {
            // Reading adapter while the field is null runs initList, which assigns a new
            // VideoFeedAdapter before returning. initList uses the lateinit videoFeedRecyclerView,
            // so this path must not run before onViewCreated has assigned it.
            if (field == null) {
                initList()
            }
            return field
        }

    override fun getLayoutResId(): Int = R.layout.fragment_video_feed

    override fun handleScrollImpressions() {
        // No implementation needed here.
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logD("VideoFeedFragment -> onViewCreated")

        // Must be assigned before init() and before onResume, onPause or onDestroyView run,
        // because all of them use this lateinit field.
        videoFeedRecyclerView = view.findViewById(R.id.posts_list)

        init()
        // launchWhenResumed suspends the block until the lifecycle reaches RESUMED, so
        // onFirstResume runs once for each onViewCreated, on the first resume after that point.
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
        // Forwarded so the recycler view can react when the fragment becomes active.
        videoFeedRecyclerView.onResume()
    }

    override fun onPause() {
        super.onPause()
        logD("VideoFeedFragment -> onPause")
        // Paired with onResume above, so the recycler view also learns when the fragment stops
        // being active.
        videoFeedRecyclerView.onPause()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, so the recycler view is torn down while the fragment's
        // view still exists.
        videoFeedRecyclerView.onDestroy()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        logD("VideoFeedFragment -> onDestroy")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results with request code 3 go to onVideoPlayerResult whatever their resultCode is. All
        // other results go to the base class.
        if (requestCode == 3) {
            onVideoPlayerResult(data)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The order matters. The feed state must be read first, because the view model params and
     * initScrollUpButton both depend on it. The list and adapter must exist before the observers
     * are attached, so a delivered state always finds an adapter to update.
     */
    private fun init() {
        initVideoFeedState()
        initViewModelParams()
        initList()
        observeLiveData()
        observeNetworkState()
    }

    private fun initVideoFeedState() {
        val arguments = this.arguments ?: return

        // When arguments are present they must contain VIDEO_FEED_STATE, because this cast is to a
        // non-null type.
        videoFeedState = arguments.getSerializable(VIDEO_FEED_STATE) as VideoFeedState
        when (videoFeedState) {
            VideoFeedState.STATE_AS_TAB -> initAsTab()
            VideoFeedState.STATE_AS_ACTIVITY -> {
                selectedPostKey = arguments.getString(SELECTED_POST_ID)
                selectedMediaIndex = arguments.getInt(SELECTED_MEDIA_INDEX)
                initAsActivity()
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

    /**
     * Provide params to feed VM
     */
    private fun initViewModelParams() {
        // In tab mode this passes a null key and index 0. In activity mode it passes the values
        // read from the arguments.
        getViewModel().initializeFeedParams(videoFeedState, selectedPostKey, selectedMediaIndex)
    }

    /**
     * Init feed list to show videos from [VideoFeedViewModel.videoPostsList]
     */
    private fun initList() {
        videoFeedRecyclerView.apply {
            setRecycledViewPool(
                RecyclerView.RecycledViewPool()) // initialize recycledView pool before set recyclerView items
            layoutManager = this@VideoFeedFragment.getLayoutManager()
            setHasFixedSize(true)
            // The item view cache size is read from prefManager settings once, when the list is
            // initialized.
            setItemViewCacheSize(prefManager.settings.viewItemsListCacheSize)
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            val spaceDecoration =
                SpaceItemDecoration(this@VideoFeedFragment.resources.getDimension(R.dimen.article_spacing).toInt())
            addItemDecoration(spaceDecoration)
            // Load-more requests go through the fragment's own loadMorePosts override, so both the
            // base class and the view model receive them.
            setLoadMoreCallback(object : FeedRecyclerView.LoadMoreCallback {
                override fun loadMorePosts(lastVisiblePostTimeStamp: Long) {
                    this@VideoFeedFragment.loadMorePosts(lastVisiblePostTimeStamp)
                }
            })
            setVideoPlayerActionsCallback(object :
                VideoFeedRecyclerView.VideoPlayerActionsCallback {
                override fun onFullScreenClick(indexInFeed: Int, startPosition: Long) {
                    // indexInFeed is used as an adapter position. If no item is returned there,
                    // the full-screen open is skipped.
                    val videoPost =
                        this@VideoFeedFragment.adapter?.getItemByPosition(indexInFeed) as VideoPost?
                    videoPost?.let {
                        openVideoInFullScreen(it, startPosition)
                    }
                }

                // Only collapses the app bar with animation. Neither index is used here.
                override fun onAutoScrollToNextPost(currentIndex: Int, indexOfNextVideoToPlay: Int) {
                    // collapse appbar layout
                    appBarLayout.setExpanded(false, true)
                }
            })
        }

        initScrollUpButton()

        // The adapter loads thumbnails through the placeholder-configured Glide manager.
        // onReadMore opens comments without scrolling down to them, while the comments button
        // opens them scrolled down.
        adapter = VideoFeedAdapter(getGlideRequestManager(), object : VideoPostViewHolder.VideoPostViewHolderCallback {

            override fun onReadMore(postId: String, commentsCounter: Int) {
                openCommentsActivity(postId, false, commentsCounter)
            }

            override fun onShare(type: Int, postId: String) {
                doShare(type, postId)
            }

            override fun onCommentsButtonClicked(postId: String, commentsCounter: Int) {
                openCommentsActivity(postId, true, commentsCounter)
            }
        })
        videoFeedRecyclerView.adapter = adapter
        // Gives the adapter the same view pool that was set on the recycler view at the start of
        // initList.
        adapter?.setRecyclerViewPool(videoFeedRecyclerView.recycledViewPool)
    }

    private fun initScrollUpButton() {
        // The second argument is true only in tab mode.
        scrollUpBtn.setRecyclerView(
            videoFeedRecyclerView,
            videoFeedState == VideoFeedState.STATE_AS_TAB
        )
        // A click scrolls to the top and may show an interstitial ad. Reaching the top clears the
        // main tab bar badge.
        scrollUpBtn.setCallback(object : ScrollUpButton.ScrollUpButtonCallback {
            override fun onClicked() {
                scrollToTop()
                showInterstitialAdIfAvailable()
            }

            override fun onTopReached() {
                toggleMainTabBarBadge(false)
            }
        })
    }

    private fun observeLiveData() {
        // Each emission applies the loading flag first and then the feed contents, both taken from
        // the same state object.
        getViewModel().getResultState().observe(viewLifecycleOwner, {
            onLoadingStateChange(it)
            onFeedStateChange(it)
        })
    }

    private fun observeNetworkState() {
        getViewModel().networkResultState.observe(viewLifecycleOwner, {
            it?.isConnected
        })
    }

    private fun getLayoutManager(): RecyclerView.LayoutManager {
        return LinearLayoutManager(activity) // normal vertical list
    }

    /**
     * video thumbnails for video feed [Glide]
     */
    private fun getGlideRequestManager(): RequestManager {
        // The same drawable is used both while loading and on error, so a failed thumbnail looks
        // the same as one that is still loading.
        val options = RequestOptions()
            .placeholder(R.drawable.video_feed_place_holder)
            .error(R.drawable.video_feed_place_holder)
        return Glide.with(this).setDefaultRequestOptions(options)
    }

    /**
     * Observe live data result state
     * @param result
     */
    private fun onLoadingStateChange(result: VideoFeedResultState?) {
        logD("observeVideoPostsState result -> isLoading = ${result?.isLoading}")
        // A null state is ignored, which leaves the loading indicator as it was.
        result?.let {
            videoFeedRecyclerView.setLoading(it.isLoading)
        }
    }

    /**
     * Observe live data feed result state
     * @param result
     *
     * 1) Toggle between empty view and feed according to case
     * 2) Update playlist of videos
     * 3) Update feed adapter
     */
    private fun onFeedStateChange(result: VideoFeedResultState?) {
        logD("observeVideoPostsState result -> live feed size = ${result?.liveFeed?.size} | updateScrollUpButton = ${result?.updateScrollUpButton}")
        result?.let {
            // The isEmpty flag decides which of the two views is visible. This requires
            // emptyFeedView to be present in fragment_video_feed.
            if (it.isEmpty) {
                view?.findViewById<View>(R.id.emptyFeedView)!!.visibility = View.VISIBLE
                videoFeedRecyclerView.visibility = View.GONE
            } else {
                view?.findViewById<View>(R.id.emptyFeedView)!!.visibility = View.GONE
                videoFeedRecyclerView.visibility = View.VISIBLE
            }
            videoFeedRecyclerView.updatePlaylist(result.playlist) // update playlist first
            adapter?.updateList(result.liveFeed)
            if (result.updateScrollUpButton) {
                // If the adapter reports no first post index, the scroll-up button is left
                // unchanged.
                adapter?.getFirstPostIndex()?.let { firstVideoPostIndex ->
                    updateScrollUpButton(firstVideoPostIndex)
                }
            }
        }
    }

    /**
     * Open comments activity [CommentsPostActivity] with bundle extras
     * @param postId The selected post id for comments of this post
     * @param shouldScrollComments
     * If comments button was clicked or not, so if come from comments button, should scroll down the activity
     * to show comments.
     */
    private fun openCommentsActivity(
        postId: String?,
        shouldScrollComments: Boolean,
        commentsCounter: Int
    ) {
        // postId can be null, in which case a null value is stored under "extra_post_id".
        val extras: Bundle = Bundle().apply {
            putString("extra_post_id", postId)
            putBoolean("extra_should_scroll_comments", shouldScrollComments)
            putInt("extra_current_post_comments_counter", commentsCounter)
        }
        Nav.openCommentsPostActivity(activity, extras)
    }

    /**
     * Share post with type and post id
     */
    private fun doShare(type: Int, postId: String) {
        // If the fragment has no context, nothing is shared and no analytics event is sent.
        context?.let { context ->
            val shareType: ShareUtil.ShareType
            val shareLink: String
            // Type 1 maps to HAMAL_GENERAL, 3 to HAMAL_WHATSAPP and 2 to HAMAL_FACEBOOK, each with
            // its own UTM query appended to the share link. Any other type returns before any
            // analytics or sharing. Each handled type sends a "GA_events" event before the link is
            // built.
            when (type) {
                1 -> {
                    val postShareMetadata = PostShareMetadata("share_menu", postId, false)
                    analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", postShareMetadata))
                    shareType = ShareUtil.ShareType.HAMAL_GENERAL
                    val generalUtmTags =
                        "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton"
                    shareLink = Post.createShareLink(postId, generalUtmTags)
                }
                3 -> {
                    val postShareMetadata = PostShareMetadata("whatsapp", postId, false)
                    analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", postShareMetadata))
                    shareType = ShareUtil.ShareType.HAMAL_WHATSAPP
                    val whatsUpUtmTags =
                        "?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton"
                    shareLink = Post.createShareLink(postId, whatsUpUtmTags)
                }
                2 -> {
                    val postShareMetadata = PostShareMetadata("facebook", postId, false)
                    analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", postShareMetadata))
                    shareType = ShareUtil.ShareType.HAMAL_FACEBOOK
                    val facebookUtmTags =
                        "?utm_source=facebook&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=facebook&utm_campaign=socialbutton"
                    shareLink = Post.createShareLink(postId, facebookUtmTags)
                }
                else -> return
            }
            ShareUtil.share(context, shareType, shareLink, null)
        }
    }

    /**
     * Open [VideoPlayerActivity] with given [videoPost] and [startPosition] (playback start position in ms)
     */
    private fun openVideoInFullScreen(videoPost: VideoPost, startPosition: Long) {
        // If media is null, both the source and the duration are passed as null. startPosition is
        // the playback position in milliseconds reported by the recycler view.
        Nav.openVideoPlayerActivityFromVideoFeed(
            this,
            videoPost.postId,
            videoPost.media?.src,
            0,
            USE_PRE_CACHING,
            videoPost.media?.duration,
            startPosition,
            false
        )
    }

    /**
     * Handle video position result from [VideoPlayerActivity]:
     * continue to play the video with updated position value
     */
    private fun onVideoPlayerResult(data: Intent?) {
        logD("onVideoPlayerResult")
        // The playing video's progress is updated only when the intent carries
        // "extra_video_position". A null intent or a missing extra leaves playback unchanged.
        data?.let { intent ->
            if (intent.hasExtra("extra_video_position")) {
                val videoPosition = intent.getLongExtra(
                    "extra_video_position", 0
                )
                videoFeedRecyclerView.updatePlayingVideoProgress(videoPosition)
            }
        }
    }

    override fun loadMorePosts(lastVisiblePostTimeStamp: Long) {
        logD("LoadMorePosts -> lastPostTimestamp: $lastVisiblePostTimeStamp")
        // The base class handles the request before the view model is asked for posts older than
        // the given timestamp.
        super.loadMorePosts(lastVisiblePostTimeStamp)
        getViewModel().loadMorePosts(lastVisiblePostTimeStamp)
    }

    override fun scrollToTop() {
        // Expands the app bar, scrolls the list to the top with animation, hides the scroll-up
        // button and clears the tab bar badge. A click on the scroll-up button also goes through
        // this method.
        appBarLayout.setExpanded(true, true)
        videoFeedRecyclerView.scrollToTop(true)
        scrollUpBtn.hideButton()
        toggleMainTabBarBadge(false)
    }
}
