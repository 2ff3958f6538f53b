/*
 * Hosts a scrolling feed of posts. The data and decisions come from a view model of type T, and
 * the list itself lives in an adapter of type A that the subclass supplies. In onCreate the
 * fragment fetches the view model and the view contract, binds views in onCreateView, then
 * attaches the view lifecycle and hands the contract to the view model. The view model drives the
 * feed back through the IBaseFeedFragment methods, most of which forward to the adapter. An
 * endless-scroll listener asks the view model for older items, and a second listener records the
 * first visible position and reports impressions.
 */
package com.solledex.wallahamal.ui_new.common.base.view;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.ImageMetadata;
import com.solledex.wallahamal.analytics.metadata_models.PostDropdownMenuMetadata;
import com.solledex.wallahamal.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem;
import com.solledex.wallahamal.ui.adapters.BasePostAdapter;
import com.solledex.wallahamal.ui.custom.EndlessRecyclerViewScrollListener;
import com.solledex.wallahamal.ui.custom.ImageViewerOverlayView;
import com.solledex.wallahamal.ui.custom.ScrollUpButton;
import com.solledex.wallahamal.ui.custom.imageviewer.WallaImageViewer;
import com.solledex.wallahamal.ui.custom.layout_manager.PreCachingLayoutManager;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbarCallback;
import com.solledex.wallahamal.ui.decoration.SpaceItemDecoration;
import com.solledex.wallahamal.ui.dialogs.DialogBuilder;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui.fragments.dialogs.DialogLocation;
import com.solledex.wallahamal.ui_new.common.base.contracts.IMainViewListener;
import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseFeedViewModel;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.Utils;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Concrete subclasses supply the adapter, view model and contract, and must also implement
 * removePoll, which this class leaves open. They must call setRecycleViewProperties after the
 * views are bound, because paging, impressions and the scroll-up button are only set up there.
 */
public abstract class BaseFeedFragment<T extends IBaseFeedViewModel, V extends IBaseFeedFragment, A extends BasePostAdapter> extends Fragment implements IBaseFeedFragment, IMainViewListener {

    //region Fields

    protected static final String CAME_FROM_SCHEME = "cameFromScheme";

    @BindView(R.id.feed_toolbar)
    protected HamalToolbar toolbar;

    @BindView(R.id.feed_app_bar)
    protected AppBarLayout appBarLayout;

    @BindView(R.id.posts_rv)
    protected RecyclerView postsRecyclerView;

    @BindView(R.id.scroll_up_btn)
    protected ScrollUpButton scrollUpBtn;

    @BindView(R.id.bottom_floating_banner_container)
    protected FrameLayout floatingBanner;

    /**
     * Set once in onCreate from the subclass and used for the rest of the fragment's life, so
     * getViewModelContract must not return null.
     */
    private T basePostsFragmentViewModel;
    private V basePostsFragmentViewContract;

    /**
     * Last position reported by findFirstVisibleItemPosition during scrolling. It stays 0 until
     * the first scroll callback and is compared with the first post index in addNewPost.
     */
    protected int firstVisibleItemIndex;
    /**
     * Null until setRecycleViewProperties runs, which is why setLoading checks it before use.
     */
    private EndlessRecyclerViewScrollListener endlessScrollListener;
    /**
     * Cleared in onDestroyView so a repeated destroy does not unbind twice, which the binding
     * rejects with an exception.
     */
    private Unbinder unbinder;

    //endregion

    //region Fragment Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both are taken from the subclass before any view exists, so onViewCreated can rely on
        // them.
        basePostsFragmentViewModel = getViewModelContract();
        basePostsFragmentViewContract = getViewContract();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_feed, container, false);

        // Fills the @BindView fields from the inflated layout; they are null before this point and
        // again after onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setDefaultFeedToolBar();

        // The view model receives the view lifecycle owner first and only then the contract
        // through viewReady.
        basePostsFragmentViewModel.attachFragmentLifecycle(getViewLifecycleOwner());

        basePostsFragmentViewModel.viewReady(basePostsFragmentViewContract);
    }

    @Override
    public void onDestroyView() {
        // Detaches with the same view lifecycle owner that onViewCreated attached, and does so
        // before the views are unbound.
        basePostsFragmentViewModel.detachFragmentLifecycle(getViewLifecycleOwner());

        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }

        super.onDestroyView();
    }

    //endregion

    //region IMainViewListener

    @Override
    public void onTabReselected() {
        scrollToTop();
    }

    @Override
    public boolean handleBackPressed() {
        // Returning false leaves back handling to the caller.
        return false;
    }

    //endregion

    //region IBaseFeedFragment

    @Override
    public void addNewPost(Post post) {
        // onPostAdded returns where the post landed. The scroll-up button appears only if that is
        // the first post slot and the user has scrolled past it. Example: with a first post index
        // of 1 and the post inserted at 1, a firstVisibleItemIndex of 4 shows the button, while 0
        // or 1 means the new post is already in view and no button is shown.
        int insertedItemIndex = getAdapter().onPostAdded(post);
        int firstPostIndex = getAdapter().getFirstPostIndex();

        if (insertedItemIndex == firstPostIndex && firstVisibleItemIndex > firstPostIndex) {
            scrollUpBtn.showButton();
        }
    }

    @Override
    public void onCommentsCounterUpdate(Post post, int commentsCounterFromDB) {
        final int postIndex = getAdapter().getPostIndexByKey(post.getKey());
        // A holder is returned only while that row is laid out; off-screen rows yield null and
        // fall through to the plain adapter refresh below.
        RecyclerView.ViewHolder viewHolder = postsRecyclerView.findViewHolderForAdapterPosition(postIndex);

        if (viewHolder instanceof PostViewHolder) {
            // For an on-screen row the adapter is updated through the three-argument form first.
            // If the holder then applies the new counter itself, the method returns and skips the
            // full onItemChanged below; otherwise the full refresh runs as well.
            getAdapter().onItemChanged(post, postIndex, false);

            PostViewHolder postViewHolder = (PostViewHolder) viewHolder;

            if (postViewHolder.updateComments(commentsCounterFromDB)) return;
        }

        getAdapter().onItemChanged(post);
    }

    @Override
    public void updateExistingPost(Post post) {
        int index = getAdapter().getPostIndexByKey(post.key);

        // -1 means the adapter holds no post with this key, so updates for unknown posts are
        // dropped. At a found index the item is cast to Post, so the key lookup must only point at
        // posts.
        if (index != -1) {
            //keep the comment counter that the adapter already holds
            post.setCommentsCounter(((Post) getAdapter().getItemAtIndex(index)).getCommentsCounter());

            getAdapter().onItemChanged(post);
        }
    }

    @Override
    public void removeExistingPost(Post post) {
        int postIndex = getAdapter().getPostIndexByKey(post.key);

        // Removal is skipped when the key is not in the adapter.
        if (postIndex != -1) {
            getAdapter().onItemRemoved(post);
        }
    }

    @Override
    public void addPosts(List<Post> posts) {
        getAdapter().addPosts(posts);
    }

    @Override
    public void refreshBlockedWritersPosts(List<Writer> blockedWriters) {
        getAdapter().refreshBlockedWritersPosts(blockedWriters);
    }

    @Override
    public synchronized void setLoading(boolean loading) {
        // Passes the flag to the endless-scroll listener; before setRecycleViewProperties creates
        // it, the call does nothing.
        if (endlessScrollListener != null) {
            endlessScrollListener.setLoading(loading);
        }
    }

    @Override
    public Post getPinnedPost() {
        return getAdapter().getPinnedPost();
    }

    @Override
    public PostRecyclerItems getItemAtIndex(int index) {
        return getAdapter().getItemAtIndex(index);
    }

    @Override
    public int getPostIndexByKey(String key) {
        return getAdapter().getPostIndexByKey(key);
    }

    @Override
    public int getFirstPostIndex() {
        return getAdapter().getFirstPostIndex();
    }

    @Override
    public void onItemChanged(Post post) {
        getAdapter().onItemChanged(post);
    }

    @Override
    public void addLoadMorePostsAnimation() {
        getAdapter().addLoadMorePostsAnimation();
    }

    @Override
    public void checkAdapterState() {
        // Runs the adapter's empty check, then removes the load-more animation added by
        // addLoadMorePostsAnimation.
        getAdapter().checkIfAdapterIsEmpty();

        getAdapter().removeLoadMorePostsAnimation();
    }

    @Override
    public boolean isWriterPostsFeed() {
        // Answers false here; a subclass may override it.
        return false;
    }

    @Override
    public void createPopupMenu(@NotNull Post post, @NotNull ImageView view) {
        if (getActivity() != null) {
            PopupMenu popup = new PopupMenu(getActivity(), view);
            popup.getMenuInflater().inflate(R.menu.post_dropdown_menu, popup.getMenu());

            // Block writer is hidden when the post is the signed-in user's own or comes from the
            // system user. When no one is signed in, only the system-user check applies.
            FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();

            //Hide for self post
            if (mFirebaseUser != null && mFirebaseUser.getUid().equals(post.getWriter().getUid())) {
                popup.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);
            }

            //Hide for system user post
            if (FirebaseDataBaseManager.isHamalSystemUser(post.getWriter().getUid())) {
                popup.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);
            }

            // Exactly one of the two content toggles is made visible, chosen by the stored flag.
            // When abusive content is blocked the menu offers allowing all content; otherwise it
            // offers blocking.
            if (ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false)) {
                popup.getMenu().findItem(R.id.post_dropdown_menu_allow_all_content).setVisible(true);
            } else {
                popup.getMenu().findItem(R.id.post_dropdown_menu_block_abusive_content).setVisible(true);
            }

            // Returning true marks every click as handled, including ids that
            // handleMenuItemClicked ignores.
            popup.setOnMenuItemClickListener(item -> {
                handleMenuItemClicked(post, item.getItemId());
                return true;
            });
            popup.show();
        }
    }

    @Override
    public void navigateToHashTagActivity(HashTag hashTag) {
        Nav.openHashTagActivity(getActivity(), hashTag.getDisplayName(), hashTag.getUid());
    }

    @Override
    public void handleLocationClicked(PostLocation location) {
        DialogLocation dialogLocation = DialogLocation.getInstance(location);
        dialogLocation.show(getChildFragmentManager(), "locationDialog");
    }

    @Override
    public void displayImages(@NotNull Media media, @NotNull String postId, boolean isMainPost, @NotNull List<Media> mediaList) {
        // media must be an element of mediaList, since its index sets the viewer's start page, the
        // analytics position and the first description shown.
        int currentIndex = mediaList.indexOf(media);

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                "click",
                "image",
                new ImageMetadata(postId, currentIndex, isMainPost)));

        // Only the src of each item goes to the viewer, in list order, so viewer positions match
        // the mediaList indexes used by the image change listener.
        ArrayList<String> mediaUrls = new ArrayList<>();

        for (Media localImage : mediaList) {
            mediaUrls.add(localImage.src);
        }

        // The overlay carries the post id for sharing and shows the description of the current
        // page.
        ImageViewerOverlayView overlayView = new ImageViewerOverlayView(getActivity());
        overlayView.setPostIdForSharing(postId);
        overlayView.setImageDescription(mediaList.get(currentIndex).description);

        WallaImageViewer wallaImageViewer = new WallaImageViewer.Builder<>(getActivity(), mediaUrls,
                (imageView, imageUrl) -> Glide.with(getActivity())
                        .load(imageUrl)
                        .into(imageView))
                .withOverlayView(overlayView)
                .withBackgroundColorResource(R.color.black)
                .withHiddenStatusBar(false)
                .withStartPosition(currentIndex)
                .allowZooming(true)
                .allowSwipeToDismiss(true)
                .withImageChangeListener(position -> overlayView.setImageDescription(mediaList.get(position).description))
                .build();

        // The overlay gets the viewer only after build, because the viewer needs the overlay at
        // build time.
        overlayView.setView(wallaImageViewer);

        wallaImageViewer.show();
    }

    @Override
    public void showNetworkErrorDialog(@NotNull DialogBuilder.OnClickListener onClickListener) {
        DialogBuilder networkErrorDialog = DialogFactory.getInstance().createNetworkErrorDialog(getActivity(), onClickListener);

        networkErrorDialog.show(getChildFragmentManager());
    }

    @Override
    public void openVideoPlayerActivity(@NotNull String videoSrc, @NotNull String postId, int timeInMillis, boolean wasPlay, @NotNull String fromScreen) {
        Nav.openVideoPlayerActivity(getActivity(), videoSrc, postId, timeInMillis, wasPlay, fromScreen, true);
    }

    @Override
    public void createShowAbusiveContentDialog(DialogBuilder.OnClickListener onClickListener) {
        DialogBuilder showAbusiveContentDialog = DialogFactory.getInstance().createShowAbusiveContentDialog(getActivity(), onClickListener);

        showAbusiveContentDialog.show(getChildFragmentManager());
    }

    @Override
    public void sendPostMenuItemClickedEven(@NotNull Post post) {
        Bundle args = getArguments();

        // Defaults to false when the fragment has no arguments or the key is absent.
        boolean cameFromScheme = false;
        if (args != null) {
            cameFromScheme = args.getBoolean(CAME_FROM_SCHEME, false);
        }

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                "GA_events",
                "impression",
                "post_actions_menu",
                new PostMetadata(post, cameFromScheme)));
    }

    @Override
    public void navigateToWriterPostsActivity(Writer writer) {
        Nav.openWriterPostsActivity(getActivity(), writer.getName(), writer.getUid());
    }

    @Override
    public void setFloatingBannerAd(String configIdentifier, AdModel adConfig) {
        // Skips the ad when the fragment has no activity or its views are unbound, since
        // floatingBanner is nulled in onDestroyView.
        if (getActivity() != null && floatingBanner != null) {
            HashMap<String, String> targetingMap = new HashMap<>();

            // The ad request carries the targeting value "black" under app_background for the dark
            // theme and "white" otherwise.
            String isDarkTheme = ApplicationUtil.Companion.isDarkTheme(getActivity()) ? "black" : "white";
            targetingMap.put("app_background", isDarkTheme);

            AdBuilder registerInlineAd = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), targetingMap);

            registerInlineAd.registerForAdsInline(
                    getActivity(),
                    adConfig,
                    configIdentifier,
                    floatingBanner,
                    new WallaAdListener() {

                        @Override
                        public void onAdLoaded(PublisherAdView publisherAdView) {
                            super.onAdLoaded(publisherAdView);
                        }
                    }
            );
        }
    }

    @Override
    public void sendAnalyticsEvent(GeneralEvent generalEvent) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(generalEvent);
    }

    @Override
    public void sendOldAnalyticsEvent(String category, String action, String label) {
    }

    //endregion

    //region Private Methods

    private void setDefaultFeedToolBar() {
        // A title click and any click on the toolbar both scroll to the top. The feed button opens
        // the secondary feed only while the fragment is attached to an activity.
        toolbar.setTitle(2, R.drawable.svg_logo_white)
                .setBackButton(View.VISIBLE)
                .setFeedButton(View.VISIBLE)
                .setCallback(new HamalToolbarCallback() {
                    @Override
                    public void onTitleClick() {
                        scrollToTop();
                    }

                    @Override
                    public void onBackBtnClick() {
                        //nothing to do here
                    }

                    @Override
                    public void onFeedBtnClick() {
                        if (getActivity() == null) return;

                        Nav.openSecondaryFeedActivity(getActivity());
                    }
                });

        toolbar.setOnClickListener(view -> scrollToTop());
    }

    protected void setRecycleViewProperties() {
        // The layout manager gets the display height in pixels as extra layout space; without an
        // activity no extra space is set.
        PreCachingLayoutManager preCachingLayoutManager = new PreCachingLayoutManager(getActivity());

        if (getActivity() != null) {
            Point displayMetrics = UiUtil.getDisplayMetrics(getActivity());
            preCachingLayoutManager.setExtraLayoutSpace(displayMetrics.y);
        }

        postsRecyclerView.setLayoutManager(preCachingLayoutManager);

        postsRecyclerView.setHasFixedSize(true);

        // The number of off-screen holders kept for reuse comes from the stored settings.
        postsRecyclerView.setItemViewCacheSize(ModuleExtentionsKt.getPrefManager().getSettings().getViewItemsListCacheSize());

        float postSpace = getResources().getDimension(R.dimen.article_spacing);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration((int) postSpace);

        postsRecyclerView.addItemDecoration(itemDecoration);

        // Paging uses the last adapter item's timestamp as the cursor, and a Post, Comment or ad
        // item each supply theirs. Any other last item, or an adapter that is not a
        // BasePostAdapter, loads nothing.
        endlessScrollListener = new EndlessRecyclerViewScrollListener(postsRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView rvPosts) {
                if (rvPosts.getAdapter() instanceof BasePostAdapter) {
                    PostRecyclerItems lastItem = ((BasePostAdapter) rvPosts.getAdapter()).getLastItem();

                    if (lastItem instanceof Post) {
                        basePostsFragmentViewModel.loadMoreItems(((Post) lastItem).timestamp);
                    } else if (lastItem instanceof Comment) {
                        basePostsFragmentViewModel.loadMoreItems(((Comment) lastItem).getTimestamp());
                    } else if (lastItem instanceof BaseFeedAdItem) {
                        basePostsFragmentViewModel.loadMoreItems(((BaseFeedAdItem) lastItem).getTimestamp());
                    }
                }
            }
        };

        postsRecyclerView.addOnScrollListener(endlessScrollListener);

        postsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                RecyclerView.LayoutManager layoutManager = postsRecyclerView.getLayoutManager();

                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

                    // Kept current on every scroll so addNewPost can tell whether the top of the
                    // feed is off screen.
                    firstVisibleItemIndex = linearLayoutManager.findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Impressions are reported when scrolling stops or a fling starts to settle, not
                // during a drag.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    handleScrollImpressions();
                }
            }
        });

        // Ties the scroll-up button to this same list.
        scrollUpBtn.setRecyclerView(postsRecyclerView, false);
    }

    private void handleMenuItemClicked(Post post, int itemId) {
        // Each branch first sends an analytics event naming the action, then applies it. The two
        // content toggles only flip the stored flag that createPopupMenu reads, block writer goes
        // to the view model, and report opens an email. Unknown ids do nothing.
        switch (itemId) {
            case R.id.post_dropdown_menu_allow_all_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("allow_all_content")));

                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", false);
                break;
            case R.id.post_dropdown_menu_block_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("block_abusive_content")));

                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", true);
                break;
            case R.id.post_dropdown_menu_block_writer:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("block_writer")));

                basePostsFragmentViewModel.blockWriterClicked(post);
                break;
            case R.id.post_dropdown_menu_report_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("report_abusive_post")));

                sendAbusiveEmailToSupport(post);
                break;
        }
    }

    public void scrollToTop() {
        // Expands the app bar so the toolbar shows again, then jumps to position 0 without
        // animated scrolling.
        appBarLayout.setExpanded(true);
        postsRecyclerView.scrollToPosition(0);
    }

    private void sendAbusiveEmailToSupport(Post post) {
        String address = ModuleExtentionsKt.getPrefManager().getSettings().getSupportMail();
        String subject = getString(R.string.mail_subject);

        // The body uses <br/> line breaks and holds the report header, the post key, the post
        // content and the device details; the recipient address comes from settings.
        String body = getString(R.string.mail_abusive_report_header) + "<br/><br/>" +
                getString(R.string.mail_abusive_report_post_id) + " " + post.getKey() + "<br/>" +
                getString(R.string.mail_abusive_report_post_content) + " " + post.getContent() + "<br/>" +
                Utils.getDeviceInformation(getContext());

        Nav.openEmailClient(getContext(), new String[]{address}, body, subject);
    }
    //endregion

    //region Abstract methods

    public abstract A getAdapter();

    /**
     * Called once in onCreate; the result is the view model used for lifecycle, paging and menu
     * actions.
     */
    public abstract T getViewModelContract();

    /**
     * Passed to the view model in viewReady as the view it calls back.
     */
    public abstract V getViewContract();

    /**
     * Called when scrolling becomes idle or settling; the subclass decides which impressions to
     * report.
     */
    public abstract void handleScrollImpressions();
    //endregion
}
