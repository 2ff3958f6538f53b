/*
 * Plays one video full screen through PlayerManager, taking the URL, start position, live flag,
 * duration text and ad switch from intent extras. Each initVideo call decides whether the player
 * may show a video ad. PlayerManager calls back here for prepare, play, pause, buffering, end,
 * error and ad-break events, and most of these send an analytics event carrying the shared
 * baseMetadataModels list. Post details can arrive through a sticky EventBus PostData event, which
 * adds post metadata. On leaving, finish returns the current playback position to the caller under
 * extra_video_position.
 */
package com.solledex.wallahamal.ui.activities;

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
import com.solledex.wallahamal.PlayerManager;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.IxvinoMetadata;
import com.solledex.wallahamal.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.analytics.metadata_models.VastMetadata;
import com.solledex.wallahamal.analytics.metadata_models.VideoMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.enums.VideoAdTypes;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class VideoPlayerActivity extends BaseActivity implements PlayerManager.PlayerManagerListener {


    private String mPostId;
    private String mVideoUrl;
    private int mVideoIndexInPost;
    /**
     * Playback offset applied once the content is prepared; 0 when the extra is absent.
     */
    private long startPosition;
    private boolean mIsLive = false;
    private boolean mIsStickyPost;

    /**
     * Duration text from the intent; initVideo converts it to seconds unless it is null, empty or
     * "LIVE".
     */
    private String videoDuration = null;
    /**
     * Master switch from the intent: checkVideoAdInit returns false for every ad type unless this
     * is true.
     */
    private boolean initVideoAd = false;
    /**
     * Wall-clock milliseconds at the latest ad-break start; while it is still 0, onEndVideoAdBreak
     * reports a watching duration of "0".
     */
    private long adBreakStartTimestamp;

    private Post mPost;

    private PlayerManager player;

    /**
     * Metadata attached to playback events; the ad-break handlers send a copy, so their
     * ad-specific entries never end up in this list.
     */
    private ArrayList<BaseMetadataModel> baseMetadataModels = new ArrayList<>();

    @BindView(R.id.video_player_progressBar)                  ProgressBar mProgressBar;
    @BindView(R.id.player_view)                               PlayerView mVideoPlayerView;
    @BindView(R.id.video_player_share_button)                 ImageView mShareButton;
    @BindView(R.id.video_player_cancel_button)                ImageView mCloseButton;
    @BindView(R.id.video_player_live_text)                    TextView mLiveText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);

        String vastUrl = ModuleExtentionsKt.getPrefManager().getSettings().getVastUrl();

        // The player is created here, before the lifecycle callbacks that call initVideo or
        // forward onPause, onStop and onDestroy to it.
        player = new PlayerManager(this, this, vastUrl);

        // Registering delivers any pending sticky PostData to onEvent.
        registerEventBus();

        getExtraData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On API 23 and lower the video is set up here, and above that in onStart, so only one of
        // the two paths runs when the activity comes to the foreground.
        if ((Util.SDK_INT <= 23 || player == null)) {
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
        // Unregistering first stops events from reaching the activity while it and the player are
        // torn down.
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
        player.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back goes straight to finish, which sets the position result.
        finish();
    }

    @Override
    public void finish() {
        // The position is read before super.finish so the caller can resume from it; the result is
        // RESULT_OK even when closing after a playback error.
        long position = player.getCurrentPosition();

        Intent intent = new Intent();
        intent.putExtra("extra_video_position", position);

        setResult(RESULT_OK, intent);
        super.finish();
    }

    private void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Missing keys leave strings null, the index and position at 0 and flags false; with no extras
     * at all, every field keeps its initial value.
     */
    private void getExtraData(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPostId             = extras.getString("extra_post_id");
            mVideoUrl           = extras.getString("extra_video_url");
            mVideoIndexInPost   = extras.getInt("extra_video_index_in_post");
            startPosition       = extras.getLong("extra_video_position", 0);
            mIsStickyPost       = extras.getBoolean("extra_is_sticky_post", false);
            mIsLive             = extras.getBoolean("extra_is_live", false);
            videoDuration       = extras.getString("extra_video_duration");
            initVideoAd         = extras.getBoolean("extra_init_video_ad", false);
        }
    }

    private void setVideoMetadata(long duration) {
        // Walks backwards so that removing an entry does not shift the indices still to be
        // checked; afterwards the list holds exactly one VideoMetadata.
        for (int i = baseMetadataModels.size() - 1; i >= 0; i--) {
            if (baseMetadataModels.get(i) instanceof VideoMetadata) {
                baseMetadataModels.remove(i);
            }
        }
        baseMetadataModels.add(new VideoMetadata(mPostId, (int)duration, mVideoIndexInPost, mIsStickyPost));
    }

    private void setPostMetadata() {
        // Replaces mPostId with the post's key, so sharing and later VideoMetadata refer to the
        // event's post; nothing happens when the event carried no post.
        if (mPost != null) {
            mPostId = mPost.getKey();
            baseMetadataModels.add(new PostMetadata(mPost, false));
        }
    }

    @OnClick(R.id.video_player_share_button)
    public void onShareClicked() {
        // The link is built from mPostId plus a fixed campaign query string.
        ShareUtil.Companion.share(this,
                ShareUtil.ShareType.HAMAL_GENERAL, Post.createShareLink(mPostId,"?utm_source=video&utm_medium=sharebuttonapphamal&utm_term=video&utm_content=general&utm_campaign=videosharebutton"),null);
    }

    @OnClick(R.id.video_player_cancel_button)
    public void onClosedClicked() {
        onBackPressed();
    }

    private void initVideo() {
        int duration = 0; // in seconds
        boolean showVideoAd = false;
        try {
            // A failed conversion leaves duration at 0 and is logged to Crashlytics;
            // checkVideoAdInit then rejects it whenever the configured minimum is above 0.
            if (videoDuration != null && !videoDuration.isEmpty() && !videoDuration.equals("LIVE")) {
                duration = (int) DateAndTimeUtil.Companion.convertTimeToSeconds(videoDuration);
            }
        } catch (Exception e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        findViewById(R.id.ad_video_frame);

        // The VAST check alone decides unless the Ixvino check also passes; if only Ixvino
        // qualifies, showVideoAd stays false.
        showVideoAd = checkVideoAdInit(duration, ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagVast());

        if (checkVideoAdInit(duration, ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagIxvino()) &&
                showVideoAd) {

            // Vast & Ixvino percentage
            int vastPercent = ModuleExtentionsKt.getPrefManager().getSettings().getVastPercentage();
            // Math.random gives 0 to just under 1, so randomNum runs from 1 to 100. With
            // vastPercent 30, draws 1 to 30 keep the ad and 31 to 100 drop it. A vastPercent of 0
            // or less always drops it.
            int randomNum = (int) ((Math.random() * (100)) + 1);

            showVideoAd = vastPercent > 0 && randomNum <= vastPercent;
        }

        player.init(mVideoPlayerView, mVideoUrl, mIsLive, showVideoAd);
    }

    private boolean checkVideoAdInit(int duration, boolean featureFlag) {

        // Example: a duration of 45 against a minimum of 60 fails.
        boolean durationCondition = duration >= ModuleExtentionsKt.getPrefManager().getSettings().getVideoDurationForIxvinoSec();
        // Remaining ad sessions are the allowed count from settings minus the counter that
        // onEndVideoAdBreak raises; with 3 allowed and 3 counted, sessionNum is 0 and no ad is
        // offered.
        int sessionNum = ModuleExtentionsKt.getPrefManager().getSettings().getShowIxvinoInSession() - (ModuleExtentionsKt.getPrefManager().getInt("pref_key_ixvino_sessions_counter", 0));
        boolean artiSessionCondition = sessionNum > 0;

        // Live streams never get an ad, whatever the other conditions.
        return  initVideoAd && durationCondition && featureFlag && artiSessionCondition && !mIsLive;
    }

    @Override
    public void onStartVideoAdBreak(VideoAdTypes type) {

        // The start time is kept so onEndVideoAdBreak can measure the break.
        adBreakStartTimestamp = System.currentTimeMillis();
        // The list is copied so the ad metadata added below stays out of baseMetadataModels.
        ArrayList<BaseMetadataModel> metaData = new ArrayList<>(baseMetadataModels);

        switch (type) {
            case IXVINO:
                metaData.add(new IxvinoMetadata());
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events",
                                "start_break",
                                "video", metaData));
                break;
            // VAST sends both start_break and view_ad with the same list; IXVINO sends only
            // start_break, and other types send nothing.
            case VAST:
                metaData.add(new VastMetadata());
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events",
                                "start_break",
                                "video", metaData));

                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                        new GeneralEvent("GA_events",
                                "view_ad",
                                "video", metaData));
                break;
        }
    }

    @Override
    public void onEndVideoAdBreak(boolean isFinished, VideoAdTypes type) {
        String watchingDuration = "0";

        if(adBreakStartTimestamp > 0){

            // Elapsed milliseconds become whole seconds by integer division, for example 4500 ms
            // gives 4; a zero or negative difference is left undivided.
            long calculate = System.currentTimeMillis() - adBreakStartTimestamp;

            if(calculate > 0) {
                calculate = calculate / 1000;
            }

            // Count the ad as shown in this session
            if (calculate > 1 && isFinished) {
                // Only finished breaks that last at least 2 whole seconds raise the counter used
                // by checkVideoAdInit; 1999 ms gives 1 and is not counted.
                int sessionCount = ModuleExtentionsKt.getPrefManager().getInt("pref_key_ixvino_sessions_counter", 0);
                ModuleExtentionsKt.getPrefManager().setInt("pref_key_ixvino_sessions_counter", ++sessionCount);
            }

            watchingDuration = String.valueOf(calculate);
        }

        // An unlisted type still sends end_break, just without ad metadata.
        ArrayList<BaseMetadataModel> metaData = new ArrayList<>(baseMetadataModels);

        switch (type) {
            case IXVINO:
                metaData.add(new IxvinoMetadata(watchingDuration));
                break;
            case VAST:
                metaData.add(new VastMetadata(watchingDuration));
                break;
            default:
                break;
        }


        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(
                new GeneralEvent("GA_events",
                        "end_break",
                        "video", metaData));
    }

    @Override
    public void onPlayerPrepared(long contentVideoDuration, boolean isAdEnded) {
        // The intent's start position is applied only on a prepare that does not follow the end of
        // an ad.
        if (!isAdEnded) {
            player.seekTo(startPosition);
        }
        mProgressBar.setVisibility(View.GONE);

        // This event is sent before setVideoMetadata runs, so it carries the VideoMetadata from
        // the previous prepare, or none on the first one.
        sendPageViewAnalytics();
        setVideoMetadata(contentVideoDuration);
    }

    @Override
    public void onPlayerPlaying() {
        mProgressBar.setVisibility(View.GONE);
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                "play", "video", baseMetadataModels));
    }

    @Override
    public void onPlayerPaused() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                "pause", "video", baseMetadataModels));
    }

    @Override
    public void onPlayerStateEnded() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                "video_completed", "video", baseMetadataModels));

        Handler handler = new Handler();
        // Closes one second after completion through the close-button path, so finish still
        // returns the position.
        handler.postDelayed(this::onClosedClicked, 1000);
    }

    @Override
    public void onPlayerBuffering() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Any playback error closes the screen through finish, which still reports RESULT_OK with
        // the current position.
        onClosedClicked();
    }

    @Override
    public void onControllerVisibilityChange(int visibility) {
        // Share follows the controls only when there is a post id to build a link from.
        if(mPostId != null) {
            mShareButton.setVisibility(visibility);
        }
        mCloseButton.setVisibility(visibility);

        // The live label follows the controls only for live streams and stays hidden otherwise.
        if(mIsLive){
            mLiveText.setVisibility(visibility);
        }
        else {
            mLiveText.setVisibility(View.GONE);
        }
    }

    //region Analytics

    @Override
    public void sendPageViewAnalytics() {
        // Called from onPlayerPrepared, so it fires on each prepare.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events",
                "play_button_clicked", "video", baseMetadataModels));
    }
    //endregion


    @Subscribe(sticky = true)
    public void onEvent(PostData event) {
        // Sticky delivery means a PostData posted before this activity subscribed is still
        // received on registration.
        mPost = event.post;

        setPostMetadata();

        // Removing the sticky event stops it from being delivered again to later subscribers,
        // including another instance of this activity.
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Carrier for the post handed to this activity through a sticky EventBus post.
     */
    public static class PostData{
        Post post;
        public PostData(Post post) {
            this.post = post;
        }
    }
}
