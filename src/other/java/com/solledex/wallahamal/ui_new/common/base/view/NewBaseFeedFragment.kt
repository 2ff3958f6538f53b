/*
 * Hosts a scrolling feed of posts, sticky posts, ads and end markers, and turns user actions on
 * its cards into navigation, dialogs, analytics and event-bus messages. onViewCreated attaches the
 * view model to the view lifecycle and runs init, which binds the views and sets up the toolbar
 * and floating banner; subclasses then call setRecycleViewProperties to wire the layout manager,
 * paging scroll listener, smooth scroller and scroll-up button. Media clicks pass through a
 * content gate read from the "block_abusive_content_key" preference, then a network check, and
 * only then open a player or image viewer. Rx work is kept in compositeDisposable, which
 * onDestroyView clears.
 */
package com.solledex.wallahamal.ui_new.common.base.view

import android.graphics.Point
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar

import androidx.appcompat.widget.PopupMenu
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.ads.data.model.ads_settings.AdModel
import com.solledex.core.ads.ui.AdBuilder
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.ApplicationUtil
import com.solledex.core.utils.UiUtil
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.analytics.metadata_models.GeneralPostMetadata
import com.solledex.wallahamal.analytics.metadata_models.ImageMetadata
import com.solledex.wallahamal.analytics.metadata_models.PostDropdownMenuMetadata
import com.solledex.wallahamal.analytics.metadata_models.PostMetadata
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.koin.getPrefManager
import com.solledex.wallahamal.koin.getWallaHamalApplication
import com.solledex.wallahamal.listeners.PostsAddedListener
import com.solledex.wallahamal.listeners.bus.TabBarBadgeRequestEvent
import com.solledex.wallahamal.listeners.bus.ViolentContentSettingChangeEvent
import com.solledex.wallahamal.listeners.bus.WebCustomViewEvent
import com.solledex.wallahamal.objects.Comment
import com.solledex.wallahamal.objects.FeedEndItem
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Media
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostLocation
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.ui.activities.VideoPlayerActivity
import com.solledex.wallahamal.ui.custom.FeedScrollListener
import com.solledex.wallahamal.ui.custom.ImageViewerOverlayView
import com.solledex.wallahamal.ui.custom.ScrollUpButton
import com.solledex.wallahamal.ui.custom.imageviewer.WallaImageViewer
import com.solledex.wallahamal.ui.custom.imageviewer.listeners.OnImageChangeListener
import com.solledex.wallahamal.ui.custom.imageviewer.loader.ImageLoader
import com.solledex.wallahamal.ui.custom.layout_manager.PreCachingLayoutManager
import com.solledex.wallahamal.ui.custom.main_tab_bar.MainTabBar
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbarCallback
import com.solledex.wallahamal.ui.decoration.SpaceItemDecoration
import com.solledex.wallahamal.ui.dialogs.DialogBuilder
import com.solledex.wallahamal.ui.dialogs.DialogFactory
import com.solledex.wallahamal.ui.fragments.dialogs.DialogLocation
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.base_feed.BaseFeedAdapter
import com.solledex.wallahamal.ui_new.common.base.contracts.IMainViewListener
import com.solledex.wallahamal.ui_new.common.base.view_model.NewBaseFeedViewModel
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder
import com.solledex.wallahamal.ui_new.feed_main_new.view.NewMainFeedFragment
import com.solledex.wallahamal.ui_new.feed_video.view.VideoFeedFragment
import com.solledex.wallahamal.utils.Consts
import com.solledex.wallahamal.utils.Nav
import com.solledex.wallahamal.utils.Utils

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable

import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent

/**
 * Base for the concrete feeds; several branches check `this` against NewMainFeedFragment or
 * VideoFeedFragment to change banner, badge and scroll-idle behaviour for those two subclasses.
 */
abstract class NewBaseFeedFragment :
    Fragment(),
    PostViewHolder.PostActionsListener,
    StickyPostViewHolder.StickyPostActionsListener,
    PostsAddedListener,
    IMainViewListener {

    companion object {
        /**
         * Argument key read in sendPostMenuItemClickedEvent; if it is missing, the analytics flag
         * defaults to false.
         */
        const val CAME_FROM_SCHEME = "cameFromScheme"
        /**
         * Numerator of the smooth scroller's milliseconds-per-pixel. At densityDpi 400 the result
         * is 100 / 400 = 0.25 ms per pixel, so scrolling 1000 px takes about 250 ms.
         */
        const val SMOOTH_SCROLL_SPEED = 100F
    }

    /**
     * Supplied by the subclass; it is attached to and detached from the view lifecycle here and
     * answers network and block-writer requests.
     */
    protected abstract val viewModel: NewBaseFeedViewModel
    /**
     * Layout inflated in onCreateView; it must contain every view id that init looks up, or those
     * lookups fail.
     */
    abstract val layoutResId: Int

    /**
     * Adapter position of the first visible row, refreshed on every onScrolled; stays -1 until the
     * first scroll event.
     */
    protected var firstVisibleItemIndex = -1
    /**
     * Lazy, so it is created on first use. onDestroyView calls clear rather than dispose, which
     * leaves the container usable when the view is created again.
     */
    protected val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }
    protected val analyticsTagManagerCore: AnalyticsTagManagerCore by KoinJavaComponent.inject(
        AnalyticsTagManagerCore::class.java
    )

    /**
     * These lateinit views are assigned in init, and feedScrollListener in
     * setRecycleViewProperties; touching one before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var postsRecyclerView: RecyclerView
    lateinit var feedScrollListener: FeedScrollListener
    lateinit var toolbar: HamalToolbar
    lateinit var scrollUpBtn: ScrollUpButton
    lateinit var appBarLayout: AppBarLayout
    lateinit var progressBar: ProgressBar
    lateinit var floatingBanner: FrameLayout

    /**
     * Built in setRecycleViewProperties and reused by scrollToPosition; its last target position
     * decides whether that method expands the app bar.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(layoutResId, container, false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)

        // The view model is attached before init so it already follows viewLifecycleOwner when the
        // views get wired.
        viewModel.attachFragmentLifecycle(viewLifecycleOwner)
        init(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Mirrors the attach in onViewCreated. Clearing the disposables drops pending image-list
        // filtering, so displayImages cannot run against a destroyed view.
        viewModel.detachFragmentLifecycle(viewLifecycleOwner)
        compositeDisposable.clear()
    }

    /**
     * Called by the scroll listener whenever scrolling goes idle or starts settling, so subclasses
     * can record which items were seen.
     */
    protected abstract fun handleScrollImpressions()

    override fun onTabReselected() {
        scrollToTop()
    }

    /**
     * Binds the shared views by id and then configures the toolbar and banner. It does not set up
     * the list; subclasses must call setRecycleViewProperties after this.
     */
    fun init(v: View) {
        postsRecyclerView = v.findViewById(R.id.posts_list)
        scrollUpBtn = v.findViewById(R.id.scroll_up_btn)
        floatingBanner = v.findViewById(R.id.bottom_floating_banner_container)
        toolbar = v.findViewById(R.id.feed_toolbar)
        appBarLayout = v.findViewById(R.id.feed_app_bar)
        progressBar = v.findViewById(R.id.main_feed_progress_bar)

        // Order matters: both helpers read the lateinit fields assigned just above.
        initFeedToolbar()
        initFloatingBanner()
    }

    private fun initFeedToolbar() {
        toolbar
            .setTitle(
                2,
                R.drawable.svg_logo_white
            )
            .setBackButton(0)
            .setFeedButton(0)
            .setCallback(object: HamalToolbarCallback {
                override fun onTitleClick() {
                    scrollToTop()
                }

                override fun onBackBtnClick() {
                }

                // Does nothing once the fragment is detached, because there is no activity to
                // navigate from.
                override fun onFeedBtnClick() {
                    if (activity == null) {
                        return
                    }

                    Nav.openSecondaryFeedActivity(activity)
                }
            })

        // Tapping anywhere on the toolbar also returns to the top, not only the title.
        toolbar.setOnClickListener {
            scrollToTop()
        }
    }

    /**
     * Shows the bottom floating ad only when the fusion feature flag is on and the ad settings
     * hold an enabled floating ad; otherwise, and always for the video feed, the container is
     * hidden.
     */
    private fun initFloatingBanner() {
        if (this is VideoFeedFragment) {
            floatingBanner.visibility = View.GONE
            return
        }

        val adModel: AdModel? = getPrefManager().getAdsSettings().getAdByTypeOrNull(
            Consts.AD_MODEL_TYPE_FLOATING
        )
        val showBanner: Boolean = getPrefManager().getSettings().getFeatureFlagFusion() &&
                adModel != null &&
                adModel.isEnabled

        if (showBanner) {
            floatingBanner.visibility = View.VISIBLE

            val mediaZone = "hamal/main/"
            // showBanner being true implies adModel is non-null, which is what the `!!` relies on.
            setFloatingBannerAd(mediaZone, adModel!!)
        } else {
            floatingBanner.visibility = View.GONE
        }
    }

    /**
     * Configures postsRecyclerView and attaches the paging scroll listener, the smooth scroller
     * and the scroll-up button. It needs init to have run first. isMainList is passed to the
     * scroll-up button, and preCaching selects the layout manager.
     */
    protected open fun setRecycleViewProperties(
        isMainList: Boolean,
        preCaching: Boolean,
    ) {
        // With preCaching, the manager lays out one extra screen height beyond the viewport. On a
        // display 2340 px tall it keeps 2340 extra pixels of items laid out. If there is no
        // activity, no extra space is set.
        val manager: LinearLayoutManager = if (preCaching) {
            val preCachingManager = PreCachingLayoutManager(activity)
            activity?.let {
                val displayMetrics: Point? = UiUtil.getDisplayMetrics(
                    it
                )
                preCachingManager.setExtraLayoutSpace(displayMetrics?.y)
            }
            preCachingManager
        } else {
            LinearLayoutManager(activity)
        }

        postsRecyclerView.apply {
            // Each call gives the list a fresh, unshared view pool.
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            layoutManager = manager
            setHasFixedSize(true)
            setItemViewCacheSize(getPrefManager().getSettings().getViewItemsListCacheSize())
            (itemAnimator!! as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimension(R.dimen.article_spacing).toInt()
                )
            )
        }

        val linearLayoutManager = manager
        // FeedScrollListener is handed the same manager that was just installed, and it calls
        // loadMore when paging is needed.
        feedScrollListener = object: FeedScrollListener(linearLayoutManager) {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val layoutManager = postsRecyclerView.layoutManager
                if (layoutManager is LinearLayoutManager) {
                    firstVisibleItemIndex =
                        layoutManager.findFirstVisibleItemPosition()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only the video feed reacts to idle through onScrollIdle; other subclasses
                    // still get handleScrollImpressions below.
                    if (this@NewBaseFeedFragment is VideoFeedFragment) {
                        onScrollIdle()
                    }
                }

                // Impressions are taken both at idle and at the start of settling after a fling,
                // so one gesture can trigger them twice.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    handleScrollImpressions()
                }
            }

            // Picks the paging cursor from the adapter's last item. A Post always pages by its
            // timestamp. An ad or feed-end item pages only when its timestamp is positive, so an
            // end item with timestamp 0 stops paging. A Comment, an unknown type or a
            // non-BaseFeedAdapter adapter does nothing.
            override fun loadMore(
                page: Int,
                totalItemsCount: Int,
                recyclerView: RecyclerView
            ) {
                if ((recyclerView.adapter is BaseFeedAdapter<*>) == false) {
                    return
                }

                val adapter: BaseFeedAdapter<*> =
                    recyclerView.adapter!! as BaseFeedAdapter<*>
                val lastItem = adapter.getLastItem()

                if (lastItem is Post) {
                    val post = lastItem as Post
                    loadMorePosts(post.timestamp)
                } else if (lastItem is Comment) {
                    // A trailing comment doesn't load more items
                } else if (lastItem is BaseFeedAdItem) {
                    val adModel = lastItem as BaseFeedAdItem
                    if (adModel.timestamp > 0) {
                        loadMorePosts(adModel.timestamp)
                    }
                } else if (lastItem is FeedEndItem) {
                    val feedEndItem = lastItem as FeedEndItem
                    if (feedEndItem.timestamp > 0) {
                        loadMorePosts(feedEndItem.timestamp)
                    }
                }
            }
        }
        postsRecyclerView.addOnScrollListener(feedScrollListener)

        // Snaps the target to the top of the list and uses SMOOTH_SCROLL_SPEED / densityDpi. The
        // library default is 25 / densityDpi, so this scroller moves four times slower.
        smoothScroller = object: LinearSmoothScroller(activity?.applicationContext) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                return if (displayMetrics != null) {
                    SMOOTH_SCROLL_SPEED / displayMetrics!!.densityDpi
                } else {
                    super.calculateSpeedPerPixel(displayMetrics)
                }
            }

            override fun getVerticalSnapPreference(): Int {
                return SNAP_TO_START
            }
        }

        // The button watches the same list. Its clicks reuse scrollToTop, and reaching the top
        // clears the tab badge.
        scrollUpBtn.setRecyclerView(
            recyclerView = postsRecyclerView,
            isMainList = isMainList
        )
        scrollUpBtn.setCallback(object: ScrollUpButton.ScrollUpButtonCallback {

            override fun onClicked() {
                scrollToTop()
            }

            override fun onTopReached() {
                toggleMainTabBarBadge(false)
            }
        })
    }

    /**
     * Shows the scroll-up button and the tab badge once the first visible row is at or past
     * firstPostIndex. For example, with firstPostIndex 3 and first visible 5, both are shown; with
     * first visible 1, the button is left alone. Below that index, the badge is still raised for
     * the main feed when that fragment is not resumed.
     */
    protected open fun updateScrollUpButton(firstPostIndex: Int) {
        // The list is looked up again from the fragment's view rather than through
        // postsRecyclerView, so this needs the view to exist.
        val postsListView: RecyclerView = requireView().findViewById(R.id.posts_list)
        val layoutManager = postsListView.layoutManager as LinearLayoutManager?
        val firstVisibleItemPosition = layoutManager!!.findFirstVisibleItemPosition()

        logD("updateScrollUpButton -> firstPostIndex: $firstPostIndex -> firstVisibleItemPosition: $firstVisibleItemPosition")

        if (firstVisibleItemPosition >= firstPostIndex) {
            scrollUpBtn.showButton()

            toggleMainTabBarBadge(true)
        } else {
            if (this is NewMainFeedFragment &&
                !(this as NewMainFeedFragment).isResumed) {
                toggleMainTabBarBadge(true)
            }
        }
    }

    /**
     * Jumps straight to position 0 without animation, then expands the app bar, hides the button
     * and clears this feed's tab badge.
     */
    protected open fun scrollToTop() {
        appBarLayout.setExpanded(true)
        postsRecyclerView.scrollToPosition(0)
        scrollUpBtn.hideButton()
        toggleMainTabBarBadge(false)
    }

    /**
     * Animates to index with the shared smooth scroller. Nothing happens if
     * setRecycleViewProperties has not run or no layout manager is set.
     */
    protected fun scrollToPosition(index: Int) {
        val layoutManager: RecyclerView.LayoutManager? = postsRecyclerView.layoutManager
        if (layoutManager != null && smoothScroller != null) {
            // Compares against the previous target before it is replaced. Going from target 10 to
            // index 4 is an upward move, so the app bar expands. On the first call the target is
            // still RecyclerView.NO_POSITION (-1), so only index 0 expands it.
            if (index == 0 || index < smoothScroller!!.getTargetPosition()) {
                appBarLayout.setExpanded(true)
            }

            smoothScroller!!.setTargetPosition(index)
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    /**
     * Each branch logs a GA event with the menu action name before acting. Both content branches
     * write the block preference and then post ViolentContentSettingChangeEvent, so listeners
     * reread the new value.
     */
    private fun handleMenuItemClicked(
        post: Post,
        menuId: Int,
    ) {
        when (menuId) {
            R.id.post_dropdown_menu_allow_all_content -> {
                analyticsTagManagerCore.sendEvent(
                    GeneralEvent(
                        "GA_events",
                        PostDropdownMenuMetadata("allow_all_content")
                    )
                )
                getPrefManager().setBoolean("block_abusive_content_key", false)
                EventBus.getDefault().post(ViolentContentSettingChangeEvent())
            }
            R.id.post_dropdown_menu_block_abusive_content -> {
                analyticsTagManagerCore.sendEvent(
                    GeneralEvent(
                        "GA_events",
                        PostDropdownMenuMetadata("block_abusive_content")
                    )
                )
                getPrefManager().setBoolean("block_abusive_content_key", true)
                EventBus.getDefault().post(ViolentContentSettingChangeEvent())
            }
            R.id.post_dropdown_menu_report_abusive_content -> {
                analyticsTagManagerCore.sendEvent(
                    GeneralEvent(
                        "GA_events",
                        PostDropdownMenuMetadata("report_abusive_post")
                    )
                )
                sendAbusiveEmailToSupport(post)
            }
            R.id.post_dropdown_menu_block_writer -> {
                analyticsTagManagerCore.sendEvent(
                    GeneralEvent(
                        "GA_events",
                        PostDropdownMenuMetadata("block_writer")
                    )
                )
                viewModel.blockWriterClicked(post)
            }
        }
    }

    /**
     * Builds an HTML body, with <br/> line breaks, holding the report header, the post key, the
     * post content and the device information, and opens an email client addressed to the support
     * address from the settings.
     */
    private fun sendAbusiveEmailToSupport(post: Post) {
        val mailBody = getString(R.string.mail_abusive_report_header) + "<br/><br/>" +
                getString(R.string.mail_abusive_report_post_id) + " " + post.key + "<br/>" +
                getString(R.string.mail_abusive_report_post_content) + " " + post.content + "<br/>" +
                Utils.getDeviceInformation(context)
        Nav.openEmailClient(
            context,
            arrayOf(getPrefManager().getSettings().getSupportMail()),
            mailBody,
            getString(R.string.mail_subject)
        )
    }

    /**
     * Passes the current theme to the ad as the "app_background" property, "black" for a dark
     * theme and otherwise "white"; with no activity attached it falls back to "white". The
     * listener handles no callbacks.
     */
    private fun setFloatingBannerAd(mediaZone: String, adSettings: AdModel) {
        val properties = HashMap<String?, String?>()
        val isDarkTheme: Boolean = activity?.let { ApplicationUtil.isDarkTheme(it) } ?: false

        var appTheme = "white"
        if (isDarkTheme) {
            appTheme = "black"
        }

        properties["app_background"] = appTheme


        AdBuilder(
            getWallaHamalApplication(),
            properties
        ).registerForAdsInline(getWallaHamalApplication(),
            adSettings,
            mediaZone,
            floatingBanner,
            adListener = object : WallaAdListener() {},
        )
    }

    /**
     * Called with the paging cursor chosen in loadMore; the base version does nothing, so feeds
     * that page must override it.
     */
    protected open fun loadMorePosts(lastPostTimeStamp: Long) {

    }

    protected open fun loadMoreAds(lastAdTimeStamp: Long) {

    }

    protected open fun loadMoreComments(lastCommentTimeStamp: Long) {

    }

    /**
     * Called only for VideoFeedFragment when scrolling stops; empty in the base.
     */
    protected open fun onScrollIdle() {

    }

    /**
     * Maps the subclass to its tab: HOME for the main feed, VIDEO_FEED for the video feed, and
     * null for any other subclass. The event is posted even when the tab is null.
     */
    protected open fun toggleMainTabBarBadge(show: Boolean) {
        var badgeTab: MainTabBar.Tab? = null

        if (this is NewMainFeedFragment) {
            badgeTab = MainTabBar.Tab.HOME
        } else if (this is VideoFeedFragment) {
            badgeTab = MainTabBar.Tab.VIDEO_FEED
        }

        EventBus.getDefault().post(
            TabBarBadgeRequestEvent(
                badgeTab = badgeTab,
                show = show
            )
        )
    }

    /**
     * Passes the web view's fullscreen view and its callback on the event bus, since showing them
     * is left to a bus subscriber rather than this fragment.
     */
    override fun onShowWebCustomView(
        view: View?,
        callback: WebChromeClient.CustomViewCallback?
    ) {
        logD("onShowWebCustomView")
        EventBus.getDefault().post(
            WebCustomViewEvent(
                WebCustomViewEvent.WebCustomViewEventAction.SHOW_WEB_CUSTOM_VIEW,
                view = view,
                customViewCallback = callback
            )
        )
    }

    override fun onHideWebCustomView() {
        logD("onHideWebCustomView")
        EventBus.getDefault().post(
            WebCustomViewEvent(
                WebCustomViewEvent.WebCustomViewEventAction.HIDE_WEB_CUSTOM_VIEW
            )
        )
    }

    override fun onLocationClicked(location: PostLocation?) {
        logD("onLocationClicked")
        DialogLocation.getInstance(location)
            .show(childFragmentManager, "locationDialog")
    }

    override fun onWriterClicked(writer: Writer) {
        logD("onWriterClicked")
        // System users never open a writer feed. isWriterPostsFeed returns false here, so only
        // that system-user check decides.
        if (!isWriterPostsFeed() && !FirebaseDataBaseManager.isHamalSystemUser(writer.uid)) {
            Nav.openWriterPostsActivity(
                activity,
                writer.name,
                writer.uid
            )
        }
    }

    override fun onPostRendered(post: Post?) {
        logD("onPostRendered")
    }

    override fun onMenuItemClicked(
        post: Post,
        view: ImageView,
    ) {
        logD("onMenuItemClicked")
        // The menu opens first and the impression event is sent right after, whatever item the
        // user then picks.
        createPopupMenu(post, view)
        sendPostMenuItemClickedEvent(post)
    }

    override fun onPostVideoClicked(
        video: Media,
        post: Post,
        indexInPost: Int,
    ) {
        logD("onPostVideoClicked")
        // Blocking defaults to off. The video plays at once when blocking is off or the media is
        // not flagged violent; otherwise it plays only after the user confirms the dialog.
        val isAbusiveContentAllowed =
            !getPrefManager().getBoolean("block_abusive_content_key", false)
        if (isAbusiveContentAllowed || !video.violence) {
            handlePostVideoClicked(
                post,
                video.src,
                indexInPost,
                video.duration
            )
        } else {
            createShowAbusiveContentDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handlePostVideoClicked(
                        post,
                        video.src,
                        indexInPost,
                        video.duration
                    )
                }
            })
        }
    }

    override fun onStickyPostRendered(stickyPost: StickyPost?) {
        logD("onStickyPostRendered")
    }

    override fun onStickyPostVideoClicked(
        video: Media,
        postId: String,
        indexInPost: Int,
    ) {
        logD("onStickyPostVideoClicked")
        // Same gate as onPostVideoClicked, but it keeps only the sticky post's id and opens the
        // player in sticky mode.
        val isAbusiveContentAllowed =
            !getPrefManager().getBoolean("block_abusive_content_key", false)
        if (isAbusiveContentAllowed || !video.violence) {
            handleStickyPostVideoClicked(
                postId,
                video.src,
                indexInPost,
                video.duration
            )
        } else {
            createShowAbusiveContentDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handleStickyPostVideoClicked(
                        postId,
                        video.src,
                        indexInPost,
                        video.duration
                    )
                }
            })
        }
    }

    override fun onFirstPostsAdded() {
        logD("onFirstPostsAdded")
    }

    override fun onNetworkError() {
        logD("onNetworkError")
        // A null listener means the dialog offers no retry action.
        createNetworkErrorDialog(null)
    }

    override fun onImageClicked(
        mediaList: List<Media>,
        clickedMedia: Media,
        postId: String,
        isStickyPost: Boolean,
        clickedImageView: ImageView,
    ) {
        logD("onImageClicked")
        // Same content gate as for videos, applied to the clicked image's own violence flag rather
        // than to the whole gallery.
        val isAbusiveContentAllowed =
            !getPrefManager().getBoolean("block_abusive_content_key", false)
        if (isAbusiveContentAllowed || !clickedMedia.violence) {
            handleImageClicked(
                mediaList,
                clickedMedia,
                postId,
                isStickyPost,
                clickedImageView
            )
        } else {
            createShowAbusiveContentDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handleImageClicked(
                        mediaList,
                        clickedMedia,
                        postId,
                        isStickyPost,
                        clickedImageView
                    )
                }
            })
        }
    }

    override fun onHashTagClicked(
        hashtag: HashTag,
        postId: String?,
        isStickyPost: Boolean,
    ) {
        logD("onHashTagClicked")
        if (activity == null) {
            return
        }
        // Sends the new-style event and also the legacy one; the legacy call does nothing unless a
        // subclass overrides sendOldAnalyticsEvent.
        sendAnalyticsEvent(GeneralEvent(
            "GA_events",
            "click",
            "hashtag",
            GeneralPostMetadata(postId, isStickyPost)
        ))
        sendOldAnalyticsEvent("post", "click", "hashtag")
        Nav.openHashTagActivity(
            activity,
            hashtag.displayName,
            hashtag.uid
        )
    }

    private fun handleVideoClicked(
        postId: String,
        videoUrl: String,
        indexInPost: Int,
        mediaDuration: String,
    ) {
        logD("handleVideoClicked")
        if (activity == null) {
            return
        }
        if (viewModel.isNetworkConnected()) {
            Nav.openVideoPlayerActivity(
                activity,
                postId,
                videoUrl,
                indexInPost,
                false,
                mediaDuration,
                true
            )
        } else {
            createNetworkErrorDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handleVideoClicked(
                        postId,
                        videoUrl,
                        indexInPost,
                        mediaDuration
                    )
                }
            })
        }
    }

    /**
     * Opens the player for a regular post. When offline, it shows an error dialog whose action
     * calls this method again with the same arguments, so a retry rechecks the network.
     */
    private fun handlePostVideoClicked(
        post: Post,
        videoUrl: String,
        indexInPost: Int,
        mediaDuration: String,
    ) {
        logD("handlePostVideoClicked")
        if (activity == null) {
            return
        }
        if (viewModel.isNetworkConnected()) {
            // The post goes out as a sticky event before the activity starts, so
            // VideoPlayerActivity can receive it after it subscribes; EventBus keeps sticky events
            // until they are removed.
            EventBus.getDefault().postSticky(VideoPlayerActivity.PostData(post))
            Nav.openVideoPlayerActivity(
                activity,
                post.key,
                videoUrl,
                indexInPost,
                false,
                mediaDuration,
                true
            )
        } else {
            createNetworkErrorDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handlePostVideoClicked(
                        post,
                        videoUrl,
                        indexInPost,
                        mediaDuration
                    )
                }
            })
        }
    }

    /**
     * Same network check and retry as handlePostVideoClicked, but nothing is posted on the bus and
     * the sticky flag passed to the player is true.
     */
    private fun handleStickyPostVideoClicked(
        postId: String,
        videoUrl: String,
        indexInPost: Int,
        videoDuration: String,
    ) {
        logD("handleStickyPostVideoClicked")
        if (activity == null) {
            return
        }
        if (viewModel.isNetworkConnected()) {
            Nav.openVideoPlayerActivity(
                activity,
                postId,
                videoUrl,
                indexInPost,
                true,
                videoDuration,
                true
            )
        } else {
            createNetworkErrorDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handleStickyPostVideoClicked(
                        postId,
                        videoUrl,
                        indexInPost,
                        videoDuration
                    )
                }
            })
        }
    }

    /**
     * Unlike the video handlers, this does not check for a detached activity itself; displayImages
     * does that check after filtering.
     */
    private fun handleImageClicked(
        mediaList: List<Media>,
        clickedMedia: Media,
        postId: String,
        isStickyPost: Boolean,
        clickedImageView: ImageView,
    ) {
        logD("handleImageClicked")
        if (viewModel.isNetworkConnected()) {
            filterList(
                mediaList,
                clickedMedia,
                postId,
                isStickyPost,
                clickedImageView
            )
        } else {
            createNetworkErrorDialog(object :
                DialogBuilder.OnClickListener {
                override fun onClick() {
                    handleImageClicked(
                        mediaList,
                        clickedMedia,
                        postId,
                        isStickyPost,
                        clickedImageView
                    )
                }
            })
        }
    }

    /**
     * Keeps only media of type "image" with a non-empty source, in their original order, and hands
     * the result to displayImages. Errors go to Crashlytics and no viewer is shown.
     */
    private fun filterList(mediaList: List<Media>, clickedMedia: Media, postId: String,
                           isStickyPost: Boolean, clickedImageView: ImageView) {

        compositeDisposable.add(
            Observable.fromIterable(mediaList)
                .filter { media ->
                    !media.src.isNullOrEmpty() && (media.type == "image")
                }
                .toList()
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe({ filteredList ->
                               displayImages(clickedMedia, postId, isStickyPost, filteredList)
                           }, {error ->
                    if (error != null) {
                        FirebaseCrashlytics.getInstance().recordException(error)
                    }
                })
        )
    }

    private fun displayImages(
        clickedMedia: Media, postId: String, isStickyPost: Boolean, filteredList: List<Media>
    ) {
        if (activity == null) {
            return
        }

        // The viewer opens at the clicked image's index within the filtered list. For example,
        // with media [video, imageA, imageB] and imageB clicked, the list becomes [imageA, imageB]
        // and startPosition is 1.
        val startPosition: Int = filteredList.indexOf(clickedMedia)

        analyticsTagManagerCore.sendEvent(
            GeneralEvent(
                "GA_events",
                "click",
                "image",
                ImageMetadata(postId, startPosition, isStickyPost)
            )
        )

        val images = ArrayList<String?>()
        for (media in filteredList) {
            images.add(media.src)
        }

        // The overlay gets the post id for sharing and the caption of the start image; the change
        // listener below keeps the caption in step with swiping.
        val overlayView: ImageViewerOverlayView = ImageViewerOverlayView(activity)
        overlayView.setPostIdForSharing(postId)
        overlayView.setImageDescription(filteredList[startPosition].description)

        val imageViewer = WallaImageViewer.Builder<String>(
            activity,
            images,
            object : ImageLoader<String> {
                override fun loadImage(
                    view: ImageView?,
                    item: String?,
                ) {
                    // Images load through Glide, scoped to the host activity.
                    Glide.with(requireActivity())
                        .load(item)
                        .into(view!!)
                }
            }
        ).withOverlayView(overlayView)
            .withBackgroundColorResource(R.color.black)
            .withHiddenStatusBar(false)
            .withStartPosition(startPosition)
            .allowZooming(true)
            .allowSwipeToDismiss(true)
            .withImageChangeListener(object : OnImageChangeListener {
                override fun onImageChange(position: Int) {
                    overlayView.setImageDescription(filteredList[position].description)
                }
            })
            .build()

        // The overlay is given the built viewer after build, because the overlay has to be created
        // before the builder can take it.
        overlayView.setView(imageViewer)
        imageViewer.show()
    }

    /**
     * Shows the confirmation dialog for violent media; the listener runs the original action if
     * the user accepts. Nothing shows once the fragment is detached.
     */
    private fun createShowAbusiveContentDialog(
        onClickListener: DialogBuilder.OnClickListener,
    ) {
        logD("createShowAbusiveContentDialog")
        if (activity == null) {
            return
        }
        DialogFactory.getInstance()
            .createShowAbusiveContentDialog(activity, onClickListener)
            .show(childFragmentManager)
    }

    /**
     * Used both for plain network errors, with a null listener, and for retry prompts that rerun
     * the failed action.
     */
    private fun createNetworkErrorDialog(onClickListener: DialogBuilder.OnClickListener?) {
        logD("createNetworkErrorDialog")
        if (activity == null) {
            return
        }
        DialogFactory.getInstance()
            .createNetworkErrorDialog(activity, onClickListener)
            .show(childFragmentManager)
    }

    private fun isWriterPostsFeed(): Boolean {
        return false
    }

    /**
     * Inflates the post menu and adjusts it per post. Block writer is hidden for the signed-in
     * user's own posts and for system users. Exactly one of "allow all content" and "block abusive
     * content" is made visible, the opposite of the current preference value.
     */
    private fun createPopupMenu(
        post: Post,
        view: ImageView,
    ) {
        if (activity == null) {
            return
        }
        val popupMenuView = PopupMenu(
            activity!!,
            view
        )
        popupMenuView.menuInflater.inflate(
            R.menu.post_dropdown_menu,
            popupMenuView.menu
        )
        val firebaseAuth = FirebaseAuth.getInstance()
        if (firebaseAuth.currentUser != null) {
            if (firebaseAuth.currentUser!!.uid == post.writer.uid) {
                popupMenuView.menu.findItem(R.id.post_dropdown_menu_block_writer)
                    .isVisible = false
            }
        }
        if (FirebaseDataBaseManager.isHamalSystemUser(post.writer.uid)) {
            popupMenuView.menu.findItem(R.id.post_dropdown_menu_block_writer)
                .isVisible = false
        }
        if (getPrefManager().getBoolean(
                "block_abusive_content_key",
                false
            )
        ) {
            popupMenuView.menu.findItem(R.id.post_dropdown_menu_allow_all_content)
                .isVisible = true
        } else {
            popupMenuView.menu.findItem(R.id.post_dropdown_menu_block_abusive_content)
                .isVisible = true
        }
        // Returning true marks the click as handled by this listener.
        popupMenuView.setOnMenuItemClickListener { item: MenuItem ->
            handleMenuItemClicked(post, item.itemId)
            true
        }
        popupMenuView.show()
    }

    /**
     * Records that the post menu was shown, together with whether the fragment was opened with
     * CAME_FROM_SCHEME set.
     */
    protected open fun sendPostMenuItemClickedEvent(post: Post) {
        var cameFromSchema = false
        if (arguments != null) {
            cameFromSchema = arguments!!.getBoolean(CAME_FROM_SCHEME, false)
        }
        analyticsTagManagerCore.sendEvent(
            GeneralEvent(
                "GA_events",
                "impression",
                "post_actions_menu",
                PostMetadata(post, cameFromSchema)
            )
        )
    }

    protected open fun sendAnalyticsEvent(event: GeneralEvent) {
        analyticsTagManagerCore.sendEvent(event)
    }

    /**
     * The base version discards legacy events; subclasses override it to send them.
     */
    protected open fun sendOldAnalyticsEvent(
        category: String,
        eventAction: String,
        event: String,
    ) {}

    /**
     * Returns false, meaning this fragment does not handle back presses.
     */
    override fun handleBackPressed(): Boolean {
        return false
    }
}
