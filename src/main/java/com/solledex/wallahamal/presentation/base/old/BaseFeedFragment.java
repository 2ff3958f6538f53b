/*
 * Abstract base screen for a scrolling feed of posts. It inflates one shared layout, binds its
 * views, and hands a view contract to a view model once the view exists; subclasses supply the
 * adapter, the view model, the view contract and how scroll impressions are reported. Updates
 * pushed by the view model (new, changed or removed posts, comment counts, blocked writers) are
 * forwarded to the adapter, and some first try to patch the visible row in place.
 * setRecycleViewProperties wires paging, which asks the view model for items older than the last
 * item's timestamp, and tracking of the first visible row, which addNewPost reads. Call order
 * matters: onCreate fetches the view model and contract, onViewCreated attaches the view lifecycle
 * and calls viewReady, and onDestroyView detaches it and clears the bound views.
 */
package com.solledex.wallahamal.presentation.base.old;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.admanager.AdManagerAdView;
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
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.analytics.metadata_models.ImageMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.PostDropdownMenuMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.PostRecyclerItems;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.objects.ads.BaseFeedAdItem;
import com.solledex.wallahamal.presentation.base.contracts.IMainViewListener;
import com.solledex.wallahamal.presentation.base.view.IBaseFeedFragment;
import com.solledex.wallahamal.presentation.base.view_model.IBaseFeedViewModel;
import com.solledex.wallahamal.presentation.custom.item_decoration.SpaceItemDecoration;
import com.solledex.wallahamal.presentation.custom.layout_manager.PreCachingLayoutManager;
import com.solledex.wallahamal.presentation.custom.widgets.image_viewer_overlay_view.ImageViewerOverlayView;
import com.solledex.wallahamal.presentation.custom.widgets.imageviewer.WallaImageViewer;
import com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button.ScrollUpButton;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback;
import com.solledex.wallahamal.presentation.dialogs.base.DialogBuilder;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.dialogs.location.DialogLocation;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.z_unused.custom.EndlessRecyclerViewScrollListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * T is the view model that receives lifecycle and user actions, V is the contract passed to
 * viewReady, and A is the adapter; every update below goes through getAdapter(), so it should
 * return the adapter that postsRecyclerView is showing.
 */
public abstract class BaseFeedFragment<T extends IBaseFeedViewModel, V extends IBaseFeedFragment, A extends BasePostAdapter>
        extends Fragment implements IBaseFeedFragment, IMainViewListener{

    @BindView(R.id.feed_toolbar)
    protected HamalToolbar toolbar;

    @BindView(R.id.feed_app_bar)
    protected AppBarLayout appBarLayout;

    /**
     * Argument key read in sendPostMenuItemClickedEven; missing arguments or a missing key both
     * count as false.
     */
    protected static final String CAME_FROM_SCHEME = "cameFromScheme";

    @BindView(R.id.items_recycler_view)
    protected RecyclerView postsRecyclerView;

    @BindView(R.id.scroll_up_btn)
    protected ScrollUpButton scrollUpBtn;

    /**
     * Written only by the scroll listener added in setRecycleViewProperties, so it stays 0 until
     * the first scroll. Example: the first post is at index 0, the user has scrolled so row 5 is
     * on top, and a new post lands at 0; since 5 > 0, addNewPost shows the scroll-up button.
     */
    protected int firstVisibleItemIndex;

    private T basePostsFragmentViewModel;
    private V basePostsFragmentViewContract;

    /**
     * Stays null until setRecycleViewProperties runs, and setLoading does nothing while it is
     * null.
     */
    private EndlessRecyclerViewScrollListener endlessScrollListener;

    private Unbinder unbinder;

    @BindView(R.id.bottom_floating_banner_container)
    protected FrameLayout floatingBanner;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both are fetched once per fragment instance, before any view is bound, so the abstract
        // getters must not touch the views.
        basePostsFragmentViewModel = getViewModelContract();
        basePostsFragmentViewContract = getViewContract();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_feed, container, false);
        // Fills every @BindView field through BaseFeedFragment_ViewBinding; the returned Unbinder
        // is kept so onDestroyView can null those fields again.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbar is only bound after onCreateView, so it is set up here. viewReady comes
        // last, so the view model starts talking to a view whose lifecycle is already attached.
        setDefaultFeedToolBar();
        basePostsFragmentViewModel.attachFragmentLifecycle(getViewLifecycleOwner());
        basePostsFragmentViewModel.viewReady(basePostsFragmentViewContract);
    }

    @Override
    public void onDestroyView() {
        // Detaches the same view lifecycle owner that onViewCreated attached; it is still valid
        // here because super.onDestroyView has not yet run.
        basePostsFragmentViewModel.detachFragmentLifecycle(getViewLifecycleOwner());
        // Nulling the Unbinder after one call means a repeated onDestroyView skips unbind, which
        // would otherwise throw IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    public void onTabReselected() {
        scrollToTop();
    }

    @Override
    public boolean handleBackPressed() {
        // Returns false, so back presses are never consumed here.
        return false;
    }

    @Override
    public void addNewPost(Post post) {
        // onPostAdded returns where the adapter placed the post; only a post placed at the first
        // post position counts as arriving on top.
        int addedPostIndex = getAdapter().onPostAdded(post);
        int firstPostIndex = getAdapter().getFirstPostIndex();

        if (addedPostIndex == firstPostIndex) {
            //a new post arrived on top while the user scrolled past it - show the scroll up button
            if (firstVisibleItemIndex > firstPostIndex) {
                scrollUpBtn.showButton();
            }
        }
    }

    @Override
    public void onCommentsCounterUpdate(final Post post, final int commentsCounter) {
        int postIndex = getAdapter().getPostIndexByKey(post.getKey());
        // Returns null when the row is not currently laid out, which sends the update to the plain
        // onItemChanged branch.
        RecyclerView.ViewHolder viewHolder = postsRecyclerView.findViewHolderForAdapterPosition(postIndex);

        if (viewHolder instanceof PostViewHolder) {
            //changing comments counter in adapter before editing in view in case view will be recycled
            getAdapter().onItemChanged(post, postIndex, false);

            // A true result means the holder redrew its counter itself; otherwise the whole row is
            // rebound through onItemChanged.
            if (((PostViewHolder) viewHolder).updateComments(commentsCounter)) {
                return;
            } else {
                getAdapter().onItemChanged(post);
            }

        } else {
            getAdapter().onItemChanged(post);
        }
    }

    @Override
    public void updateExistingPost(Post post) {
        int postIndex = getAdapter().getPostIndexByKey(post.key);
        // Posts the adapter does not hold (index -1) are ignored rather than inserted.
        if (postIndex != -1) {
            // Assumes that the item found by key is a Post, so the comment counter can be copied
            // from it.
            Post oldPost = (Post) getAdapter().getItemAtIndex(postIndex);
            //this is not the same object, and it does not mean something changed - so keep old post's commentsCounter
            post.setCommentsCounter(oldPost.getCommentsCounter());
            getAdapter().onItemChanged(post);
        }
    }

    @Override
    public void removeExistingPost(Post post) {
        int postIndex = getAdapter().getPostIndexByKey(post.key);
        // Removal is skipped when the key is unknown to the adapter.
        if (postIndex != -1) {
            getAdapter().onItemRemoved(post);
        }
    }


    @Override
    public void addPosts(List<Post> mPostBufferList) {
        getAdapter().addPosts(mPostBufferList);
    }

    @Override
    public void refreshBlockedWritersPosts(List<Writer> blockedWritersList){
        getAdapter().refreshBlockedWritersPosts(blockedWritersList);
    }


    @Override
    public synchronized void setLoading(boolean areItemsLoading) {
        if (endlessScrollListener != null){
            endlessScrollListener.setLoading(areItemsLoading);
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
    public int getPostIndexByKey(String postKey) {
        return getAdapter().getPostIndexByKey(postKey);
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
    public void createPopupMenu(final Post post, ImageView threeDotsMenuButton) {
        // Without an attached activity no menu is shown.
        if(getActivity() == null){
            return;
        }

        PopupMenu popupMenu = new PopupMenu(getActivity(), threeDotsMenuButton);
        popupMenu.getMenuInflater().inflate(R.menu.post_dropdown_menu, popupMenu.getMenu());

        //hide the block writer button on the current user's own posts
        FirebaseUser firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        // When no user is signed in, the own-post check is skipped and the block option stays as
        // the menu defines it.
        if (firebaseUser != null) {
            if ((firebaseUser.getUid()).equals(post.getWriter().getUid())) {
                popupMenu.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);
            }
        }
        //hamal system user posts need to hide the block writer btn
        if(FirebaseDataBaseManager.isHamalSystemUser(post.getWriter().getUid())){
            popupMenu.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);
        }

        //Show proper option according to abusive content setting
        if (ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false)) {
            popupMenu.getMenu().findItem(R.id.post_dropdown_menu_allow_all_content).setVisible(true);
        } else {
            popupMenu.getMenu().findItem(R.id.post_dropdown_menu_block_abusive_content).setVisible(true);
        }

        // Every click is reported as handled, including ids that handleMenuItemClicked ignores.
        popupMenu.setOnMenuItemClickListener(item -> {
            handleMenuItemClicked(post, item.getItemId());
            return true;
        });

        popupMenu.show();
    }

    @Override
    public void navigateToHashTagActivity(HashTag hashTag) {
        Nav.openHashTagActivity(getActivity(), hashTag.getDisplayName(), hashTag.getUid());
    }

    @Override
    public void handleLocationClicked(PostLocation location) {
        DialogLocation.getInstance(location).show(getChildFragmentManager(), "locationDialog");
    }


    @Override
    public void displayImages(Media clickedMedia, String postId, boolean isStickyPost, List<Media> imagesMedia) {
        // clickedMedia must be an element of imagesMedia (matched by equals); this index drives
        // the analytics event, the viewer's start page and the first description lookup.
        int clickedImageIndex = imagesMedia.indexOf(clickedMedia);

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events" , "click","image" ,new ImageMetadata(postId,clickedImageIndex,isStickyPost )));

        // Keeps the same order as imagesMedia, so a viewer position maps straight back to its
        // Media for the description.
        ArrayList<String> imagesList = new ArrayList<>();
        for (Media media : imagesMedia) {
            imagesList.add(media.src);
        }

        ImageViewerOverlayView imageViewerOverlayView = new ImageViewerOverlayView(getActivity());
        imageViewerOverlayView.setPostIdForSharing(postId);
        imageViewerOverlayView.setImageDescription(imagesMedia.get(clickedImageIndex).description);

        // Glide loads each URL only when the viewer asks for that page; the change listener swaps
        // the overlay text as the user swipes.
        final WallaImageViewer wallaImageViewer = new WallaImageViewer
                .Builder<>(getActivity(),
                imagesList,
                (imageView, imageUrl) ->
                        Glide.with(getActivity()).load(imageUrl).into(imageView))
                .withOverlayView(imageViewerOverlayView)
                .withBackgroundColorResource(R.color.black)
                .withHiddenStatusBar(false)
                .withStartPosition(clickedImageIndex)
                .allowZooming(true)
                .allowSwipeToDismiss(true)
                .withImageChangeListener(position ->
                        imageViewerOverlayView.setImageDescription(imagesMedia.get(position).description))
                .build();

        // The overlay gets its viewer only after build, because the builder already needs the
        // overlay.
        imageViewerOverlayView.setView(wallaImageViewer);

        wallaImageViewer.show();
    }

    @Override
    public void showNetworkErrorDialog(DialogBuilder.OnClickListener tryAgainBtnClickListener) {
        DialogFactory.getInstance()
                .createNetworkErrorDialog(getActivity(), tryAgainBtnClickListener).show(getChildFragmentManager());
    }

    @Override
    public void openVideoPlayerActivity(String postId, String videoUrl, int clickedMediaIndex,
                                        boolean isStickyPost, String videoDuration) {
        Nav.openVideoPlayerActivity(getActivity(),postId,videoUrl, clickedMediaIndex, isStickyPost, videoDuration, true);
    }

    @Override
    public void createShowAbusiveContentDialog(DialogBuilder.OnClickListener positiveClickListener) {
        DialogFactory.getInstance()
                .createShowAbusiveContentDialog(getActivity(),positiveClickListener).show(getChildFragmentManager());
    }

    @Override
    public void sendPostMenuItemClickedEven(Post post) {
        Bundle arguments = getArguments();
        // Defaults to false when the fragment has no arguments.
        boolean cameFromScheme = false;
        if(arguments != null){
            cameFromScheme = arguments.getBoolean(CAME_FROM_SCHEME, false);
        }

        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events" , "impression","post_actions_menu" ,new PostMetadata(post,cameFromScheme)));
    }

    @Override
    public void navigateToWriterPostsActivity(Writer writer) {
        Nav.openWriterPostsActivity(getActivity(), writer.getName(), writer.getUid());
    }

    @Override
    public void setFloatingBannerAd(String adUnitId, AdModel adModel) {
        // Skips the ad when the fragment is detached or its views are not bound.
        if(getActivity() != null && floatingBanner != null){
            //ads build
            HashMap<String, String> adTargetingParams = new HashMap<>();
            // The targeting value follows the theme: "black" in dark theme and "white" otherwise.
            String appBackgroundColor = ApplicationUtil.Companion.isDarkTheme(getActivity()) ? "black" : "white";
            adTargetingParams.put("app_background",appBackgroundColor);
            AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(),adTargetingParams);
            WallaAdListener wallaAdListener = new WallaAdListener(){
                @Override
                public void onAdLoaded(AdManagerAdView adManagerAdView) {
                    super.onAdLoaded(adManagerAdView);
                }
            };
            // AdBuilder loads the ad into floatingBanner; the listener only passes onAdLoaded on
            // to its super method.
            adBuilder.registerForAdsInline(getActivity(),adModel, adUnitId,floatingBanner,wallaAdListener);
        }
    }

    @Override
    public void sendAnalyticsEvent(GeneralEvent event) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(event);
    }

    @Override
    public void sendOldAnalyticsEvent(String category, String eventAction, String event) { }

    @Override
    public boolean isWriterPostsFeed() { return false; }

    private void setDefaultFeedToolBar(){
        // Tapping the title or the toolbar itself scrolls to the top, the feed button opens the
        // secondary feed, and the back callback does nothing.
        toolbar.setTitle(2, R.drawable.svg_logo_white)
                .setBackButton(0)
                .setFeedButton(0)
                .setCallback(new HamalToolbarCallback() {
                    @Override
                    public void onTitleClick() {
                        scrollToTop();
                    }

                    @Override
                    public void onBackBtnClick() {
                    }

                    @Override
                    public void onFeedBtnClick() {
                        if (getActivity() == null) return;
                        Nav.openSecondaryFeedActivity(getActivity());
                    }
                });
        toolbar.setOnClickListener((view) ->
                scrollToTop());
    }

    protected void setRecycleViewProperties(){
        // Extra layout space is set to the display metrics' y value, so rows beyond the screen are
        // laid out ahead of time; without an activity the manager keeps its default.
        PreCachingLayoutManager preCachingLayoutManager = new PreCachingLayoutManager(getActivity());

        if (getActivity() != null) {
            preCachingLayoutManager.setExtraLayoutSpace(UiUtil.getDisplayMetrics(getActivity()).y);
        }

        postsRecyclerView.setLayoutManager(preCachingLayoutManager);

        // Tells RecyclerView that adapter changes never resize the list itself, so it can skip
        // relayout of its own bounds.
        postsRecyclerView.setHasFixedSize(true);

        // The number of off-screen rows kept ready for reuse comes from the stored settings.
        int listCacheSize = ModuleExtentionsKt.getPrefManager().getSettings().getViewItemsListCacheSize();
        postsRecyclerView.setItemViewCacheSize(listCacheSize);

        //Space items between
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration((int) getResources().
                getDimension(R.dimen.article_spacing));
        postsRecyclerView.addItemDecoration(itemDecoration);

        //Pagination
        endlessScrollListener = new EndlessRecyclerViewScrollListener(postsRecyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView recyclerView) {
                //check that we have elements in the recyclerview, not just load more animation in it
                if (recyclerView.getAdapter() instanceof BasePostAdapter) {
                    PostRecyclerItems lastItem = ((BasePostAdapter) recyclerView.getAdapter()).getLastItem();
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
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //Saving first visible item
                RecyclerView.LayoutManager layoutManager = postsRecyclerView.getLayoutManager();
                // Updated only for a LinearLayoutManager; otherwise the last stored value is kept.
                if (layoutManager instanceof LinearLayoutManager) {
                    firstVisibleItemIndex = ((LinearLayoutManager) layoutManager)
                            .findFirstVisibleItemPosition();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 and 2 are RecyclerView's idle and settling states, so impressions are reported
                // when a scroll stops or a fling settles, not while the user drags (1).
                switch (newState) {
                    //Stopped scrolling
                    //Settling
                    case 0:
                    case 2: {
                        handleScrollImpressions();
                    }
                }
            }
        });

        //Scroll up button handling
        scrollUpBtn.setRecyclerView(postsRecyclerView,false);
    }

    /**
     * Called on every update forwarded from the view model, so it must be non-null by the time
     * viewReady is called.
     */
    public abstract A getAdapter();

    public abstract V getViewContract();

    //State Notification
    public abstract void handleScrollImpressions();

    /**
     * Read once in onCreate; the instance is kept for the life of the fragment.
     */
    public abstract T getViewModelContract();

    @Override
    public void checkAdapterState() {
        getAdapter().checkIfAdapterIsEmpty();
        getAdapter().removeLoadMorePostsAnimation();
    }

    public void scrollToTop() {
        // Expanding the app bar first brings the toolbar back; the list then jumps to row 0
        // without animating.
        appBarLayout.setExpanded(true);
        postsRecyclerView.scrollToPosition(0);
    }

    private void handleMenuItemClicked(final Post post, int menuItemId) {
        // Each case logs analytics first. The two content options only write the preference, which
        // the next menu built by createPopupMenu reads; posts already shown are not reloaded here.
        switch (menuItemId) {
            case R.id.post_dropdown_menu_block_writer:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events" , new PostDropdownMenuMetadata("block_writer")));
                basePostsFragmentViewModel.blockWriterClicked(post);
                break;

            case R.id.post_dropdown_menu_report_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events" , new PostDropdownMenuMetadata("report_abusive_post")));
                sendAbusiveEmailToSupport(post);
                break;

            case R.id.post_dropdown_menu_block_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events" , new PostDropdownMenuMetadata("block_abusive_content")));
                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", true);
                break;

            case R.id.post_dropdown_menu_allow_all_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events" , new PostDropdownMenuMetadata("allow_all_content")));
                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", false);
                break;
        }
    }

    private void sendAbusiveEmailToSupport(Post post){
        // The body uses HTML line breaks and carries the post key, its text and the device
        // details.
        String emailText = getString(R.string.mail_abusive_report_header) + "<br/><br/>" +
                getString(R.string.mail_abusive_report_post_id) + " " + post.getKey() + "<br/>" +
                getString(R.string.mail_abusive_report_post_content) + " " + post.getContent() + "<br/>" +
                Utils.getDeviceInformation(getContext());

        // The recipient is the support address from the stored settings.
        Nav.openEmailClient(getContext(),new String[] {ModuleExtentionsKt.getPrefManager().getSettings().getSupportMail()} ,emailText,getString(R.string.mail_subject));
    }



}
