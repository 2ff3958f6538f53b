/*
 * Main feed screen: it builds a PostsMainAdapter wired to MainFeedViewModel's listeners and passes
 * each view-model update straight to that adapter. The view model is obtained in
 * getViewModelContract and must exist before setRecycleViewProperties creates the adapter, because
 * the adapter's listeners come from it. Two flags make the sticky-post and pinned-poll impression
 * events fire at most once until they are re-armed, and handleScrollImpressions checks them
 * against firstVisibleItemIndex. The toolbar's secondary-feed button is set from the settings held
 * by PrefManager.
 */
package com.solledex.wallahamal.ui.feed_main.view;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProviders;

import com.solledex.wallahamal.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.analytics.metadata_models.StickyPostMetadata;
import com.solledex.wallahamal.managers.PrefManager;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.ui.adapters.BasePostAdapter;
import com.solledex.wallahamal.ui.adapters.PostsMainAdapter;
import com.solledex.wallahamal.ui.feed_main.view_model.IMainFeedViewModel;
import com.solledex.wallahamal.ui.feed_main.view_model.MainFeedViewModel;
import com.solledex.wallahamal.ui_new.common.base.view.BaseFeedFragment;
import com.solledex.wallahamal.ui_new.common.base.view.IBaseFeedFragment;
import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseFeedViewModel;
import com.solledex.wallahamal.utils.Nav;

import il.co.solledex.wcl.analytics.AnalyticsTagManagerCore;
import il.co.solledex.wcl.analytics.events.GeneralEvent;

public class MainFeedFragment extends BaseFeedFragment implements IMainFeedFragment {


    /**
     * Set in getViewModelContract; setRecycleViewProperties reads its three listeners.
     */
    private IMainFeedViewModel mainFeedViewModel;
    /**
     * Created by setRecycleViewProperties, which the view model triggers through setViewProperties
     * before it attaches any database listener. Every delegating method below except the
     * impression checks assumes it exists.
     */
    private PostsMainAdapter postAdapter;
    /**
     * While true, the next sticky item found near the top of the list sends one impression event
     * and the flag turns false. onResume and the view model set it back to true.
     */
    private boolean stickyPostFirstView = true;
    /**
     * Same once-only rule for the pinned-poll impression; the view model re-arms it after each
     * pinned post update.
     */
    private boolean pinnedPostFirstView = true;

    /**
     * The flag is stored in the fragment's arguments, which Android keeps when it recreates the
     * fragment.
     */
    public static MainFeedFragment newInstance(boolean cameFromScheme) {
        MainFeedFragment fragment = new MainFeedFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("cameFromScheme", cameFromScheme);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-arming both flags lets each return to the screen report the impressions again. The
        // check right after covers items that are already visible without any scrolling.
        stickyPostFirstView = true;
        pinnedPostFirstView = true;
        handleScrollImpressions();
    }

    private void init() {
        handleToolbarSecondaryFeed();
    }

    private void handleToolbarSecondaryFeed() {
        boolean isSecondaryFeedEnabled = PrefManager.getInstance().getSettings().getFeatureFlagSecondaryFeed();
        String secondaryFeedUrl = PrefManager.getInstance().getSettings().getSecondaryFeedIconUrl();
        // A null URL is passed when the feature flag is off.
        toolbar.setFeedButton(isSecondaryFeedEnabled ? secondaryFeedUrl : null);
    }



    @Override
    public IBaseFeedFragment getViewContract() {
        return this;
    }

    @Override
    public IBaseFeedViewModel getViewModelContract() {
        // Also stores the instance, which setRecycleViewProperties later reads, so this must run
        // first. ViewModelProviders returns the same instance for this fragment across
        // configuration changes.
        mainFeedViewModel = ViewModelProviders.of(this).get(MainFeedViewModel.class);
        return mainFeedViewModel;
    }


    @Override
    public BasePostAdapter getAdapter() {
        return postAdapter;
    }

    @Override
    public void checkIfAdapterIsEmpty() {
        postAdapter.checkIfAdapterIsEmpty();
    }

    @Override
    public void onPinnedPostItemChanged(Post pinnedPost, int idx) {
        postAdapter.onPinnedPostItemChanged(pinnedPost, idx);
    }

    @Override
    public void onPinnedPostAdded(Post pinnedPost) {
        postAdapter.onPinnedPostAdded(pinnedPost);
    }

    @Override
    public boolean isHashtagsComponentNeeded() {
        // postAdapter is declared as PostsMainAdapter, so this is true exactly when the adapter
        // has been created. The view model asks only after setViewProperties, so its hashtag
        // listeners do get attached.
        return postAdapter instanceof PostsMainAdapter;
    }

    @Override
    public void onHotHashtagAdded(HashTag hashTag) {
        postAdapter.onHotHashtagAdded(hashTag);
    }

    @Override
    public void onHotHashtagRemoved(HashTag hashTag) {
        postAdapter.onHotHashtagRemoved(hashTag);
    }

    @Override
    public void onHashtagAdded(HashTag hashTag) {
        postAdapter.onHashtagAdded(hashTag);
    }

    @Override
    public void onHashtagChanged(HashTag hashTag) {
        postAdapter.onHashtagChanged(hashTag);
    }

    @Override
    public void onHashtagRemoved(HashTag hashTag) {
        postAdapter.onHashtagRemoved(hashTag);
    }

    @Override
    public boolean onStickyPostAdded(StickyPost stickyPost) {
        return postAdapter.onStickyPostAdded(stickyPost);
    }

    @Override
    public void handleStickyPostImpression() {
        // Skipped once an impression has been sent, and also while no adapter exists yet.
        if (stickyPostFirstView && null != postAdapter) {
            // view type 8 is the sticky post item
            if (postAdapter.getItemViewType(firstVisibleItemIndex) == 8 || getNextItemViewType() == 8) {
                StickyPost stickyPost = postAdapter.getStickyPost();
                if (null != stickyPost) {
                    AnalyticsTagManagerCore.getInstance().sendEvent(new GeneralEvent(
                            "impression",
                            "pinned_post",
                            new StickyPostMetadata(stickyPost, false)));
                    // Cleared only after an event is actually sent, so a missing sticky post
                    // leaves the check armed.
                    stickyPostFirstView = false;
                }
            }
        }
    }

    @Override
    public void onStickyPostRemoved() {
        postAdapter.onStickyPostRemoved();
    }

    @Override
    public void onStickyPostChanged(StickyPost stickyPost) {
        postAdapter.onStickyPostChanged(stickyPost);
    }

    @Override
    public void setViewProperties() {
        setRecycleViewProperties();
    }

    @Override
    public void navigateToSendPostActivity() {
        Nav.openSendPostActivity(getActivity());
    }

    @Override
    public void setPinnedPostFirstView(boolean pinnedPostFirstView) {
        this.pinnedPostFirstView = pinnedPostFirstView;
    }

    @Override
    public void setStickyPostFirstView(boolean stickyPostFirstView) {
        this.stickyPostFirstView = stickyPostFirstView;
    }

    @Override
    public void handleScrollImpressions() {
        // The two checks are independent, and each is guarded by its own flag.
        handleStickyPostImpression();
        handlePinnedPostImpression();
    }

    @Override
    public void setRecycleViewProperties() {
        super.setRecycleViewProperties();
        scrollUpBtn.setRecyclerView(postsRecyclerView, true);
        // A new adapter is built on each call, and all three of its listeners come from the view
        // model. The first-posts listener lets the view model fetch the pinned post once the first
        // posts arrive.
        postAdapter = new PostsMainAdapter(mainFeedViewModel.getPostActionsListener(),mainFeedViewModel.getStickyPostActionsListener(), mainFeedViewModel.getFirstPostsListener());
        postsRecyclerView.setAdapter(postAdapter);
    }

    @Override
    public void removePoll(String postKey) {
        // The view model calls this with the pinned post key when that key is removed from the
        // database.
        postAdapter.onItemRemoved(postKey);
    }

    private void handlePinnedPostImpression() {
        if (null != postAdapter) {
            if (pinnedPostFirstView) {
                // view type 0 is a regular post item
                if (postAdapter.getItemViewType(firstVisibleItemIndex) == 0) {
                    // Only the first visible row is checked here, unlike the sticky check, which
                    // also looks at the next row.
                    PostRecyclerItems recycleItem = postAdapter.getItemAtIndex(firstVisibleItemIndex);
                    if (recycleItem instanceof Post) {
                        Post post = ((Post) recycleItem);
                        // Only a pinned post carrying a poll counts. A pinned post without a poll
                        // sends nothing and keeps the flag armed.
                        if (post.getPoll() != null && post.isPinnedPost()) {
                            AnalyticsTagManagerCore.getInstance().sendEvent((
                                new GeneralEvent(
                                        "impression",
                                        "pinned_poll",
                                        new PostMetadata(post, false)
                                )
                            ));
                            pinnedPostFirstView = false;
                        }

                    }
                }
            }
        }
    }

    /**
     * Example: with firstVisibleItemIndex 4 and 5 items, index 5 is out of range and -1 comes
     * back. With 6 items, the view type at index 5 is returned.
     */
    private int getNextItemViewType() {
        int nextItemIndex = firstVisibleItemIndex + 1;
        if (nextItemIndex < postAdapter.getItemCount()) {
            return postAdapter.getItemViewType(nextItemIndex);
        }
        return -1;
    }

}
