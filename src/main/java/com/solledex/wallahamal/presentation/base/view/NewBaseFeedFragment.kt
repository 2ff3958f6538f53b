/*
 * Base feed screen that sets up a post list and reacts to taps on posts, sticky posts, images,
 * videos, hashtags, writers, locations and post menus. A subclass supplies the layout and view
 * model, and must call setRecycleViewProperties to configure the RecyclerView, its scroll
 * listener, smooth scroller and scroll-up button. Scroll events drive impression handling and
 * paging: the type of the adapter's last item decides whether loadMorePosts runs. Taps on violent
 * media can first pass through a confirmation dialog when the stored abusive-content flag is on,
 * then through a network check whose error dialog retries the same action. Other screens learn of
 * badge, web-view, violent-setting and pause changes through events posted on the default
 * EventBus.
 */
package com.solledex.wallahamal.presentation.base.view

import android.content.Intent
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
import com.facebook.ads.Ad
import com.facebook.ads.AdError
import com.facebook.ads.InterstitialAdListener
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.solledex.core.ads.data.model.ads_settings.AdModel
import com.solledex.core.ads.ui.AdBuilder
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder
import com.solledex.core.analytics.AnalyticsTagManagerCore
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.rx.RxUtils
import com.solledex.core.utils.ApplicationUtil
import com.solledex.core.utils.UiUtil
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.app.koin.wallaHamalApplication
import com.solledex.wallahamal.app.utils.Consts
import com.solledex.wallahamal.app.utils.Nav
import com.solledex.wallahamal.app.utils.Utils
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralPostMetadata
import com.solledex.wallahamal.data.analytics.metadata_models.ImageMetadata
import com.solledex.wallahamal.data.analytics.metadata_models.PostDropdownMenuMetadata
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager
import com.solledex.wallahamal.listeners.PostsAddedListener
import com.solledex.wallahamal.listeners.bus.PostLifecycleEvent
import com.solledex.wallahamal.listeners.bus.TabBarBadgeRequestEvent
import com.solledex.wallahamal.listeners.bus.ViolentContentSettingChangeEvent
import com.solledex.wallahamal.listeners.bus.WebCustomViewEvent
import com.solledex.wallahamal.managers.FacebookInterstitialManager
import com.solledex.wallahamal.objects.HashTag
import com.solledex.wallahamal.objects.Media
import com.solledex.wallahamal.objects.Post
import com.solledex.wallahamal.objects.PostLocation
import com.solledex.wallahamal.objects.StickyPost
import com.solledex.wallahamal.objects.Writer
import com.solledex.wallahamal.objects.Comment
import com.solledex.wallahamal.objects.FeedEndItem
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem
import com.solledex.wallahamal.presentation.base.adapters.BaseFeedAdapter
import com.solledex.wallahamal.presentation.base.contracts.IMainViewListener
import com.solledex.wallahamal.presentation.base.view_model.NewBaseFeedViewModel
import com.solledex.wallahamal.presentation.custom.feed_scroll_listener.FeedScrollListener
import com.solledex.wallahamal.presentation.custom.item_decoration.SpaceItemDecoration
import com.solledex.wallahamal.presentation.custom.layout_manager.PreCachingLayoutManager
import com.solledex.wallahamal.presentation.custom.widgets.image_viewer_overlay_view.ImageViewerOverlayView
import com.solledex.wallahamal.presentation.custom.widgets.imageviewer.WallaImageViewer
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar
import com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button.ScrollUpButton
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory
import com.solledex.wallahamal.presentation.dialogs.location.DialogLocation
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment
import com.solledex.wallahamal.presentation.video_player.VideoPlayerActivity
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import org.greenrobot.eventbus.EventBus
import org.koin.java.KoinJavaComponent

/**
 * Shared base for feed fragments; the toolbar, floating banner, scroll handling, media viewers and
 * post menu live here, while paging and impression logic are left to subclasses.
 */
abstract class NewBaseFeedFragment : Fragment(),
    PostViewHolder.PostActionsListener,
    StickyPostViewHolder.StickyPostActionsListener,
    PostsAddedListener, IMainViewListener {

    /**
     * Lazily created once per fragment instance and cleared, not disposed, in onDestroyView, so it
     * stays usable when the view is created again.
     */
    protected val compositeDisposable: CompositeDisposable by lazy { CompositeDisposable() }
    /**
     * Holds -1 until the first onScrolled callback; after that it tracks the first visible adapter
     * position.
     */
    protected var firstVisibleItemIndex = -1

    /**
     * Assigned only in setRecycleViewProperties, so reading it before a subclass calls that method
     * throws UninitializedPropertyAccessException.
     */
    lateinit var feedScrollListener: FeedScrollListener
    /**
     * Stays null until setRecycleViewProperties runs; until then scrollToPosition does nothing.
     */
    private var smoothScroller: RecyclerView.SmoothScroller? = null
    /**
     * These lateinit views are bound in init, which onViewCreated calls, so they must not be
     * touched before onViewCreated.
     */
    lateinit var progressBar: ProgressBar
    lateinit var appBarLayout: AppBarLayout
    lateinit var postsRecyclerView: RecyclerView
    lateinit var scrollUpBtn: ScrollUpButton
    protected val analyticsTagManagerCore: AnalyticsTagManagerCore by KoinJavaComponent.inject(AnalyticsTagManagerCore::class.java)
    lateinit var toolbar: HamalToolbar
    lateinit var floatingBanner: FrameLayout

    /**
     * Inflates the subclass layout without attaching it, since the fragment manager adds the
     * returned view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(getLayoutResId(), container, false)
    }

    /**
     * The returned layout must contain the ids looked up in init: posts_list, scroll_up_btn,
     * bottom_floating_banner_container, feed_toolbar, feed_app_bar and main_feed_progress_bar.
     */
    abstract fun getLayoutResId(): Int

    protected abstract fun getViewModel(): NewBaseFeedViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching to viewLifecycleOwner rather than to the fragment pairs this with the detach
        // in onDestroyView, so the view model follows each view instance.
        getViewModel().attachFragmentLifecycle(viewLifecycleOwner)
        init(view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches with the same owner that was attached; clearing the disposables afterward
        // cancels any pending image filtering so its result never reaches a destroyed view.
        getViewModel().detachFragmentLifecycle(viewLifecycleOwner)
        compositeDisposable.clear()
    }

    /**
     * Binds all lateinit views before the toolbar and banner setup, because both of those read the
     * views assigned here.
     */
    fun init(v: View) {
        postsRecyclerView = v.findViewById(R.id.posts_list)
        scrollUpBtn = v.findViewById(R.id.scroll_up_btn)
        floatingBanner = v.findViewById(R.id.bottom_floating_banner_container)
        toolbar =  v.findViewById(R.id.feed_toolbar)
        appBarLayout =  v.findViewById(R.id.feed_app_bar)
        progressBar = v.findViewById(R.id.main_feed_progress_bar)
        initFeedToolbar()
        initFloatingBanner()
    }

    /**
     * Tapping the title or anywhere on the toolbar scrolls the list to the top; the feed button
     * opens the secondary feed activity.
     */
    private fun initFeedToolbar() {
        toolbar.setTitle(2, R.drawable.svg_logo_white)
            .setBackButton(0)
            .setFeedButton(0)
            .setCallback(object : HamalToolbarCallback {
                override fun onBackBtnClick() = Unit

                override fun onTitleClick() {
                    scrollToTop()
                }

                override fun onFeedBtnClick() {
                    // activity is null when the fragment is detached, so navigation is
                    // skipped.
                    if (activity == null) return
                    Nav.openSecondaryFeedActivity(activity)
                }
            })
        toolbar.setOnClickListener { scrollToTop() }
    }

    private fun initFloatingBanner() {
        // Video feeds never show the floating banner, and they return before any ad settings are
        // read.
        if(this is VideoFeedFragment){
            floatingBanner.visibility = View.GONE
            return

        }
        val floatingAdModel = prefManager.getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_FLOATING)
        // The banner shows only when the fusion flag is on and an enabled floating ad model
        // exists; any other combination hides the container.
        if (prefManager.getSettings().featureFlagFusion && floatingAdModel != null && floatingAdModel.isEnabled()) {
            floatingBanner.visibility = View.VISIBLE
            setFloatingBannerAd("hamal/main/", floatingAdModel)
        } else {
            floatingBanner.visibility = View.GONE
        }
    }

    /**
     * A result carrying a comment counter above zero refreshes the whole adapter; a missing extra
     * yields -1, and a counter of -1 or 0 leaves the list untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            val currentPostCommentsCounter: Int =
                data.getIntExtra("extra_current_post_comments_counter", -1)
            if (currentPostCommentsCounter > 0) {
                // The refresh is queued on the RecyclerView's message queue instead of running
                // inside onActivityResult, and it is skipped when no adapter is set.
                postsRecyclerView.post {
                    if (postsRecyclerView.adapter != null) {
                        postsRecyclerView.adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Reselecting the tab behaves like tapping the toolbar title.
     */
    override fun onTabReselected() {
        scrollToTop()
    }

    /**
     * Returning false leaves back handling to the caller.
     */
    override fun handleBackPressed(): Boolean {
        return false
    }

    /**
     * Does nothing when the fusion flag is off or no activity is attached. A cached Facebook
     * interstitial takes priority over the fusion interstitial; the fusion one is tried only when
     * no Facebook ad is cached.
     */
    protected fun showInterstitialAdIfAvailable() {
        if (!prefManager.getSettings().featureFlagFusion) {
            return
        }
        activity?.let { context ->

            val fbInterstitialAd = FacebookInterstitialManager.getInstance().facebookInterstitialAd
            val fusionInterstitialAd = prefManager.getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL)

            if (fbInterstitialAd != null) {
                fbInterstitialAd.show()
                // Only dismissal is handled, where the manager is asked to clear its cached
                // interstitial; all other callbacks are ignored.
                fbInterstitialAd.setAdListener(object : InterstitialAdListener {
                    override fun onInterstitialDisplayed(ad: Ad) = Unit
                    override fun onInterstitialDismissed(ad: Ad) {
                        FacebookInterstitialManager.getInstance().clearInterstitialAd()
                    }

                    override fun onError(ad: Ad, adError: AdError) = Unit
                    override fun onAdLoaded(ad: Ad) = Unit
                    override fun onAdClicked(ad: Ad) = Unit
                    override fun onLoggingImpression(ad: Ad) = Unit
                })

            } else if (fusionInterstitialAd != null) {
                // A fusion model with a null type is skipped; exceptions from the holder lookup or
                // from showing the ad are printed and swallowed.
                fusionInterstitialAd.type?.let {
                    try {
                        val ad = InterstitialAdsHolder.getAd(it)
                        ad.showInterstitialAdIfAvailable(context, null)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * Builds the list's layout manager and wires the scroll listener, smooth scroller and
     * scroll-up button. Each call adds another item decoration and scroll listener, so it belongs
     * once per view.
     */
    protected open fun setRecycleViewProperties(isMainList: Boolean, usePreCaching: Boolean) {

        // Pre-caching asks the layout manager for extra layout space equal to the y value from
        // UiUtil.getDisplayMetrics; with no activity or no metrics, no extra space is set.
        val layoutManager = if (usePreCaching) {
            val manager = PreCachingLayoutManager(activity)
            activity?.let { activity ->
                UiUtil.getDisplayMetrics(activity)?.let { metrics -> manager.setExtraLayoutSpace(metrics.y) }
            }
            manager

        } else {
            androidx.recyclerview.widget.LinearLayoutManager(activity)
        }

        postsRecyclerView.apply {
            // A fresh pool keeps this list from sharing recycled views with other lists.
            setRecycledViewPool(RecyclerView.RecycledViewPool())
            this.layoutManager = layoutManager
            setHasFixedSize(true)
            // The number of offscreen views kept ready for rebinding comes from remote settings,
            // not a constant.
            setItemViewCacheSize(prefManager.getSettings().viewItemsListCacheSize)
            (itemAnimator as SimpleItemAnimator).apply { supportsChangeAnimations = false }

            // Spacing between items comes from the article_spacing dimension, converted to whole
            // pixels.
            addItemDecoration(SpaceItemDecoration(resources.getDimension(R.dimen.article_spacing).toInt()))
        }

        // The listener receives the same layout manager that is set on the RecyclerView above.
        feedScrollListener = object : FeedScrollListener(layoutManager) {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val itemLayoutManager = postsRecyclerView.layoutManager
                if (itemLayoutManager is LinearLayoutManager) {
                    // Only a LinearLayoutManager can report its first visible position; any other
                    // layout manager leaves firstVisibleItemIndex unchanged.
                    firstVisibleItemIndex = itemLayoutManager.findFirstVisibleItemPosition()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Only video feeds receive onScrollIdle from here; other subclasses get no
                    // idle callback.
                    if (this@NewBaseFeedFragment is VideoFeedFragment) {
                        onScrollIdle()
                    }
                }

                // Impressions are handled both when a fling starts settling and when scrolling
                // stops, so one fling can call handleScrollImpressions twice.
                val impressionEndedFling = newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING

                if (impressionEndedFling) {
                    handleScrollImpressions()
                }
            }

            // Paging is driven by the adapter's last item: a Post always pages from its timestamp,
            // an ad or feed-end item pages only when its timestamp is above 0, and a Comment, any
            // other type or a non-BaseFeedAdapter adapter loads nothing.
            override fun loadMore(page: Int, totalItemsCount: Int, recyclerView: RecyclerView) {
                if (recyclerView.adapter is BaseFeedAdapter) {
                    val adapter = recyclerView.adapter as? BaseFeedAdapter

                    when(val lastItem = adapter?.getLastItem()) {
                        is Post -> {
                            loadMorePosts(lastItem.timestamp)
                        }

                        // Comments don't load more posts
                        is Comment -> {
                        }

                        is BaseFeedAdItem -> {
                            if (lastItem.timestamp > 0) {
                                loadMorePosts(lastItem.timestamp)
                            }
                        }

                        is FeedEndItem -> {
                            if (lastItem.timestamp > 0) {
                                loadMorePosts(lastItem.timestamp)
                            }
                        }
                    }
                }
            }
        }

        postsRecyclerView.addOnScrollListener(feedScrollListener)

        smoothScroller = object : LinearSmoothScroller(activity?.applicationContext) {
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                // A larger value means slower scrolling, measured in milliseconds per pixel. At
                // 480 dpi this gives 100 / 480 ≈ 0.21 ms per pixel, so 1000 pixels take about 208
                // ms. Without metrics, the scroller's default speed is used.
                return displayMetrics?.let { SMOOTH_SCROLL_SPEED / displayMetrics.densityDpi } ?: super.calculateSpeedPerPixel(displayMetrics)
            }

            override fun getVerticalSnapPreference(): Int {
                // Snapping to the start aligns the target item with the top of the list.
                return SNAP_TO_START
            }
        }

        // Reaching the top through the button's own tracking clears the tab badge; a tap scrolls
        // to the top.
        scrollUpBtn.setRecyclerView(postsRecyclerView, isMainList)
        scrollUpBtn.setCallback(object : ScrollUpButton.ScrollUpButtonCallback {
            override fun onClicked() {
                scrollToTop()
            }

            override fun onTopReached() {
                toggleMainTabBarBadge(false)
            }
        })
    }

    /**
     * Called when a scroll turns idle or settling; subclasses decide what counts as an impression.
     */
    protected abstract fun handleScrollImpressions()

    /**
     * Empty by default; in this class it is only called for VideoFeedFragment instances.
     */
    protected open fun onScrollIdle(){}

    /**
     * Empty default; the scroll listener calls it with the timestamp of the last loaded item.
     */
    protected open fun loadMorePosts(lastPostTimestamp: Long){

    }

    /**
     * Empty default; nothing in this class calls it.
     */
    protected open fun loadMoreComments(lastCommentTimestamp: Long){

    }

    /**
     * Empty default; nothing in this class calls it.
     */
    protected open fun loadMoreAds(lastAdTimestamp: Long){

    }

    /**
     * Compares the first visible position with firstPostIndex. For example, with firstPostIndex 3
     * and first visible position 5, the button appears and the badge turns on. At position 1 in
     * the main feed, only the badge turns on, and only when the fragment is not resumed.
     */
    protected open fun updateScrollUpButton(firstPostIndex: Int) {
        val recycler = view?.findViewById<RecyclerView>(R.id.posts_list) as RecyclerView
        val layoutManager = recycler.layoutManager as LinearLayoutManager
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        logD(this, "updateScrollUpButton -> firstPostIndex: $firstPostIndex -> firstVisibleItemPosition: $firstVisibleItemPosition")

        if (firstVisibleItemPosition >= firstPostIndex) {
            scrollUpBtn.showButton()
            toggleMainTabBarBadge(true)

        } else if (this is NewMainFeedFragment) {
            if (!isResumed) {
                toggleMainTabBarBadge(true)
            }
        }
    }

    /**
     * Jumps instead of animating, then expands the app bar, hides the scroll-up button and clears
     * the tab badge.
     */
    protected open fun scrollToTop() {
        appBarLayout.setExpanded(true)
        postsRecyclerView.scrollToPosition(0)
        scrollUpBtn.hideButton()
        toggleMainTabBarBadge(false)
    }

    /**
     * Smooth-scrolls with the shared scroller and does nothing until setRecycleViewProperties has
     * created it and a layout manager is set.
     */
    protected fun scrollToPosition(position: Int) {
        postsRecyclerView.also {  recycle ->

            recycle.layoutManager?.let { manger ->
                smoothScroller?.let {

                    // The app bar expands for a target of 0 or a target above the previous one.
                    // Before its first use the scroller's target is RecyclerView.NO_POSITION, so
                    // the first call expands only for position 0.
                    if (position == 0 || position < it.targetPosition) {
                       appBarLayout.setExpanded(true)
                    }

                    it.targetPosition = position
                    manger.startSmoothScroll(it)
                }
            }

        }
    }

    override fun onStickyPostRendered(post: StickyPost?) {
        logD(this,"onStickyPostRendered")
    }

    /**
     * When the block flag is set and the video is marked violent, the player opens only after the
     * user confirms the dialog; otherwise it opens at once.
     */
    override fun onStickyPostVideoClicked(video: Media, postId: String, indexInPost: Int) {
        logD(this,"onStickyPostVideoClicked")
        if (prefManager.getBoolean("block_abusive_content_key", false)) {
            if (video.violence) {
                createShowAbusiveContentDialog(DialogBuilder.OnClickListener {
                    handleStickyPostVideoClicked(postId, video.src, indexInPost, video.duration)
                })
                return
            }
        }
        handleStickyPostVideoClicked(postId, video.src, indexInPost, video.duration)
    }

    override fun onFirstPostsAdded() {
       logD(this,"onFirstPostsAdded")
    }

    /**
     * Passing no listener shows the error dialog with no retry action.
     */
    override fun onNetworkError() {
        logD(this,"onNetworkError")
        createNetworkErrorDialog(null)
    }

    /**
     * Uses the same violent-content gate as videos, with the clicked media deciding whether the
     * dialog appears.
     */
    override fun onImageClicked(mediaList: List<Media>, clickedMedia: Media, postId: String, isStickyPost: Boolean, clickedImageView: ImageView) {
        logD(this,"onImageClicked")
        if (prefManager.getBoolean("block_abusive_content_key", false)) {
            if (clickedMedia.violence) {
                createShowAbusiveContentDialog(DialogBuilder.OnClickListener {
                    handleImageClicked(mediaList, clickedMedia, postId, isStickyPost, clickedImageView)
                })
                return
            }
        }
        handleImageClicked(mediaList, clickedMedia, postId, isStickyPost, clickedImageView)
    }

    override fun onHashTagClicked(hashtag: HashTag, postId: String?, isStickyPost: Boolean) {
        logD(this,"onHashTagClicked")

        // Without an activity, the method returns before any analytics event is sent.
        if (activity == null) {
            return
        }
        sendAnalyticsEvent(
            GeneralEvent(
                "GA_events",
                "click",
                "hashtag",
                GeneralPostMetadata(postId, isStickyPost)
            )
        )

        // The base sendOldAnalyticsEvent is empty, so this call only does something in subclasses
        // that override it.
        sendOldAnalyticsEvent("post", "click", "hashtag")
        Nav.openHashTagActivity(activity, hashtag.displayName, hashtag.uid)
    }

    /**
     * Uses the same violent-content gate as sticky videos but keeps the whole Post, which the
     * player path needs.
     */
    override fun onPostVideoClicked(
        video: Media,
        post: Post,
        indexInPost: Int,
    ) {
        logD(this,"onPostVideoClicked")
        if (prefManager.getBoolean("block_abusive_content_key", false)) {
            if (video.violence) {
                createShowAbusiveContentDialog(DialogBuilder.OnClickListener {
                    handlePostVideoClicked(post, video.src, indexInPost, video.duration)
                })
                return
            }
        }
        handlePostVideoClicked(post, video.src, indexInPost, video.duration)
    }

    /**
     * Shows the post menu and records its impression event even when no activity is attached and
     * the menu is skipped.
     */
    override fun onMenuItemClicked(post: Post, dropdownMenuButton: ImageView) {
        logD(this,"onMenuItemClicked")
       createPopupMenu(post, dropdownMenuButton)
       sendPostMenuItemClickedEvent(post)

    }

    override fun onWriterClicked(writer: Writer) {
        logD(this,"onWriterClicked")
        // isWriterPostsFeed is private and always false here, so only system users are kept from
        // opening a writer feed.
        if(!isWriterPostsFeed() && !FirebaseDataBaseManager.isHamalSystemUser(writer.getUid())){
            Nav.openWriterPostsActivity(activity,writer.name,writer.uid)
        }
    }

    override fun onPostRendered(post: Post?) {
        logD(this,"onPostRendered")
    }

    /**
     * The host receives the hide request through the event bus rather than through a direct call.
     */
    override fun onHideWebCustomView() {
        logD(this,"onHideWebCustomView")
        EventBus.getDefault().post(WebCustomViewEvent(WebCustomViewEvent.WebCustomViewEventAction.HIDE_WEB_CUSTOM_VIEW))
    }

    /**
     * The full-screen view and its callback travel in the event so the receiver can show and later
     * release them.
     */
    override fun onShowWebCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
        logD(this,"onShowWebCustomView")
        EventBus.getDefault().post(WebCustomViewEvent(WebCustomViewEvent.WebCustomViewEventAction.SHOW_WEB_CUSTOM_VIEW, view, callback))
    }

    override fun onLocationClicked(location: PostLocation?) {
        logD(this,"onLocationClicked")
        // Creating and showing DialogLocation
        val dialogLocation = DialogLocation.getInstance(location)
        // The dialog is shown through the child fragment manager, so its lifetime is tied to this
        // fragment.
        dialogLocation.show(childFragmentManager, "locationDialog")
    }

    /**
     * Private and constant, so subclasses cannot change what onWriterClicked sees.
     */
    private fun isWriterPostsFeed(): Boolean {
        return false
    }

    /**
     * Sends the ad request the app background as "black" in dark theme and "white" otherwise,
     * including when no activity is attached. The ad is placed inline in floatingBanner with a
     * listener that overrides nothing.
     */
    private fun setFloatingBannerAd(mediaZone: String, adModel: AdModel) {
        val gamParams: MutableMap<String, String> = HashMap()

        val backgroundColorVal = activity?.let { activity ->
            if(ApplicationUtil.isDarkTheme(activity)) "black" else  "white"
        } ?: run {  "white" }

        gamParams["app_background"] = backgroundColorVal

        val adBuilder = AdBuilder(wallaHamalApplication, gamParams)
        adBuilder.registerForAdsInline(
            wallaHamalApplication,
            adModel,
            mediaZone,
            floatingBanner,
            adListener = object : WallaAdListener() {

            })
    }

    /**
     * Fragments other than the main and video feeds still post the event, with a null tab type.
     */
    protected open fun toggleMainTabBarBadge(shouldShow: Boolean) {
        // Send event for all main feeds
        val tabType = when (this) {
            is NewMainFeedFragment -> MainTabBar.Tab.HOME
            is VideoFeedFragment -> MainTabBar.Tab.VIDEO_FEED
            else -> null
        }
        EventBus.getDefault().post(TabBarBadgeRequestEvent(tabType, shouldShow))
    }

    /**
     * Returns early without an activity. When online, it posts PostData as a sticky event before
     * opening the player, so the player can read it after it starts. When offline, the error
     * dialog's action retries this same call.
     */
    private fun handlePostVideoClicked(post: Post, videoUrl: String, indexInPost: Int, mediaDuration: String) {
        logD(this, "handlePostVideoClicked")

        if (activity == null) {
            return
        }
        if (getViewModel().isNetworkConnected()) {
            EventBus.getDefault().postSticky(VideoPlayerActivity.PostData(post))
            Nav.openVideoPlayerActivity(activity, post.key, videoUrl, indexInPost, false, mediaDuration, true)
        } else {
            createNetworkErrorDialog(DialogBuilder.OnClickListener {
                handlePostVideoClicked(post, videoUrl, indexInPost, mediaDuration)
            })
        }
    }

    /**
     * Same flow as handlePostVideoClicked, except that no PostData is posted and true, not false,
     * is passed as the fifth argument.
     */
    private fun handleStickyPostVideoClicked(postId: String, videoUrl: String, indexInPost: Int, videoDuration: String) {
        logD(this, "handleStickyPostVideoClicked")

        if (activity == null) {
            return
        }

        if (getViewModel().isNetworkConnected()) {
            Nav.openVideoPlayerActivity(activity, postId, videoUrl, indexInPost, true, videoDuration, true)
        } else {
            createNetworkErrorDialog(DialogBuilder.OnClickListener {
                handleStickyPostVideoClicked(postId, videoUrl, indexInPost, videoDuration)
            })
        }
    }

    /**
     * Unlike the video handlers, this has no activity check; displayImages performs it after
     * filtering.
     */
    private fun handleImageClicked(imageList: List<Media>, clickedMedia: Media, postId: String, isStickyPost: Boolean, clickedImageView: ImageView) {
        logD(this, "handleImageClicked")

        if (getViewModel().isNetworkConnected()) {
            filterList(imageList, clickedMedia, postId, isStickyPost, clickedImageView)

        } else {
            createNetworkErrorDialog(DialogBuilder.OnClickListener {
                handleImageClicked(imageList, clickedMedia, postId, isStickyPost, clickedImageView)
            })
        }
    }

    /**
     * Keeps only media of type "image" with a non-empty src. For example, [video, A, B with empty
     * src, C] becomes [A, C]. It runs through RxUtils.applySingleIOSchedulers, reports errors to
     * Crashlytics, and is cleared in onDestroyView.
     */
    private fun filterList(imageList: List<Media>, clickedMedia: Media, postId: String, isStickyPost: Boolean, clickedImageView: ImageView) {
        compositeDisposable.add(Observable.fromIterable(imageList)
            .filter { media -> !media.src.isNullOrEmpty() && media.type == "image" }
            .toList()
            .compose(RxUtils.applySingleIOSchedulers())
            .subscribe({ filteredList ->
                displayImages(clickedMedia, postId, isStickyPost, filteredList)
            }, { e ->
                e?.let {
                    FirebaseCrashlytics.getInstance().recordException(e)
                }
            }))
    }

    private fun displayImages(clickedMedia: Media, postId: String, isStickyPost: Boolean, filteredList: List<Media>) {
        if (activity == null) {
            return
        }

        // The index of the clicked image is not necessarily 0, this is the reason why we need to get it from the filtered list
        val clickedImageIndex = filteredList.indexOf(clickedMedia)
        // For example, with a filtered list of [A, C] and a click on C, the index is 1, and that
        // same index goes to analytics and becomes the viewer's start position.
        analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", "click", "image", ImageMetadata(postId, clickedImageIndex, isStickyPost)))

        // Source urls keep the order of filteredList, so a viewer position also indexes the
        // matching description.
        val stringList: MutableList<String> = mutableListOf()
        filteredList.forEach { media -> stringList.add(media.src) }

        val overlayView = ImageViewerOverlayView(activity)
        overlayView.setPostIdForSharing(postId)
        overlayView.setImageDescription(filteredList[clickedImageIndex].description)

        // Each page loads its url with Glide tied to the activity.
        val viewer = WallaImageViewer.Builder(activity, stringList) { imageView: ImageView?, imageUrl: String? ->
            Glide.with(requireActivity())
                .load(imageUrl)
                .into(imageView!!)
        }
            .withOverlayView(overlayView)
            .withBackgroundColorResource(R.color.black)
            .withHiddenStatusBar(false)
            .withStartPosition(clickedImageIndex)
            .allowZooming(true)
            .allowSwipeToDismiss(true)
            .withImageChangeListener { changedImagePosition -> overlayView.setImageDescription(filteredList[changedImagePosition].description) }
            .build()

        // The overlay gets its viewer only after build, because the builder needs the overlay
        // first.
        overlayView.setView(viewer)

        viewer.show()
    }

    /**
     * Shows nothing without an activity; a confirmed dialog runs the given listener.
     */
    private fun createShowAbusiveContentDialog(onClickListener: DialogBuilder.OnClickListener?) {
        logD(this,"createShowAbusiveContentDialog")
        if (activity == null) {
            return
        }
        val dialog = DialogFactory.getInstance().createShowAbusiveContentDialog(activity, onClickListener)
        dialog.show(childFragmentManager)
    }

    /**
     * Shows nothing without an activity; the listener, when given, is the retry action.
     */
    private fun createNetworkErrorDialog(onClickListener: DialogBuilder.OnClickListener?) {
        logD(this,"createNetworkErrorDialog")
        if (activity == null) {
            return
        }

        val dialog = DialogFactory.getInstance().createNetworkErrorDialog(activity, onClickListener)
        dialog.show(childFragmentManager)
    }

    /**
     * The two content options write the stored flag and post a change event so lists can react;
     * block writer goes to the view model; report opens an email. Unknown ids are ignored.
     */
    private fun handleMenuItemClicked(post: Post, menuItemId: Int) {
        when (menuItemId) {
            R.id.post_dropdown_menu_allow_all_content -> {
                analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", PostDropdownMenuMetadata("allow_all_content")))
                prefManager.setBoolean("block_abusive_content_key", false)
                EventBus.getDefault().post(ViolentContentSettingChangeEvent())
            }
            R.id.post_dropdown_menu_block_abusive_content -> {
                analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", PostDropdownMenuMetadata("block_abusive_content")))
                prefManager.setBoolean("block_abusive_content_key", true)
                EventBus.getDefault().post(ViolentContentSettingChangeEvent())

            }
            R.id.post_dropdown_menu_block_writer -> {
                analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", PostDropdownMenuMetadata("block_writer")))
                getViewModel().blockWriterClicked(post)
            }
            R.id.post_dropdown_menu_report_abusive_content -> {
                analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", PostDropdownMenuMetadata("report_abusive_post")))
                sendAbusiveEmailToSupport(post)
            }
        }
    }

    /**
     * Block writer is hidden for the signed-in user's own posts and for system users. Only the
     * content option opposite to the current flag is made visible here.
     */
    private fun createPopupMenu(post: Post, dropdownMenuButton: ImageView) {
        activity?.also {
            val popup = PopupMenu(it, dropdownMenuButton)
            val menuInflater = popup.menuInflater
            menuInflater.inflate(R.menu.post_dropdown_menu, popup.menu)
            // With no signed-in user, the own-post check is skipped.
            val currentUser = FirebaseAuth.getInstance().currentUser
            if (currentUser != null) {
                if (currentUser.uid == post.writer.uid) {
                    popup.menu.findItem(R.id.post_dropdown_menu_block_writer).isVisible = false
                }
            }
            if (FirebaseDataBaseManager.isHamalSystemUser(post.writer.uid)) {
                popup.menu.findItem(R.id.post_dropdown_menu_block_writer).isVisible = false
            }

            if (prefManager.getBoolean("block_abusive_content_key", false)) {
                popup.menu.findItem(R.id.post_dropdown_menu_allow_all_content).isVisible = true
            } else {
                popup.menu.findItem(R.id.post_dropdown_menu_block_abusive_content).isVisible = true
            }

            popup.setOnMenuItemClickListener { item: MenuItem ->
                handleMenuItemClicked(post, item.itemId)
                // Returning true marks the click as consumed.
                return@setOnMenuItemClickListener true
            }
            popup.show()
        }
    }

    private fun sendAbusiveEmailToSupport(post: Post) {
        // The body uses HTML line breaks and appends the post key, content and device information
        // after the header.
        val postData = getString(R.string.mail_abusive_report_header) + "<br/>" + "<br/>" + getString(R.string.mail_abusive_report_post_id) + " " + post.key + "<br/>" + getString(R.string.mail_abusive_report_post_content) + " " + post.content + "<br/>" + Utils.getDeviceInformation(context)
        // The single recipient is the support address from remote settings.
        val recipients = arrayOf(prefManager.getSettings().supportMail)
        val subject = getString(R.string.mail_subject)
        Nav.openEmailClient(context, recipients, postData, subject)
    }

    protected open fun sendPostMenuItemClickedEvent(post: Post) {
        // Missing arguments or a missing key both count as false.
        val cameFromScheme = arguments?.getBoolean(CAME_FROM_SCHEME, false) ?: false

        analyticsTagManagerCore.sendEvent(GeneralEvent("GA_events", "impression", "post_actions_menu", PostMetadata(post, cameFromScheme)))
    }

    protected open fun sendAnalyticsEvent(generalEvent: GeneralEvent) {
        analyticsTagManagerCore.sendEvent(generalEvent)

    }

    /**
     * Empty by default; subclasses can override it to send the older analytics format.
     */
    protected open fun sendOldAnalyticsEvent(category: String, eventAction: String, event: String) {
    }

    override fun onPause() {
        super.onPause()
        // The event names the host context's class, not this fragment, and nothing is posted while
        // the fragment is detached.
        this.context?.let {
            val event = PostLifecycleEvent(it::class.java.simpleName, PostLifecycleEvent.Type.PAUSE)
            EventBus.getDefault().post(event)
        }
    }

    companion object {
        /**
         * Divided by the display density in the smooth scroller to get milliseconds per pixel.
         */
        const val SMOOTH_SCROLL_SPEED = 100.0f
        /**
         * Argument key read by sendPostMenuItemClickedEvent.
         */
        const val CAME_FROM_SCHEME = "cameFromScheme"
    }

}
