/*
 * Shows the main post feed in a RecyclerView, feeding live data from a Koin-provided view model
 * into a lazily built adapter. On view creation it sets the toolbar's secondary-feed button from
 * preferences, subscribes to feed state, one-shot events and network state, then configures the
 * list. State updates copy the loading flag into the scroll listener and push the live feed into
 * the adapter. Paging goes through the base class and then the view model with the last post's
 * timestamp. Scroll callbacks send at most one impression event each for the sticky and pinned
 * post, and an iframe tap asks over the EventBus for the weather tab.
 */
package com.solledex.wallahamal.ui_new.feed_main_new.view

import android.os.Bundle
import android.view.View

import androidx.lifecycle.Observer

import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.analytics.metadata_models.PostMetadata
import com.solledex.wallahamal.analytics.metadata_models.StickyPostMetadata
import com.solledex.wallahamal.koin.prefManager
import com.solledex.wallahamal.listeners.PostsAddedListener
import com.solledex.wallahamal.listeners.bus.TabChangeRequestEvent
import com.solledex.wallahamal.ui.custom.main_tab_bar.MainTabBar
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder
import com.solledex.wallahamal.ui_new.adapters.feed.main_feed.MainFeedAdapter
import com.solledex.wallahamal.ui_new.adapters.feed.view_holders.IFrameItemViewHolder
import com.solledex.wallahamal.ui_new.common.base.view.NewBaseFeedFragment
import com.solledex.wallahamal.ui_new.common.base.view_state.FeedSingleLiveEvent
import com.solledex.wallahamal.ui_new.common.base.view_state.MainFeedResultState
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder
import com.solledex.wallahamal.ui_new.feed_main_new.view_model.NewMainFeedViewModel

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class NewMainFeedFragment : NewBaseFeedFragment(), IFrameItemViewHolder.IFrameItemListener {

	companion object {
		/**
		 * The flag is stored in the fragment arguments under "cameFromScheme", so Android restores
		 * it when the fragment is recreated.
		 */
		fun newInstance(cameFromScheme: Boolean): NewMainFeedFragment {
			val myFragment = NewMainFeedFragment()
			val args = Bundle()
			args.putBoolean("cameFromScheme", cameFromScheme)
			myFragment.arguments = args
			return myFragment
		}
	}

	// lazily created on first access
	private var adapter: MainFeedAdapter? = null
        get() {
            // The first read builds the adapter through initList, which also attaches it to
            // postsRecyclerView. That view must exist by then. Later reads return the same
            // instance.
            if (field == null) {
                initList()
            }
            return field
        }

    /**
     * Each flag starts true and is cleared only after its impression event is sent, so each
     * impression is reported at most once per fragment instance.
     */
    private var stickyPostFirstView = true
    private var pinnedPostFirstView = true

    // ========================
    // Initialization
    // ========================
    override val layoutResId: Int
        get() = R.layout.fragment_base_feed

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observers are registered before the recycler view properties are set.
        init()
    }

    private fun init() {
        setToolbarSecondaryFeed()
        observeLiveData()
        observeNetworkState()

        setRecycleViewProperties(recyclerViewHasFixedSize = true, hasCustomAdapter = true)
    }

    private fun setToolbarSecondaryFeed() {
        val showSecondaryFeed = prefManager.settings.getFeatureFlagSecondaryFeed()
        val iconUrl = prefManager.settings.getSecondaryFeedIconUrl()
        // A null URL is passed when the feature flag is off; otherwise the stored icon URL is
        // passed unchanged.
        toolbar.setFeedButton(if (showSecondaryFeed) iconUrl else null)
    }

    // ========================
    // Adapter
    // ========================
    private fun initList() {
        // This fragment serves all four listener roles the adapter needs.
        adapter = MainFeedAdapter(
            this as PostViewHolder.PostActionsListener,
            this as StickyPostViewHolder.StickyPostActionsListener,
            this as PostsAddedListener,
            this as IFrameItemViewHolder.IFrameItemListener)

        postsRecyclerView.adapter = adapter
        // The adapter receives the recycler view's own recycled view pool.
        adapter?.recyclerViewPool = postsRecyclerView.recycledViewPool
    }

    // ========================
    // Live data
    // ========================
    override val viewModel: NewMainFeedViewModel by viewModel(named("main_feed_vm"))

    private fun observeLiveData() {
        // observe posts live data
        viewModel.resultStateMediator.observe(viewLifecycleOwner, Observer { result ->
            onLoadingStateChange(result)
            // The loading flag is updated before the list contents for the same state.
            onFeedStateChange(result)
        })

        // observe single events
        viewModel.feedSingleLiveEvent.observe(viewLifecycleOwner, Observer {
            val event = it.contentIfNotHandled
            // A null from contentIfNotHandled is passed on and then ignored by
            // onFeedSingleLiveEvent.
            onFeedSingleLiveEvent(event)
        })
    }

    private fun observeNetworkState() {
        viewModel.networkResultState.observe(viewLifecycleOwner, Observer { networkResultState ->
            if (networkResultState == null) return@Observer
            networkResultState.isConnected
        })
    }

    private fun onLoadingStateChange(result: MainFeedResultState?) {
        logD(this, "observePostsState result -> isLoading = ${result?.isLoading}")
        result?.let {
            // A null state leaves the scroll listener's loading flag as it was.
            feedScrollListener.loading = it.isLoading
        }
    }

    private fun onFeedStateChange(result: MainFeedResultState?) {
        logD(this, "observePostsState result -> live feed size = ${result?.liveFeed?.size}}")
        result?.liveFeed?.let {
            // Only a non-null liveFeed replaces the adapter contents. A null state or a null feed
            // keeps the current list.
            adapter?.updateList(it)
        }
    }

    private fun onFeedSingleLiveEvent(feedSingleLiveEvent: FeedSingleLiveEvent?) {
        logD(this, "onFeedSingleLiveEvent -> event: $feedSingleLiveEvent")
        feedSingleLiveEvent?.let { event ->
            when (event) {
                // The scroll-up button is refreshed from the adapter's firstPostIndex.
                FeedSingleLiveEvent.UpdateScrollUpButton -> adapter?.let { updateScrollUpButton(it.firstPostIndex) }
            }
        }
    }

    // ========================
    // Setup abstract classes functionality - NewBaseFeedFragment
    // ========================
    override fun loadMorePosts(lastPostTimestamp: Long) {
        logD(this, "LoadMorePosts -> lastPostTimestamp: $lastPostTimestamp")
        // The base class handles the request first, then the view model loads with the same
        // timestamp.
        super.loadMorePosts(lastPostTimestamp)

        viewModel.loadMorePosts(lastPostTimestamp)
    }

    override fun handleScrollImpressions() {
        // Reading adapter runs the lazy getter, which builds it if missing. So this check returns
        // only if initList leaves the field null.
        if (adapter == null) return

        handleStickyPostImpression()

        handlePinnedPostImpression()
    }


    // ========================
    // Analytics events management
    // ========================
    private fun handleStickyPostImpression() {
        logD(this, "handleStickyPostImpression -> first view: $stickyPostFirstView")
        if (!stickyPostFirstView) return
        val stickyPost = adapter?.stickyPost
        // Only a sticky post of type 8 counts. It is reported with the "pinned_post" label. If no
        // such post is present, the flag stays true and later scrolls try again.
        if (stickyPost != null && stickyPost.type == 8) {
            logD(this, "handleStickyPostImpression -> Post: ${stickyPost.content}")
            val stickyPostMetadata = StickyPostMetadata(stickyPost, false)
            sendAnalyticsEvent(GeneralEvent("GA_events", "impression", "pinned_post", stickyPostMetadata))
            logD(this, "handleStickyPostImpression -> Analytics sent")
            stickyPostFirstView = false
        }
    }

    private fun handlePinnedPostImpression() {
        logD(this, "handlePinnedPostImpression -> first view: $pinnedPostFirstView")
        if (!pinnedPostFirstView) return
        val pinnedPost = adapter?.pinnedPost
        // Only a pinned post of type 0 counts, reported as "pinned_poll". The flag stays true
        // until such a post appears.
        if (pinnedPost != null && pinnedPost.type == 0) {
            logD(this, "handlePinnedPostImpression -> Post: ${pinnedPost.content}")
            val postMetadata = PostMetadata(pinnedPost, false)
            sendAnalyticsEvent(GeneralEvent("GA_events", "impression", "pinned_poll", postMetadata))
            logD(this, "handlePinnedPostImpression -> Analytics sent")
            pinnedPostFirstView = false
        }
    }

    override fun onIFrameClick() {
        // Posts a TabChangeRequestEvent for the weather tab to the default EventBus. Any
        // subscriber to that event does the switch.
        EventBus.getDefault().post(TabChangeRequestEvent(MainTabBar.Tab.WEATHER))
    }
}
