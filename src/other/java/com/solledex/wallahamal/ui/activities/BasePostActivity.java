/*
 * Abstract base for post-list screens that receives the post view holders' callbacks and turns
 * them into navigation, dialogs, an image viewer, a fullscreen web-video container and a floating
 * banner ad. Media clicks pass two gates in order. When the block_abusive_content_key preference
 * is on and the media is marked violent, a confirmation dialog runs the handler only from its
 * callback. The handler then checks the network and, if offline, shows a retry dialog whose action
 * calls the same handler again. Two disposable sets are used: the inherited one for writer
 * blocking and this class's own one for the image-list query.
 */
package com.solledex.wallahamal.ui.activities;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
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
import com.solledex.wallahamal.analytics.metadata_models.GeneralPostMetadata;
import com.solledex.wallahamal.analytics.metadata_models.ImageMetadata;
import com.solledex.wallahamal.analytics.metadata_models.PostDropdownMenuMetadata;
import com.solledex.wallahamal.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;
import com.solledex.wallahamal.objects.StickyPost;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.ui.custom.ImageViewerOverlayView;
import com.solledex.wallahamal.ui.custom.imageviewer.WallaImageViewer;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui.fragments.BasePostsFragment;
import com.solledex.wallahamal.ui.fragments.WriterPostsFragment;
import com.solledex.wallahamal.ui.fragments.dialogs.DialogLocation;
import com.solledex.wallahamal.ui.view_holders.posts.StickyPostViewHolder;
import com.solledex.wallahamal.ui_new.common.view_holders.PostViewHolder;
import com.solledex.wallahamal.utils.Consts;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.Utils;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BasePostActivity extends BaseActivity implements PostViewHolder.PostActionsListener,
        StickyPostViewHolder.StickyPostActionsListener {

    /**
     * ButterKnife fills the annotated views when the activity is bound; they are null before that.
     */
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.fragment_container)
    FrameLayout mFragmentContainer;

    @BindView(R.id.bottom_floating_banner_container)
    FrameLayout floatingBanner;
    @BindView(R.id.shade)
    View shade;

    @BindView(R.id.customViewContainer)
    FrameLayout mCustomViewContainer;

    /**
     * Set through setBasePostsFragment; only onWriterClicked reads it.
     */
    private BasePostsFragment mBasePostsFragment;
    /**
     * Fullscreen view handed over by a web page. It is non-null exactly while that view is shown,
     * which also guards against accepting a second one.
     */
    protected View mCustomView;
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;
    /**
     * Separate from the inherited mCompositeDisposable; this class's onDestroy disposes it after
     * super has disposed the other set.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();

    protected void setBasePostsFragment(BasePostsFragment basePostsFragment) {
        mBasePostsFragment = basePostsFragment;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so the subclass hook is called each time the activity becomes
        // visible, not only once.
        setFragmentInParentClass();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        compositeDisposable.dispose();
    }

    public abstract void setFragmentInParentClass();

    protected void setFloatingBannerAd(String floatingBannerKey, HashMap<String, String> targetingParams) {
        // Requires the fusion flag, an enabled floating ad model and a bound banner container;
        // otherwise nothing is loaded and the container is left as it is.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            // Get floating banner model
            AdModel floatingAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings()
                    .getAdByTypeOrNull(Consts.AD_MODEL_TYPE_FLOATING);
            if (floatingBanner != null && floatingAdModel != null && floatingAdModel.isEnabled()) {
                // A non-null caller map is changed in place and keeps the added app_background
                // entry afterwards.
                if (targetingParams == null)
                    targetingParams = new HashMap<>();
                targetingParams.put("app_background", ApplicationUtil.Companion.isDarkTheme(BasePostActivity.this) ? "black" :
                        "white");
                AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), targetingParams,
                        false);
                adBuilder.registerForAdsInline(BasePostActivity.this, floatingAdModel, floatingBannerKey,
                        floatingBanner, new WallaAdListener() {
                            @Override
                            public void onAdLoaded(PublisherAdView adView) {
                                super.onAdLoaded(adView);
                            }
                        });
            }
        }
    }

    @Override
    public void onWriterClicked(Writer writer) {
        // No navigation happens when the current fragment already lists one writer's posts, or
        // when the writer is a system user.
        if (mBasePostsFragment instanceof WriterPostsFragment ||
            FirebaseDataBaseManager.isHamalSystemUser(writer.getUid())) return;
        Nav.openWriterPostsActivity(this, writer.getName(), writer.getUid());
    }

    @Override
    public void onMenuItemClicked(Post post, ImageView dropdownMenu_IMGVW) {

        PopupMenu popup = new PopupMenu(BasePostActivity.this, dropdownMenu_IMGVW);
        popup.getMenuInflater().inflate(R.menu.post_dropdown_menu, popup.getMenu());
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Without a signed-in user, the block-writer item stays available unless the system-user
        // check below hides it.
        if (user != null) {
            String currentUUID = user.getUid();
            //Hide block user if the current user is the writer
            if (currentUUID.equals(post.getWriter().getUid()))
                popup.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);
        }

        //Hide block user if the writer is a system user
        if (FirebaseDataBaseManager.isHamalSystemUser(post.getWriter().getUid()))
            popup.getMenu().findItem(R.id.post_dropdown_menu_block_writer).setVisible(false);

        //Show allow all content or block abusive content automatically

        if (ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false)) {
            // Only the option opposite to the current setting is made visible. With blocking on,
            // the user is offered allow-all; otherwise block-abusive.
            popup.getMenu().findItem(R.id.post_dropdown_menu_allow_all_content).setVisible(true);
        } else {
            popup.getMenu().findItem(R.id.post_dropdown_menu_block_abusive_content).setVisible(true);
        }

        // Creating popup menu item click listener
        popup.setOnMenuItemClickListener(menuItem -> {
            // Returning true marks the click as handled.
            handleMenuItemClicked(post, menuItem.getItemId());
            return true;

        });
        // Display popup menu
        popup.show();

    }

    private void handleMenuItemClicked(Post post, int menuItem) {
        switch (menuItem) {
            case R.id.post_dropdown_menu_allow_all_content:
                // Each case sends its analytics event before acting, so the event is sent even if
                // the action that follows fails.
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("allow_all_content")));
                // This is the key the media-click gates read, so the change applies from the next
                // media click.
                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", false);
                break;
            case R.id.post_dropdown_menu_block_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("block_abusive_content")));
                ModuleExtentionsKt.getPrefManager().setBoolean("block_abusive_content_key", true);
                break;
            case R.id.post_dropdown_menu_report_abusive_content:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("report_abusive_post")));
                sendAbusiveEmailToSupport(post);
                break;
            case R.id.post_dropdown_menu_block_writer:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                        new PostDropdownMenuMetadata("block_writer")));
                // The subscription joins the inherited set that BaseActivity.onDestroy disposes.
                // EventBus subscribers hear of the new blocked writer only after the database call
                // completes.
                mCompositeDisposable.add(ModuleExtentionsKt.getAppDatabase().
                        addWriterToBlockedWriters(post.writer)
                        .subscribe(() -> EventBus.getDefault().post(new BlockedWriterUpdateEvent(
                                BlockedWriterUpdateEvent.EventType.Added))));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPostRendered(Post post) {

    }

    @Override
    public void onStickyPostRendered(StickyPost stickyPost) {

    }

    @Override
    public void onStickyPostVideoClicked(Media media, String key, int maxVideoPositionViewed) {
        // For violent media with blocking on, the user's confirmation is awaited; once confirmed,
        // the same handler runs as in the direct path.
        if (ModuleExtentionsKt.getPrefManager().getSharedPrefCore().getBoolean("block_abusive_content_key",
                false)
                && media.violence) {
            DialogFactory.getInstance().createShowAbusiveContentDialog(BasePostActivity.this, () -> {
                handleStickyPostVideoClicked(key, media.getSrc(), maxVideoPositionViewed, media.getDuration());
            }).show(getSupportFragmentManager());
        } else {
            handleStickyPostVideoClicked(key, media.getSrc(), maxVideoPositionViewed, media.getDuration());
        }
    }

    @Override
    public void onPostVideoClicked(Media media, Post post, int maxVideoPositionViewed) {
        if (ModuleExtentionsKt.getPrefManager().getSharedPrefCore().getBoolean("block_abusive_content_key",
                false)
                && media.violence) {
            DialogFactory.getInstance().createShowAbusiveContentDialog(BasePostActivity.this, () ->
                    handlePostVideoClicked(post, media.getSrc(), maxVideoPositionViewed, media.getDuration())).show(getSupportFragmentManager());
        } else {
            handlePostVideoClicked(post, media.getSrc(), maxVideoPositionViewed, media.getDuration());
        }
    }

    @Override
    public void onImageClicked(List<Media> imageList, Media media, String postKey,
                               boolean isSticky, ImageView imageView) {
        // Same gate as the video clicks, but the flag is read through the preference manager's own
        // getBoolean rather than getSharedPrefCore.
        if (ModuleExtentionsKt.getPrefManager().getBoolean("block_abusive_content_key", false) &&
            media.violence) {
            DialogFactory.getInstance().createShowAbusiveContentDialog(BasePostActivity.this,
                    () ->
                            handleImageClicked(imageList, media, postKey, isSticky, imageView))
                    .show(getSupportFragmentManager());
        } else {
            handleImageClicked(imageList, media, postKey, isSticky, imageView);
        }
    }

    @Override
    public void onLocationClicked(PostLocation location) {
        handleLocationClicked(location);
    }

    @Override
    public void onNetworkError() {
        // No retry action is passed here, unlike the media handlers.
        showNetworkErrorDialog(null);
    }

    @Override
    public void onShowWebCustomView(View view, WebChromeClient.CustomViewCallback callback) {

        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            // A second view is refused by telling its callback it is hidden at once, and the
            // current view stays in place.
            callback.onCustomViewHidden();
            return;
        }

        // 1. Stash the current state
        mFragmentContainer.setVisibility(View.GONE);
        mToolbar.setVisibility(View.GONE);

        // The container is looked up again, replacing the bound reference before it is used.
        mCustomViewContainer = findViewById(R.id.customViewContainer);
        // 2. Stash the custom view callback
        mCustomView = view;
        mCustomViewContainer.setVisibility(View.VISIBLE);
        mCustomViewContainer.addView(mCustomView);
        mCustomViewCallback = callback;

        // The banner is hidden while fullscreen, and mFloatingAdHidden records this so
        // onHideWebCustomView can restore it.
        showFloatingAd(false);

        // 3. Set requested orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    @Override
    public void onHideWebCustomView() {
        // There is nothing to restore when no custom view is shown, so repeated hide calls do
        // nothing.
        if (mCustomView == null)
            return;

        // 1. Restore the state
        mFragmentContainer.setVisibility(View.VISIBLE);
        mToolbar.setVisibility(View.VISIBLE);
        mCustomViewContainer.setVisibility(View.GONE);
        mCustomView.setVisibility(View.GONE);

        // 2. Remove the custom view
        mCustomViewContainer.removeView(mCustomView);
        // The web client's callback is told only after the view has left the container. Clearing
        // mCustomView next lets a new custom view be accepted.
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;

        // Orientation then goes to portrait, not back to whatever value was set before the custom
        // view appeared.
        showFloatingAd(true);

        // 3. Restore the requested orientation
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * True only after showFloatingAd(false) has hidden a visible banner; showFloatingAd(true) acts
     * only while it is true.
     */
    private boolean mFloatingAdHidden;

    private void showFloatingAd(boolean show) {
        // Trace: with the banner visible, showFloatingAd(false) sees isShown true, sets GONE and
        // sets the flag; showFloatingAd(true) then sees the flag, sets VISIBLE and clears it. If
        // the banner was not visible when hiding, the flag stays false and the later show does
        // nothing, so a banner that was never shown is not revealed.
        if (floatingBanner != null && (show ? mFloatingAdHidden : floatingBanner.isShown())) {
            if (show)
                floatingBanner.setVisibility(View.VISIBLE);
            else
                floatingBanner.setVisibility(View.GONE);
            mFloatingAdHidden = !show;
        }
    }

    @Override
    public void onHashTagClicked(HashTag hashTag, String postKey, boolean isSticky) {
        // The click is logged with the post key and sticky flag before the hashtag screen opens.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click",
                "hashtag", new GeneralPostMetadata(postKey, isSticky)));
        Nav.openHashTagActivity(BasePostActivity.this, hashTag.getDisplayName(), hashTag.getUid());
    }

    private void sendAbusiveEmailToSupport(final Post post) {
        // The body is HTML with br line breaks: header, post key, post content, then device
        // information.
        String body = getString(R.string.mail_abusive_report_header)
                + "<br/><br/>" +
                getString(R.string.mail_abusive_report_post_id) + " " + post.getKey() + "<br/>"
                + getString(R.string.mail_abusive_report_post_content) + " " + post.getContent() + "<br/>"
                + Utils.getDeviceInformation(BasePostActivity.this);

        // The recipient is the support address from the settings; the subject comes from
        // resources.
        Nav.openEmailClient(this, new String[]{ModuleExtentionsKt.getPrefManager()
                        .getSettings().getSupportMail()},
                body,
                getString(R.string.mail_subject));
    }

    protected void handlePostVideoClicked(Post post, String videoUrl, int maxVideoPositionViewed,
                                          String duration) {
        // Offline clicks show the retry dialog, whose action re-enters this method and so checks
        // the network again.
        if (NetworkUtil.Companion.isNetworkAvailable(BasePostActivity.this)) {
            // Pass post data ahead

            EventBus.getDefault().postSticky(new VideoPlayerActivity.PostData(post));
            // The post is sent as a sticky EventBus event before the player opens. This lets the
            // player receive it even though it subscribes after the event is posted.
            Nav.openVideoPlayerActivity(BasePostActivity.this, post.getKey(), videoUrl,
                    maxVideoPositionViewed, false, duration, true);
        } else
            showNetworkErrorDialog(() -> handlePostVideoClicked(post, videoUrl,
                    maxVideoPositionViewed, duration));
    }

    protected void handleStickyPostVideoClicked(String key, String videoUrl,
                                                int maxVideoPositionViewed, String duration) {
        if (NetworkUtil.Companion.isNetworkAvailable(BasePostActivity.this)) {

            // Only a duration equal to LIVE opens the player in live mode; any other value,
            // including null, opens the video feed at the saved position.
            if (duration != null && duration.equals("LIVE") ) {
                Nav.openVideoPlayerActivity(BasePostActivity.this, key, videoUrl, maxVideoPositionViewed, true, duration, true);
            } else {
                Nav.openVideoFeedActivity(BasePostActivity.this, key, maxVideoPositionViewed, duration);
            }
        } else
            showNetworkErrorDialog(() ->
                    handleStickyPostVideoClicked(key, videoUrl, maxVideoPositionViewed,
                            duration));
    }

    public void handleImageClicked(List<Media> imageList, Media media, String itemKey,
                                   boolean isSticky, ImageView imageView) {
        // Same retry pattern as the video handlers; the image list is filtered only when the
        // network is available.
        if (NetworkUtil.Companion.isNetworkAvailable(this)) {
            filterList(imageList, media, itemKey, isSticky, imageView);
        } else {
            showNetworkErrorDialog(() -> handleImageClicked(imageList, media, itemKey, isSticky,
                    imageView));
        }
    }

    protected void handleLocationClicked(PostLocation location) {
        // Each call creates and shows a new location dialog tagged locationDialog.
        DialogLocation.getInstance(location).show(getSupportFragmentManager(), "locationDialog");
    }

    private void filterList(List<Media> imagesList, Media media, String itemKey,
                            boolean isSticky, ImageView imageView) {
        // Keeps only media whose type is image, so videos in the same post are left out of the
        // viewer. The work runs under RxUtils.applySingleIOSchedulers, and errors are recorded
        // with Crashlytics.
        compositeDisposable.add(Observable.fromIterable(imagesList)
                .filter(image -> image.getType().equals("image"))
                .toList()
                .compose(RxUtils.applySingleIOSchedulers())
                .subscribe(imagesListFiltered -> {
                            // The position is the clicked item's index among images only. For
                            // [image A, video V, image B], a click on B gives filtered [A, B] and
                            // position 1. indexOf uses Media.equals, so media must be one of the
                            // filtered entries.
                            int clickPosition = imagesListFiltered.indexOf(media);
                            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "click",
                                    "image", new ImageMetadata(itemKey, clickPosition, isSticky)));
                            // The viewer takes plain source strings in the same order as the
                            // filtered list, so viewer positions match the descriptions looked up
                            // by index.
                            ArrayList<String> mediaList = new ArrayList<>();
                            for (Media mediaFiltered : imagesListFiltered)
                                mediaList.add(mediaFiltered.src);
                            final ImageViewerOverlayView overlayView = new ImageViewerOverlayView(BasePostActivity.this);
                            overlayView.setPostIdForSharing(itemKey);
                            overlayView.setImageDescription(imagesListFiltered.get(clickPosition).description);
                            // Each page loads its URL with Glide. The viewer starts at
                            // clickPosition with zoom and swipe-to-dismiss enabled, and every page
                            // change shows the description of the image at the new position.
                            WallaImageViewer wallaImageViewer = new WallaImageViewer.Builder<>(BasePostActivity.this, mediaList,
                                    (imageView12, imageUrl) -> Glide.with(BasePostActivity.this).load(imageUrl).into(imageView12))
                                    .withOverlayView(overlayView)
                                    .withBackgroundColorResource(R.color.black)
                                    .withHiddenStatusBar(false)
                                    .withStartPosition(clickPosition)
                                    .allowZooming(true)
                                    .allowSwipeToDismiss(true)
                                    .withImageChangeListener(pos -> overlayView.setImageDescription(imagesListFiltered
                                            .get(pos).description))
                                    .build();

                            // The overlay receives the viewer only after build, because the
                            // builder already needed the overlay.
                            overlayView.setView(wallaImageViewer);
                            wallaImageViewer.show();
                        }
                        , FirebaseCrashlytics.getInstance()::recordException
                ));
    }
}
