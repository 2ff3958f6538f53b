/*
 * Shows the main feed in a RecyclerView and keeps it in step with NewMainFeedViewModel. Each
 * result state first sets the scroll listener's loading flag and then hands any feed list to a
 * lazily built MainFeedAdapter. Paging requests go to the base class and then to the view model.
 * Scroll impressions for the sticky and pinned posts are each sent at most once per fragment
 * instance. An iframe click asks for a tab change over EventBus.
 */
package com.solledex.wallahamal.presentation.feed.main.view

import android.os.Bundle
import android.view.View
import com.solledex.core.analytics.entities.events.GeneralEvent
import com.solledex.core.utils.kotlin_extensions.logD
import com.solledex.wallahamal.R
import com.solledex.wallahamal.app.koin.prefManager
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata
import com.solledex.wallahamal.data.analytics.metadata_models.StickyPostMetadata
import com.solledex.wallahamal.listeners.bus.TabChangeRequestEvent
import com.solledex.wallahamal.presentation.base.view.NewBaseFeedFragment
import com.solledex.wallahamal.presentation.base.view_state.FeedSingleLiveEvent
import com.solledex.wallahamal.presentation.base.view_state.MainFeedResultState
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.MainFeedAdapter
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.IFrameItemViewHolder
import com.solledex.wallahamal.presentation.feed.main.view_model.NewMainFeedViewModel
import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named

class NewMainFeedFragment : NewBaseFeedFragment(), IFrameItemViewHolder.IFrameItemListener {

    /**
     * Resolved through Koin, so a view model definition registered under the qualifier
     * "main_feed_vm" must exist.
     */
    private val mainFeedViewModel: NewMainFeedViewModel by viewModel(qualifier = named("main_feed_vm"))

    private var adapter: MainFeedAdapter? = null

    /**
     * These flags are only ever set to false, and onDestroyView does not reset them, so each
     * impression fires at most once for this fragment instance.
     */
    private var stickyPostFirstView = true
    private var pinnedPostFirstView = true

    companion object {
        /**
         * The flag is stored in the arguments Bundle under "cameFromScheme", which the framework
         * restores when it recreates the fragment.
         */
        fun newInstance(cameFromScheme: Boolean): NewMainFeedFragment {
            return NewMainFeedFragment().apply {
                val args = Bundle()
                args.putBoolean("cameFromScheme", cameFromScheme)
                arguments = args
            }
        }
    }

    override fun getLayoutResId(): Int = R.layout.fragment_base_feed

    override fun getViewModel(): NewMainFeedViewModel = mainFeedViewModel

    // Lazily creates the adapter on first access
    private val currentAdapter: MainFeedAdapter?
        get() {
            // initList assigns adapter before it reads currentAdapter, so the nested getter call
            // sees a non-null value and does not recurse.
            if (adapter == null) initList()
            return adapter
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next access after a new view is created builds a fresh adapter and attaches it to
        // the new RecyclerView.
        adapter = null
    }

    private fun init() {
        setToolbarSecondaryFeed()
        // The observers are bound to viewLifecycleOwner, so they are removed along with the view,
        // in line with the adapter being cleared.
        observeLiveData()
        observeNetworkState()
        setRecycleViewProperties(isMainList = true, usePreCaching = true)
    }

    private fun setToolbarSecondaryFeed() {
        prefManager.settings.run {
            val secondaryFeedIconUrl = prefManager.settings.secondaryFeedIconUrl
            // The toolbar gets null unless featureFlagSecondaryFeed is on.
            val secondaryFeedIcon = if (featureFlagSecondaryFeed) secondaryFeedIconUrl else null
            toolbar.setFeedButton(secondaryFeedIcon)
        }
    }

    private fun initList() {
        // The fragment passes itself for all four adapter constructor arguments.
        adapter = MainFeedAdapter(this, this, this, this)
        postsRecyclerView.adapter = currentAdapter

        // Share the recycler view's pool with the adapter
        currentAdapter?.setRecyclerViewPool(postsRecyclerView.recycledViewPool)
    }

    private fun observeLiveData() {
        getViewModel().run {
            // Each emission applies the loading flag before the list, so the scroll listener's
            // state is set before the adapter changes.
            resultStateMediator.observe(viewLifecycleOwner, { result ->
                onLoadingStateChange(result)
                onFeedStateChange(result)
            })
            // onFeedSingleLiveEvent ignores null, so a null content value has no effect.
            feedSingleLiveEvent.observe(viewLifecycleOwner, { event -> onFeedSingleLiveEvent(event.getContentIfNotHandled()) })
        }
    }

    private fun observeNetworkState() {
        getViewModel().networkResultState.observe(viewLifecycleOwner) { result ->
            result?.let { networkResultState ->
                networkResultState.isConnected
            }
        }
    }

    private fun onLoadingStateChange(result: MainFeedResultState?) {
        logD("observePostsState result -> isLoading = ${result?.isLoading}")
        result?.run {
            // The scroll listener receives the view model's loading flag with every result.
            feedScrollListener.setLoading(isLoading)
        }
    }

    private fun onFeedStateChange(result: MainFeedResultState?) {
        logD("observePostsState result -> live feed size = ${result?.liveFeed?.size}}")
        result?.let {
            // A null liveFeed leaves the adapter's list unchanged, although reading currentAdapter
            // still creates the adapter if none exists.
            it.liveFeed?.apply {
                currentAdapter?.updateList(this)
            }
        }
    }

    private fun onFeedSingleLiveEvent(feedSingleLiveEvent: FeedSingleLiveEvent?) {
        logD("onFeedSingleLiveEvent -> event: $feedSingleLiveEvent")
        feedSingleLiveEvent?.run {
            when (this) {
                FeedSingleLiveEvent.UpdateScrollUpButton -> {
                    // The button is updated only when the adapter reports a first post index.
                    currentAdapter?.getFirstPostIndex()?.let {
                        updateScrollUpButton(it)
                    }
                }
            }
        }
    }

    override fun loadMorePosts(lastPostTimestamp: Long) {
        logD("LoadMorePosts -> lastPostTimestamp: $lastPostTimestamp")
        // The base class handling runs before the view model fetch, which pages from
        // lastPostTimestamp.
        super.loadMorePosts(lastPostTimestamp)
        getViewModel().loadMorePosts(lastPostTimestamp)
    }

    override fun handleScrollImpressions() {
        // Reading currentAdapter here also builds the adapter if none exists yet.
        currentAdapter ?: return
        handleStickyPostImpression()
        handlePinnedPostImpression()
    }

    private fun handleStickyPostImpression() {
        logD("handleStickyPostImpression -> first view: $stickyPostFirstView")
        if (!stickyPostFirstView) return

        currentAdapter?.getStickyPost()?.let { post ->
            if (post.type == 8) {
                logD("handleStickyPostImpression -> Post: ${post.content}")

                val data = StickyPostMetadata(post, false)
                // The event is labelled "pinned_post" even though it reports the sticky post.
                sendAnalyticsEvent(GeneralEvent("GA_events", "impression", "pinned_post", data))

                logD("handleStickyPostImpression -> Analytics sent")
                stickyPostFirstView = false
            }
        }
    }

    private fun handlePinnedPostImpression() {
        logD("handlePinnedPostImpression -> first view: $pinnedPostFirstView")
        if (!pinnedPostFirstView) return

        currentAdapter?.getPinnedPost()?.let { post ->
            if (post.type == 0) {
                logD("handlePinnedPostImpression -> Post: ${post.content}")

                val data = PostMetadata(post, false)
                sendAnalyticsEvent(GeneralEvent("GA_events", "impression", "pinned_poll", data))

                logD("handlePinnedPostImpression -> Analytics sent")
                pinnedPostFirstView = false
            }
        }
    }

    override fun onIFrameClick() {
        // The fragment only posts the request for ACTION_TAB; the tab switch itself is left to
        // whatever subscribes to the default EventBus.
        EventBus.getDefault().post(TabChangeRequestEvent(MainTabBar.Tab.ACTION_TAB))
    }
}
