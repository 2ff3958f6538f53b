/*
 * Plays one video full screen through PlayerManager. The URL, post id, start position, live flag,
 * duration text and ad permission come from the launching intent, and the post itself from a
 * sticky EventBus event. Before playback, initVideo decides whether a video ad may run; when both
 * VAST and Ixvino qualify, it draws a random number against the VAST percentage to pick one.
 * PlayerManager calls back into the listener methods, which toggle the loader and send analytics
 * events carrying the shared metadata list. Closing, back, errors and playback end all go through
 * finish, which hands the current position back to the caller.
 */
package com.solledex.wallahamal.presentation.video_player;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.utils.DateAndTimeUtil;
import com.solledex.core.utils.ShareUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.analytics.metadata_models.IxvinoMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.VastMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.VideoMetadata;
import com.solledex.wallahamal.managers.PlayerManager;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.enums.VideoAdTypes;
import com.solledex.wallahamal.presentation.base.old.BaseActivity;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Screen to display ExoPlayer
 */
public class VideoPlayerActivity extends BaseActivity implements PlayerManager.PlayerManagerListener {

    //region Members & injection
    /// Player widget
    @BindView(R.id.player_view)
    PlayerView mVideoPlayerView;
    /// Loader widget
    @BindView(R.id.video_player_progressBar)
    ProgressBar mProgressBar;
    /**
     * Shown with the player controls only when a post id is known.
     */
    @BindView(R.id.video_player_share_button)
    ImageView mShareButton;
    @BindView(R.id.video_player_cancel_button)
    ImageView mCloseButton;
    /**
     * Shown with the controls only for live video; otherwise kept gone.
     */
    @BindView(R.id.video_player_live_text)
    TextView mLiveText;

    /// Metadata fields
    private String mPostId;
    /**
     * Index and sticky flag come from the intent and feed VideoMetadata.
     */
    private int mVideoIndexInPost;
    private boolean mIsStickyPost;
    private Post mPost;
    /// Video URL
    private String mVideoUrl;
    /// TEmporarily save the video position at start
    private long startPosition;

    /**
     * Created in onCreate, before any lifecycle callback or finish uses it.
     */
    private PlayerManager player;
    private boolean mIsLive = false;

    /// data model to handle all metadata per ExoPlayer
    private ArrayList<BaseMetadataModel> baseMetadataModels = new ArrayList<>();

    /**
     * Duration text from the intent. "LIVE", null or empty leave the ad duration check at zero
     * seconds.
     */
    private String videoDuration = null;
    /**
     * Set from the intent; false rules out both ad types in checkVideoAdInit.
     */
    private boolean initVideoAd = false;
    //endregion


    //region Override methods
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        // Binds the annotated views and click handlers to the content view set just above, so it
        // must follow setContentView.
        ButterKnife.bind(this);

        // The VAST tag URL from settings is handed to the player when it is built.
        String url = ModuleExtentionsKt.getPrefManager().getSettings().getVastUrl();
        player = new PlayerManager(this, this, url);

        // Registering before reading extras means a sticky PostData can be delivered during
        // register. getExtraData then runs, and when the intent has extras, its extra_post_id
        // replaces the post key that setPostMetadata stored.
        registerEventBus();
        getExtraData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and below the player is set up here; above that it is set up in onStart. So
        // each start initializes it once. onCreate always sets player, so only the API check
        // matters here.
        if (Util.SDK_INT <= 23 || player == null) {
            initVideo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Util.SDK_INT > 23) {
            initVideo();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        player.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        player.onStop();
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        player.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Skips the default back handling and goes straight to finish, so the position result is
        // always set.
        finish();
    }

    /**
     * Back to the caller activity - used to restore player data
     */
    @Override
    public void finish() {
        // The position goes back under extra_video_position, the same key getExtraData reads. The
        // caller can pass it into the next launch to resume there.
        long positon = player.getCurrentPosition();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("extra_video_position", positon);
        setResult(Activity.RESULT_OK, returnIntent);
        super.finish();
    }
    //endregion

    //region Event bus
    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Fetch data from intent
     */
    private void getExtraData() {
        // Without extras every field keeps its default: null URL and id, zero index and position,
        // not live, no ad.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            mPostId = bundle.getString("extra_post_id");
            mVideoUrl = bundle.getString("extra_video_url");
            mVideoIndexInPost = bundle.getInt("extra_video_index_in_post");
            startPosition = bundle.getLong("extra_video_position", 0);
            mIsStickyPost = bundle.getBoolean("extra_is_sticky_post", false);
            mIsLive = bundle.getBoolean("extra_is_live", false);
            videoDuration = bundle.getString("extra_video_duration");
            initVideoAd = bundle.getBoolean("extra_init_video_ad", false);
        }
    }
    //endregion

    //region Analytics

    /// Add video metadata model
    private void setVideoMetadata(long videoDuration) {
        // The duration is narrowed to int. Each prepare replaces the earlier entry, so an ad
        // followed by the content leaves one.
        for (int i = baseMetadataModels.size() - 1; i >= 0; i--) {
            if (baseMetadataModels.get(i) instanceof VideoMetadata) {
                baseMetadataModels.remove(i);
            }
        }
        baseMetadataModels.add(new VideoMetadata(mPostId, (int) videoDuration, mVideoIndexInPost, mIsStickyPost));

    }

    private void setPostMetadata() {
        // Only a non-null post adds metadata; its key then becomes the post id used for sharing
        // and for VideoMetadata. Each call appends another PostMetadata.
        if (mPost != null) {
            mPostId = mPost.getKey();
            baseMetadataModels.add(new PostMetadata(mPost, false));
        }
    }
    //endregion

    //region User actions

    /**
     * User pressed 'share' button
     */
    @OnClick(R.id.video_player_share_button)
    public void onShareClicked() {
        // The link is built from mPostId plus fixed UTM parameters. The button is shown only when
        // that id is non-null.
        String message = Post.createShareLink(mPostId,
                "?utm_source=video&utm_medium=sharebuttonapphamal&utm_term=video&utm_content=general&utm_campaign=videosharebutton");

        ShareUtil.Companion.share(VideoPlayerActivity.this, ShareUtil.ShareType.HAMAL_GENERAL, message, null);
    }

    /**
     * User pressed 'close' button
     */
    @OnClick(R.id.video_player_cancel_button)
    public void onClosedClicked() {
        onBackPressed();
    }
    //endregion

    //region Private methods
    private void initVideo() {

        int durationSeconds = 0;
        // Live streams and missing values skip parsing and stay at zero, which fails any positive
        // minimum duration.
        if (videoDuration != null && !videoDuration.isEmpty() && !videoDuration.equals("LIVE")) {
            try {
                durationSeconds = DateAndTimeUtil.Companion.convertTimeToSeconds(videoDuration);
            } catch (Exception e) { // In case the duration can't be parsed
                // A bad format is reported to Crashlytics, and ad selection continues with zero
                // seconds.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        findViewById(R.id.ad_video_frame);

        // Both checks use the same duration and session rules and differ only in the feature flag
        // passed in.
        boolean isVastInit = checkVideoAdInit(durationSeconds, ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagVast());
        boolean isIxvinoInit = checkVideoAdInit(durationSeconds, ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagIxvino());

        if (isVastInit && isIxvinoInit) {
            int vastPercent = ModuleExtentionsKt.getPrefManager().getSettings().getVastPercentage();
            // random falls in 1 to 100. With vastPercent 30, draws 1 to 30 pick VAST, about 30
            // percent of the time, and a percentage of 0 never picks it. A losing draw only clears
            // isVastInit.
            int random = (int) (Math.random() * 100 + 1);
            isVastInit = vastPercent > 0 && random <= vastPercent;
        }
        // Only the VAST choice is passed to the player; isIxvinoInit serves here only in the
        // tie-break above.
        player.init(mVideoPlayerView, mVideoUrl, mIsLive, isVastInit);
    }

    private boolean checkVideoAdInit(int durationSeconds, boolean isFlagOn) {
        // Both ad types share the Ixvino minimum duration and session counter. With a limit of
        // 3, a counter of 2 still allows an ad and 3 blocks it. Live video never qualifies.
        boolean isDurationLongEnough = durationSeconds >= ModuleExtentionsKt.getPrefManager().getSettings().getVideoDurationForIxvinoSec();
        boolean isUnderSessionLimit = ModuleExtentionsKt.getPrefManager().getSettings().getShowIxvinoInSession() -
                ModuleExtentionsKt.getPrefManager().getInt("pref_key_ixvino_sessions_counter", 0) > 0;
        return initVideoAd && isDurationLongEnough && isFlagOn && isUnderSessionLimit && !mIsLive;
    }
    //endregion

    //region PlayerManagerListener methods

    private long adBreakStartTimestamp;

    @Override
    public void onStartVideoAdBreak(VideoAdTypes videoAdType) {
        // Stored so onEndVideoAdBreak can time the break.
        adBreakStartTimestamp = System.currentTimeMillis();
        // A copy is extended so the ad metadata stays out of the shared list used by later play
        // and pause events. VAST additionally sends view_ad with the same list.
        ArrayList<BaseMetadataModel> tempMetaList = new ArrayList<>(baseMetadataModels);
        switch (videoAdType) {
            case IXVINO: {
                tempMetaList.add(new IxvinoMetadata());
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "start_break", "video", tempMetaList));
                break;
            }
            case VAST: {
                tempMetaList.add(new VastMetadata());
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "start_break", "video", tempMetaList));
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "view_ad", "video", tempMetaList));
                break;
            }
        }
    }

    @Override
    public void onEndVideoAdBreak(boolean isFinished, VideoAdTypes videoAdType) {
        // Stays "0" when no break start was recorded.
        String secondsTimeStamp = "0";
        if (adBreakStartTimestamp > 0) {
            long adTime = System.currentTimeMillis() - adBreakStartTimestamp;
            // Whole seconds, e.g. 5400 ms gives "5". A non-positive gap is reported as is, in
            // milliseconds.
            secondsTimeStamp = String.valueOf(adTime > 0 ? adTime / 1000 : adTime);
            // A finished break longer than one whole second adds one to the session counter that
            // checkVideoAdInit compares with the limit. For example, 2000 ms gives 2 and counts;
            // 1999 ms gives 1 and doesn't. This holds for both ad types.
            if (adTime / 1000 > 1 && isFinished) {
                int seshCount = ModuleExtentionsKt.getPrefManager().getInt("pref_key_ixvino_sessions_counter", 0) + 1;
                ModuleExtentionsKt.getPrefManager().setInt("pref_key_ixvino_sessions_counter", seshCount);
            }
        }
        // Again a copy, now with ad metadata carrying the break length.
        ArrayList<BaseMetadataModel> tempMetaList = new ArrayList<>(baseMetadataModels);
        switch (videoAdType) {
            case IXVINO: {
                tempMetaList.add(new IxvinoMetadata(secondsTimeStamp));
                break;
            }

            case VAST: {
                tempMetaList.add(new VastMetadata(secondsTimeStamp));
                break;
            }
        }
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "end_break", "video", tempMetaList));
    }

    /**
     * Video is prepared
     *
     * @param videoDuration - how long is it
     */
    @Override
    public void onPlayerPrepared(long videoDuration, boolean isAd) {
        // Only the content seeks to the saved start position, so an ad always plays from its own
        // start. A zero start position keeps the default one (the live edge for live video).
        if (!isAd && startPosition > 0) player.seekTo(startPosition);
        mProgressBar.setVisibility(View.GONE);
        setVideoMetadata(videoDuration);
        sendPageViewAnalytics();
    }

    /**
     * Video continues to play
     */
    @Override
    public void onPlayerPlaying() {
        mProgressBar.setVisibility(View.GONE);

        // Sent with the shared list, which holds the latest VideoMetadata and any PostMetadata.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "play", "video", baseMetadataModels));
    }

    /**
     * Video paused event
     */
    @Override
    public void onPlayerPaused() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "pause", "video", baseMetadataModels));
    }

    /**
     * Video finished playback
     */
    @Override
    public void onPlayerStateEnded() {
        // After the completed event, the screen closes one second later through the same path as
        // the close button, which returns the position.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "video_completed", "video", baseMetadataModels));

        // Delay for Exit
        new Handler().postDelayed(this::onClosedClicked, 1000L);
    }

    /**
     * Video buffering
     */
    @Override
    public void onPlayerBuffering() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Video error
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        // Any playback error closes the screen and returns the position reached.
        onClosedClicked();
    }

    /**
     * Call backs from ExoPlayer
     */
    @Override
    public void onControllerVisibilityChange(int visibility) {
        // Share follows the controls only when a post id exists; otherwise it keeps its layout
        // visibility.
        if (mPostId != null) {
            mShareButton.setVisibility(visibility);
        }
        mCloseButton.setVisibility(visibility);
        if (mIsLive) {
            mLiveText.setVisibility(visibility);
        } else {
            mLiveText.setVisibility(View.GONE);
        }
    }
    //endregion

    //region Analytics

    /**
     * Send analytics when user watches a video
     */
    @Override
    public void sendPageViewAnalytics() {
        // Runs on every prepare, an ad's included, each time with the current metadata.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "play_button_clicked", "video", baseMetadataModels));
    }
    //endregion

    //region Event bus
    /**
     * Receive event bus with sticky post
     *
     * @param postDataEvent - PostData
     */
    @Subscribe(sticky = true)
    public void onEvent(final PostData postDataEvent) {
        mPost = postDataEvent.post;

        setPostMetadata();

        // Removing the sticky event keeps a later registration from receiving the same post.
        EventBus.getDefault().removeStickyEvent(postDataEvent);
    }

    /**
     * Event to trigger to pass Post Data between activities (VideoPlayerActivity only)
     */
    public static class PostData {
        /**
         * Read directly by onEvent in the enclosing class.
         */
        Post post;

        public PostData(Post post) {
            this.post = post;
        }
    }
    //endregion

}
