/*
 * Shows a single post in a hosted PostFragment, lets a signed-in writer add comments through the
 * comment input view, and wraps the screen with enter and exit interstitial ads and share buttons
 * in the toolbar. onCreate binds views, registers on the default EventBus and calls init, which
 * reads the launch extras before anything else uses them. Once the fragment reports the post
 * through onPostRendered, the Post is stored, the screen-view event is sent and the comment input
 * is shown. On leaving, finish tries to show the exit interstitial and returns an updated comment
 * counter to the caller.
 */
package com.solledex.wallahamal.presentation.post;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdLoadingListener;
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.MathUtils;
import com.solledex.core.utils.ShareUtil;
import com.solledex.core.utils.UiUtil;
import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.UtmMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Comment;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.Writer;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity;
import com.solledex.wallahamal.presentation.custom.widgets.add_new_comment_button.AddNewCommentsButton;
import com.solledex.wallahamal.presentation.custom.widgets.comment_input_view.CommentInputView;
import com.solledex.wallahamal.presentation.feed.feed_view_holders.ads.KingAdViewHolder;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements the fragment, comment input and large-ad callbacks, so PostFragment and the widgets
 * report their events to this activity.
 */
public class PostActivity extends BasePostActivity implements PostFragment.CommentsPostEvents, CommentInputView.CommentsInputActionsListener, KingAdViewHolder.KingAdListener {

    @BindView(R.id.back_btn_title)
    TextView mBackButtonTitle;

    @BindView(R.id.comment_input_view)
    CommentInputView mCommentInputView;

    @BindView(R.id.comments_add_new_btn)
    AddNewCommentsButton mAddNewCommentBtn;

    @BindView(R.id.general_share_button)
    ImageView mGeneralShareToolbarButton;
    @BindView(R.id.whatsapp_share_button)
    ImageView mWhatsappShareToolbarButton;

    @BindView(R.id.facebook_share_button)
    ImageView mFacebookShareToolbarButton;

    @BindView(R.id.postProgressBar)
    ProgressBar postProgressBar;


    /**
     * Null until onPostRendered stores it; handleResultCommentsCounter checks for null, while
     * sendPageViewAnalytics reads it directly and is called here only from onPostRendered, right
     * after it is set.
     */
    private Post mPost;
    private PostFragment mPostFragment;
    private String mPostId;
    /**
     * True when the launch extras hold any non-null "scheme" string; it skips the enter
     * interstitial, reroutes back navigation to the main screen and is reported in every
     * PostMetadata sent from here.
     */
    private boolean mIsComingFromScheme = false;
    private boolean mShouldTriggerShareAction = false;
    private boolean mShowBackToMainText;
    /**
     * -1 means the caller passed no counter; only a value above -1 allows the counter extra to be
     * returned in finish.
     */
    private int feedPostCommentsCounter = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        ButterKnife.bind(this);
        // EventBus refuses to register the same subscriber twice, so registration is guarded; it
        // is undone in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        init();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    public void onBackPressed() {
        // A post opened through a scheme link may have nothing beneath it in the task, so back
        // sends the UTM event and opens the main activity instead of just popping this screen.
        if (mIsComingFromScheme) {

            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                String utmParams = bundle.getString("utm_params");
                if (utmParams != null) {
                    // The raw utm_params string is split into its parameters before being wrapped
                    // in UtmMetadata.
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_traffic_events", new UtmMetadata(UrlUtil.Companion.splitUrlParams(utmParams))));
                }
            }


            finishAffinity();
            Nav.openMainActivity(this, null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // setResult has to come before super.finish for the caller to receive the result intent.
        showExitInterstitial();
        Intent returnIntent = new Intent();
        handleResultCommentsCounter(returnIntent);
        setResult(RESULT_OK, returnIntent);
        super.finish();
    }

    private void handleResultCommentsCounter(Intent returnIntent) {
        // The counter is returned only when the listener type is not 2, the caller passed a
        // counter, and the post now has more comments than that; e.g. feed 3 and post 5 puts 5 in
        // the result, while feed 5 and post 5 adds nothing.
        if (ModuleExtentionsKt.getPrefManager().getSettings().getCommentsListenerType() != 2
                && feedPostCommentsCounter > -1) {
            if (mPost != null && mPost.getCommentsCounter() > 0 && mPost.getCommentsCounter() > feedPostCommentsCounter) {
                returnIntent.putExtra("extra_current_post_comments_counter", mPost.getCommentsCounter());
            }
        }
    }

    private void init() {
        // Must run first: the scheme flag, share flag and back-text flag it sets are read by the
        // ad, toolbar and fragment steps below.
        getExtraData();
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            // A post reached by a scheme link never shows the enter interstitial; the exit one is
            // still prepared.
            if (!mIsComingFromScheme) {
                handleEnterInterstitial();
            }
            handleExitInterstitial();
        }
        initToolbar();
        initPost();
        setFloatingBannerAd("hamal/post/", null);

    }

    private void handleEnterInterstitial() {
        AdModel enterInterstitialAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL_ENTER_POST);
        if (enterInterstitialAdModel != null) {
            HashMap<String, String> data = new HashMap<>();
            // The ad request carries the current theme's background colour as "black" or "white".
            String backgroundColor = ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white";
            data.put("app_background", backgroundColor);
            AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), data , false);
            adBuilder.loadInterstitialAd(this, enterInterstitialAdModel, "hamal/post/", new InterstitialAdLoadingListener() {
                @Override
                public void onAdLoaded(AdManagerInterstitialAd ad) {
                    // The enter ad is shown as soon as it finishes loading, on top of the post
                    // screen; a load failure is ignored and the post is shown without it.
                    ad.show(PostActivity.this);
                }

                @Override
                public void onAdFailedToLoad(String error) {
                }
            });
        }
    }

    private void handleExitInterstitial() {
        AdModel enterInterstitialAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL_EXIT_POST);
        // The exit ad is only loaded here, and its callbacks do nothing; showing it is left to
        // showExitInterstitial, which looks an ad up in InterstitialAdsHolder by the same model
        // type.
        if (enterInterstitialAdModel != null && enterInterstitialAdModel.isEnabled()) {
            HashMap<String, String> data = new HashMap<>();
            String backgroundColor = ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white";
            data.put("app_background", backgroundColor);
            AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), data, false);
            adBuilder.loadInterstitialAd(this, enterInterstitialAdModel, "hamal/post/", new InterstitialAdLoadingListener() {
                @Override
                public void onAdFailedToLoad(String error) {
                }

                @Override
                public void onAdLoaded(AdManagerInterstitialAd ad) {
                }
            });
        }
    }

    private void getExtraData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mPostId = bundle.getString("extra_post_id");
            // Only the presence of the "scheme" string matters, not its value.
            mIsComingFromScheme = bundle.getString("scheme", null) != null;
            mShouldTriggerShareAction = bundle.getBoolean("extra_open_share", false);
            mShowBackToMainText = bundle.getBoolean("extra_go_to_main", false);
            // Defaults to -1 when the caller sent no counter, which handleResultCommentsCounter
            // treats as unknown.
            feedPostCommentsCounter = bundle.getInt("extra_current_post_comments_counter", -1);

        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        // The "back to main" title next to the back arrow is shown only when the caller asked for
        // it.
        mBackButtonTitle.setVisibility(mShowBackToMainText ? View.VISIBLE : View.GONE);

    }

    private void initPost() {
        // After a configuration change the fragment manager restores the old PostFragment; reusing
        // it avoids stacking a second fragment, but the new button view still has to be handed
        // over.
        Fragment restoredFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (restoredFragment instanceof PostFragment) {
            mPostFragment = (PostFragment) restoredFragment;
            mPostFragment.setAddNewCommentBtn(mAddNewCommentBtn);
            return;
        }
        mPostFragment = new PostFragment();
        // The fragment receives all launch extras, including the post id, unchanged.
        mPostFragment.setArguments(getIntent().getExtras());
        mPostFragment.setAddNewCommentBtn(mAddNewCommentBtn);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, mPostFragment);
        fragmentTransaction.commit(); // save the changes
    }

    @OnClick({R.id.back_btn, R.id.back_btn_title})
    public void onBackClicked() {
        onBackPressed();
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Any blocked-writer update closes the post, which also runs the exit-ad and result steps
        // in finish.
        finish();
    }


    private void sendComment(String comment, Writer writer) {

        Comment commentObj = new Comment();

        commentObj.setUserName(writer.getName());
        commentObj.setUserImageUrl(writer.getImage());
        commentObj.setUserId(writer.getUid());
        commentObj.setUserInput(comment);
        commentObj.setTimestamp(System.currentTimeMillis());
        commentObj.setUserType(writer.getType());
        // The stored advertising id is attached to the comment, with "empty" when none was saved.
        commentObj.setAdId(ModuleExtentionsKt.getPrefManager().getString("advertising_id", "empty"));

        // The post id comes from the fragment rather than mPostId, so the comment goes to the post
        // the fragment actually loaded.
        FirebaseDataBaseManager.getInstance().sendComments(mPostFragment.getPostId(), commentObj);

        mCommentInputView.clearText();
    }

    private void showExitInterstitial() {
        if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
            AdModel exitInterstitialAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL_EXIT_POST);
            // The holder is looked up by the model's type, so a model without a type is skipped.
            if (exitInterstitialAdModel != null && exitInterstitialAdModel.getType() != null) {
                // Any exception from the lookup or the show call is printed and swallowed so that
                // finish still completes.
                try {
                    InterstitialAdsHolder.INSTANCE.getAd(exitInterstitialAdModel.getType()).showInterstitialAdIfAvailable(this, null);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    @Override
    public void setFragmentInParentClass() {
        setBasePostsFragment(mPostFragment);
    }

    @Override
    public void onInputFieldClicked() {
    }

    @Override
    public void onSendCommentClicked(String commentStr) {
        Writer loginWriter = ModuleExtentionsKt.getWallaHamalApplication().getWriter();

        // Both a connected session and a stored Writer are required; otherwise the comment text is
        // not sent and pre-registration is opened instead.
        if (HamalAuthManager.isUserConnected() && loginWriter != null) {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "publish_comment", "comments"));
            sendComment(commentStr, loginWriter);
        } else {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "facebook_login", "comments"));
            Nav.openPreRegistrationActivity(this);

        }
    }

    @Override
    public void onPostRendered(Post post) {
        // Storing the post here makes it available to the analytics and comment-counter logic that
        // runs later.
        mPost = post;
        sendPageViewAnalytics();
        if (mShouldTriggerShareAction) {
            // Opens the fragment's share action when the launch extras asked for it.
            mPostFragment.triggerSharePostAction();
        }
        mPostFragment.calcPostShareContainerStartingHeight();
        mCommentInputView.setCommentsActionsListener(this);
        mCommentInputView.setVisibility(View.VISIBLE);
        mCommentInputView.focusCommentInputEditText();
        // The progress bar stays visible until the post is rendered and the comment input is
        // ready.
        postProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void handleImageClicked(List<Media> mediaList, Media clickedMedia, String postId, boolean isStickyPost, ImageView clickedImageView) {
        super.handleImageClicked(mediaList, clickedMedia, postId, isStickyPost, clickedImageView);
        // Opening the image viewer hides the keyboard the comment input may have raised.
        UiUtil.hideSoftKeyboard(this);
    }

    @Override
    protected void handleInternetConnectionStateChange() {
        super.handleInternetConnectionStateChange();
        // Returns early while the comment view field is still unset.
        if (mCommentInputView == null) return;
        mCommentInputView.setEnabled(isConnectedToInternet);
    }

    @Override
    public void onKingAdLoaded(AdManagerAdView adView) {
        // Gives the fragment the loaded ad view after a fixed 1200 ms delay, on a Handler bound to
        // the calling thread's looper.
        new Handler().postDelayed(() -> mPostFragment.addKindAdSize(adView), 1200);
    }

    @Override
    public void onShareContainerScroll(float normalizedShareContainerHeight) {

        // The scroll value is mapped with range arguments 0 to 1 and 0 to 56dp in pixels, and the
        // buttons are pushed down by 56dp minus the result.
        normalizedShareContainerHeight = MathUtils.normalize(normalizedShareContainerHeight, 0, 1, 0, UiUtil.convertDpToPixels(this, 56));
        float normalizedShareButtons = UiUtil.convertDpToPixels(this, 56) - normalizedShareContainerHeight;
        mFacebookShareToolbarButton.setTranslationY(normalizedShareButtons);
        mWhatsappShareToolbarButton.setTranslationY(normalizedShareButtons);
        mGeneralShareToolbarButton.setTranslationY(normalizedShareButtons);
        // When the mapped height is 0 the buttons sit a full 56dp down and lose their click
        // listeners; any other value makes them clickable again.
        if (normalizedShareContainerHeight == 0) {
            mFacebookShareToolbarButton.setOnClickListener(null);
            mWhatsappShareToolbarButton.setOnClickListener(null);
            mGeneralShareToolbarButton.setOnClickListener(null);
        } else {
            // Each channel shares the same post link, built from mPostId, with its own fixed UTM
            // query string.
            mFacebookShareToolbarButton.setOnClickListener((v) -> {
                ShareUtil.Companion.share(this, ShareUtil.ShareType.HAMAL_FACEBOOK, Post.createShareLink(mPostId, "?utm_source=facebook&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=facebook&utm_campaign=socialbutton"), null);
            });
            mWhatsappShareToolbarButton.setOnClickListener((v) -> {
                ShareUtil.Companion.share(this, ShareUtil.ShareType.HAMAL_WHATSAPP, Post.createShareLink(mPostId, "?utm_source=whatsup&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=whatsup&utm_campaign=socialbutton"), null);
            });
            mGeneralShareToolbarButton.setOnClickListener((v) -> {
                ShareUtil.Companion.share(this, ShareUtil.ShareType.HAMAL_GENERAL,  Post.createShareLink(mPostId, "?utm_source=Generalshare&utm_medium=sharebuttonapphamal&utm_term=social&utm_content=general&utm_campaign=socialbutton"), null);
            });
        }
    }

    @Override
    public void sendPageViewAnalytics() {
        String screenName = "post_page";
        // Appends up to 30 characters of the post text to the screen name; e.g. text of length 10
        // gives length 9, so its first 9 characters, and text of length 50 gives its first 30.
        if (!mPost.content.isEmpty()) {
            int length = mPost.content.length() - 1 < 30 ? mPost.content.length() - 1 : 30;
            screenName += " - " + mPost.content.substring(0, length);
        }
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent(screenName, mPostId, new PostMetadata(mPost, mIsComingFromScheme)));
    }

    @Override
    public void onMenuItemClicked(Post clickedPost, ImageView view) {
        super.onMenuItemClicked(clickedPost, view);
        // Logs an impression of the post actions menu after the base class has handled the click.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "impression", "post_actions_menu", new PostMetadata(clickedPost, mIsComingFromScheme)));
    }
}
