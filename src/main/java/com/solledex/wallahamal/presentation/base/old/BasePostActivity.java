/*
 * Routes taps coming from post and sticky-post view holders to the right action: writer pages, the
 * post dropdown menu, video players, an image viewer, hashtag pages, a location dialog and
 * full-screen web video. Media taps pass through the same chain: if the
 * "block_abusive_content_key" preference is on and the item is flagged violent, a confirmation
 * dialog runs the handler; otherwise the handler runs at once, then checks the network and either
 * navigates or shows an error dialog whose retry re-runs the same handler. compositeDisposable is
 * created in the constructor and disposed in onDestroy. mCustomView and mCustomViewCallback track
 * the full-screen web view, and mFloatingAdHidden records whether the banner was hidden here.
 * Subclasses attach their fragment in setFragmentInParentClass, which runs on every onStart, and
 * should call setBasePostsFragment so writer taps can be suppressed inside a writer feed.
 */
package com.solledex.wallahamal.presentation.base.old;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.rx.RxUtils;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.NetworkUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.ImageMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.PostDropdownMenuMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.PostLifecycleEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.custom.widgets.image_viewer_overlay_view.ImageViewerOverlayView;
import com.solledex.wallahamal.presentation.custom.widgets.imageviewer.WallaImageViewer;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.dialogs.location.DialogLocation;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.PostViewHolder;
import com.solledex.wallahamal.presentation.feed.main.adapters.main_feed_adapter.view_holders.StickyPostViewHolder;
import com.solledex.wallahamal.presentation.feed.writer.WriterPostsFragment;
import com.solledex.wallahamal.presentation.video_player.VideoPlayerActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * This class contains logic of how to handle clicks on a post/imageView/link( basically clicks coming
 * from post view holders).
 */
public abstract class BasePostActivity extends BaseActivity implements PostViewHolder.PostActionsListener,
        StickyPostViewHolder.StickyPostActionsListener {

    /**
     * Holds the full-screen web custom view while one is shown; onShowWebCustomView looks it up
     * again before adding the view.
     */
    @BindView(R.id.customViewContainer)
    public FrameLayout mCustomViewContainer;

    @BindView(R.id.toolbar)
    public Toolbar mToolbar;

    @BindView(R.id.shade)
    public View shade;

    @BindView(R.id.fragment_container)
    public FrameLayout mFragmentContainer;

    /**
     * Bound as an optional view, so it is null in layouts without the banner; setFloatingBannerAd
     * and showFloatingAd both check for that.
     */
    @BindView(R.id.bottom_floating_banner_container)
    public FrameLayout floatingBanner;

    /**
     * Created in the constructor, so it exists before any lifecycle callback can add to it;
     * disposing it in onDestroy drops any image-list filtering still in flight.
     */
    protected CompositeDisposable compositeDisposable;
    /**
     * Non-null exactly while a web custom view is on screen, and serves as the show/hide guard.
     */
    protected View mCustomView;
    /**
     * Read only by onWriterClicked to tell whether the current feed already lists one writer's
     * posts.
     */
    private BasePostsFragment mBasePostsFragment;
    /**
     * Kept so onHideWebCustomView can tell the WebChromeClient that the custom view was closed.
     */
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Runs on every onStart, not only the first, so implementations must cope with being called
     * again after the activity returns from the background.
     */
    abstract public void setFragmentInParentClass();

    @Override
    protected void onStart() {
        super.onStart();
        setFragmentInParentClass();

    }

    protected BasePostActivity() {
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The simple class name lets subscribers tell which post activity paused.
        EventBus.getDefault().post(new PostLifecycleEvent(this.getClass().getSimpleName(), PostLifecycleEvent.Type.PAUSE));
    }

    @Override
    protected void onDestroy() {

        // Subscriptions are cancelled before the DESTROY event goes out and before super.onDestroy
        // tears the activity down, so no pending result reaches a dead activity.
        compositeDisposable.dispose();
        EventBus.getDefault().post(new PostLifecycleEvent(this.getClass().getSimpleName(), PostLifecycleEvent.Type.DESTROY));
        super.onDestroy();
    }

    /**
     * Until this is called the field is null, the instanceof test in onWriterClicked fails, and
     * writer taps always open the writer activity.
     */
    protected void setBasePostsFragment(BasePostsFragment fragment) {
        mBasePostsFragment = fragment;
    }

    protected void setFloatingBannerAd(String urlCategory, HashMap<String, String> displayAdsTargeting) {
        // The feature flag gates the whole banner; when it is off nothing is requested and the
        // container is left as laid out.
        Boolean showFlexySpotGA = ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion();

        if (showFlexySpotGA) {

            // Returns null when the ad settings have no floating entry, which skips the banner
            // like a disabled model does.
            AdModel model = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_FLOATING);
            if (floatingBanner != null && model != null && model.isEnabled()) {
                // A non-null map passed by the caller is changed in place by the put below.
                if(displayAdsTargeting==null) displayAdsTargeting = new HashMap<>();
                // The theme is sent as targeting, for example "black" when the app runs in dark
                // theme.
                displayAdsTargeting.put("app_background", ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white");

                new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), displayAdsTargeting, false).
                        registerForAdsInline(this, model, urlCategory, floatingBanner, new WallaAdListener() {
                    @Override
                    public void onAdLoaded(AdManagerAdView adManagerAdView) {
                        super.onAdLoaded(adManagerAdView);
                    }
                });
            }
        }

    }

    @Override
    public void onWriterClicked(Writer writer) {
        // Does nothing when the current feed is a WriterPostsFragment or when the writer's uid is
        // a system user; otherwise opens that writer's posts by name and uid.
        if (!(mBasePostsFragment instanceof WriterPostsFragment) && !FirebaseDataBaseManager.isHamalSystemUser(writer.getUid()))
            Nav.openWriterPostsActivity(this, writer.getName(), writer.getUid());
    }

    @Override
    public void onMenuItemClicked(final Post post, ImageView dropdownMenuButton) {
        PopupMenu popup = new PopupMenu(this, dropdownMenuButton);
        popup.getMenuInflater().inflate(R.menu.post_dropdown_menu, popup.getMenu());

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // When no user is signed in, user is null and the block-writer item stays visible; it is
        // hidden only on the signed-in user's own posts.
        if (user != null && user.getUid().equals(post.getWriter().getUid()))
            popup.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);

        // System-user posts never offer the block-writer item either.
        if (FirebaseDataBaseManager.isHamalSystemUser(post.getWriter().getUid()))
            popup.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);

        // Shows the allow-all item while blocking is on and the block item while it is off, so the
        // menu offers the opposite of the current setting.
        if (ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false))
            popup.getMenu().findItem(R.id.post_dropdown_menu_allow_all_content).setVisible(true);
        else
            popup.getMenu().findItem(R.id.post_dropdown_menu_block_abusive_content).setVisible(true);

        // Returning true marks the click as consumed by this listener.
        popup.setOnMenuItemClickListener(menuItem -> {
            handleMenuItemClicked(post, menuItem.getItemId());
            return true;
        });
        popup.show();
    }

    /**
     * @param itemId menu popup item
     */
    private void handleMenuItemClicked(final Post post, int itemId) {
        // Item ids other than these four fall through and do nothing.
        switch (itemId) {

            case R.id.post_dropdown_menu_allow_all_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events", new PostDropdownMenuMetadata("allow_all_content")));

                // The new preference value decides whether later violent media taps ask for
                // confirmation first.
                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", false);
                break;

            case R.id.post_dropdown_menu_block_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events", new PostDropdownMenuMetadata("block_abusive_content")));

                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", true);
                break;

            case R.id.post_dropdown_menu_block_writer:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events", new PostDropdownMenuMetadata("block_writer")));
                // Adds the writer to the local blocked list; only on completion is
                // BlockedWriterUpdateEvent posted so feeds can refresh, and errors go to
                // Crashlytics.
                mCompositeDisposable.add(ModuleExtentionsKt.getAppDatabase().addWriterToBlockedWriters(post.writer)
                        .subscribe(() -> EventBus.getDefault().post(new BlockedWriterUpdateEvent(BlockedWriterUpdateEvent.EventType.Added)),
                                FirebaseCrashlytics.getInstance()::recordException));
                break;

            case R.id.post_dropdown_menu_report_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events", new PostDropdownMenuMetadata("report_abusive_post")));
                sendAbusiveEmailToSupport(post);
                break;
        }
    }

    @Override
    public void onStickyPostVideoClicked(Media video, String postId, int indexInPost) {
        // The confirmation dialog appears only when blocking is on and this video is flagged
        // violent; confirming runs the same handler the plain path calls.
        if (ModuleExtentionsKt.getPrefManager().getSharedPrefCore().getBoolean("block_abusive_content_key", false)
                && video.violence)
            DialogFactory.getInstance().createShowAbusiveContentDialog(this, () -> handleStickyPostVideoClicked
                    (postId, video.getSrc(), indexInPost, video.getDuration()))
                    .show(getSupportFragmentManager());
        else
            handleStickyPostVideoClicked(postId, video.getSrc(), indexInPost, video.getDuration());
    }

    @Override
    public void onPostVideoClicked(Media video, Post post, int indexInPost) {
        if (ModuleExtentionsKt.getPrefManager().getSharedPrefCore().getBoolean("block_abusive_content_key", false)
                && video.violence)
            DialogFactory.getInstance().createShowAbusiveContentDialog(this,
                    () -> handlePostVideoClicked(post, video.getSrc(), indexInPost, video.getDuration()))
                    .show(getSupportFragmentManager());
        else
            handlePostVideoClicked(post, video.getSrc(), indexInPost, video.getDuration());
    }

    @Override
    public void onImageClicked(List<Media> mediaList, Media clickedMedia, String postId, boolean isStickyPost, ImageView clickedImageView) {
        // Same gate for images: the dialog's action runs handleImageClicked with unchanged
        // arguments.
        if (ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false)
                && clickedMedia.violence)
            DialogFactory.getInstance().createShowAbusiveContentDialog(this,
                    () -> handleImageClicked(mediaList, clickedMedia, postId, isStickyPost, clickedImageView))
                    .show(getSupportFragmentManager());
        else
            handleImageClicked(mediaList, clickedMedia, postId, isStickyPost, clickedImageView);
    }

    @Override
    public void onLocationClicked(PostLocation location) {
        handleLocationClicked(location);
    }

    /**
     * Render callbacks are empty hooks here, left for subclasses to override.
     */
    @Override
    public void onPostRendered(Post post) {
    }

    @Override
    public void onStickyPostRendered(StickyPost post) {

    }

    @Override
    public void onNetworkError() {
        // Passes no retry action, unlike the media handlers below, which pass a lambda that
        // re-runs them.
        showNetworkErrorDialog(null);
    }

    @Override
    public void onShowWebCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // Only one custom view is shown at a time; a second request is closed at once through its
        // own callback.
        if (mCustomView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The feed and toolbar are hidden so the custom view fills the screen.
        mFragmentContainer.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);

        mCustomViewContainer = (FrameLayout) findViewById(R.id.customViewContainer);

        mCustomView = view;
        mCustomViewContainer.setVisibility(View.VISIBLE);
        mCustomViewContainer.addView(view);
        // Stored for onHideWebCustomView, which must call it when the view is removed.
        mCustomViewCallback = callback;

        // Hide the floating ad when showing the full screen video
        showFloatingAd(false);

        // Lets the sensor pick either landscape direction while the video is full screen.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

    }

    @Override
    public void onHideWebCustomView() {
        // Nothing to undo when no custom view is showing, so repeated hide calls are harmless.
        if (mCustomView == null)
            return;

        mFragmentContainer.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);

        mCustomViewContainer.setVisibility(View.GONE);

        // Hide the custom view.
        mCustomView.setVisibility(View.GONE);

        // Remove the custom view from its container.
        mCustomViewContainer.removeView(mCustomView);
        // The WebChromeClient is told the view is gone before the reference is cleared.
        mCustomViewCallback.onCustomViewHidden();

        // Clearing this allows the next onShowWebCustomView to proceed.
        mCustomView = null;

        // Show the floating ad when exiting the full screen video
        showFloatingAd(true);

        // Always returns to portrait, whatever orientation was requested before the custom view
        // was shown.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * True only after showFloatingAd(false) actually hid the banner; for example, a banner already
     * GONE gives isShown() false, stays unmarked, and showFloatingAd(true) then leaves it GONE.
     */
    private boolean mFloatingAdHidden;

    /**
     * Hides the banner only when it exists and View.isShown() reports it and all its ancestors
     * visible and attached, and shows it again only if it was hidden here. Otherwise its
     * visibility is left unchanged.
     */
    private void showFloatingAd(boolean isVisible) {
        if (floatingBanner != null && (isVisible ? mFloatingAdHidden : floatingBanner.isShown())) {
            if (isVisible)
                floatingBanner.setVisibility(View.VISIBLE);
            else
                floatingBanner.setVisibility(View.GONE);
            mFloatingAdHidden = !isVisible;
        }
    }

    @Override
    public void onHashTagClicked(HashTag hashtag, String postId, boolean isStickyPost) {
        // The analytics event is sent before navigating, tagged with the post id and whether it is
        // a sticky post.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                new GeneralEvent("GA_events", "click", "hashtag", new GeneralPostMetadata(postId, isStickyPost)));
        Nav.openHashTagActivity(this, hashtag.getDisplayName(), hashtag.getUid());
    }

    /**
     * Users can report a post (opens an email to support about the post) after clicking the "report" menu option in post
     */
    private void sendAbusiveEmailToSupport(Post post) {
        // Joins the report header, post key, post content and device information with HTML line
        // breaks.
        String mailSubject = getString(R.string.mail_abusive_report_header) + "<br/><br/>"
                + getString(R.string.mail_abusive_report_post_id) + " " + post.getKey() + "<br/>"
                + getString(R.string.mail_abusive_report_post_content) + " " + post.getContent() + "<br/>"
                + Utils.getDeviceInformation(this);
        // The only recipient is the support address from the current settings.
        Nav.openEmailClient(this, new String[]{ModuleExtentionsKt.getPrefManager().getSettings().getSupportMail()},
                mailSubject, getString(R.string.mail_subject));
    }

    protected void handlePostVideoClicked(Post post, String videoSrc, int indexInPost,
                                          String videoDuration) {
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            // The post goes out as a sticky event, so the video player can still read it after it
            // starts.
            EventBus.getDefault().postSticky(new VideoPlayerActivity.PostData(post));
            Nav.openVideoPlayerActivity(this, post.getKey(), videoSrc, indexInPost, false, videoDuration, true);
        } else {
            // The retry lambda calls this method again, so the network check repeats before the
            // player opens.
            showNetworkErrorDialog(() -> handlePostVideoClicked(post, videoSrc, indexInPost, videoDuration));
        }
    }

    protected void handleStickyPostVideoClicked(String stickyPostId, String videoSrc, int indexInPost,
                                                String videoDuration) {
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            // A duration of "LIVE" opens the player directly with the live flag set; any other
            // value, including null, opens the video feed at indexInPost.
            if (videoDuration != null && videoDuration.equals("LIVE")) {
                Nav.openVideoPlayerActivity(this, stickyPostId, videoSrc, indexInPost, true, videoDuration, true);
            } else {
                Nav.openVideoFeedActivity(this, stickyPostId, indexInPost, videoDuration);
            }
        } else {
            showNetworkErrorDialog(() -> handleStickyPostVideoClicked(stickyPostId, videoSrc, indexInPost, videoDuration));
        }
    }

    public void handleImageClicked(List<Media> mediaList, Media clickedMedia, String postId, boolean
            isStickyPost, ImageView clickedImageView) {
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            // The image viewer opens only while a network is available, since its images load by
            // URL.
            filterList(mediaList, clickedMedia, postId, isStickyPost, clickedImageView);
        } else {
            showNetworkErrorDialog(() -> handleImageClicked(mediaList, clickedMedia, postId, isStickyPost, clickedImageView));
        }
    }

    protected void handleLocationClicked(PostLocation location) {
        DialogLocation.getInstance(location).show(getSupportFragmentManager(), "locationDialog");
    }

    private void filterList(List<Media> mediaList, Media clickedMedia, String postId, boolean isStickyPost,
                            ImageView clickedImageView) {
        // Keeps only media of type "image" so that indexes into images, urls and the viewer line
        // up; for example, [video, image A, image B] with B tapped gives images [A, B] and
        // startPosition 1.
        compositeDisposable.add(Observable.fromIterable(mediaList)
                .filter(media -> media.getType().equals("image"))
                .toList()
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe(images -> {
                    // indexOf matches clickedMedia by Media.equals among the filtered images.
                    int startPosition = images.indexOf(clickedMedia);

                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                            new GeneralEvent("GA_events", "click", "image",
                                    new ImageMetadata(postId, startPosition, isStickyPost)));

                    List<String> urls = new ArrayList<>();
                    for (Media image : images) {
                        urls.add(image.getSrc());
                    }

                    final ImageViewerOverlayView overlayView = new ImageViewerOverlayView(this);
                    overlayView.setPostIdForSharing(postId);
                    // Shows the description of the starting image; the change listener below swaps
                    // it as the user swipes.
                    overlayView.setImageDescription(images.get(startPosition).description);

                    // Each URL is loaded into its page by Glide with this activity as context.
                    WallaImageViewer<String> imageViewer = new WallaImageViewer.Builder<>(this, urls,
                            (imageView, imageUrl) -> Glide.with(this).load(imageUrl).into(imageView))
                            .withOverlayView(overlayView)
                            .withBackgroundColorResource(R.color.black)
                            .withHiddenStatusBar(false)
                            .withStartPosition(startPosition)
                            .allowZooming(true)
                            .allowSwipeToDismiss(true)
                            .withImageChangeListener(position -> overlayView.setImageDescription(images.get(position).description))
                            .build();

                    // The overlay gets the viewer only after build, because the builder needs the
                    // overlay first.
                    overlayView.setView(imageViewer);
                    imageViewer.show();

                }, FirebaseCrashlytics.getInstance()::recordException));
    }
}
