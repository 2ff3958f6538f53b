/*
 * Shows the posts of one hashtag. It reads the tag name, id and optional colour from the launching
 * intent and sets up a toolbar whose title or body click scrolls the list to the top. It hosts a
 * HashtagsFragment that receives the same intent extras as its arguments. It also shows a floating
 * banner ad tagged with the hashtag name, reads the hashtag summary from Firebase to refresh the
 * title and send a screen view, and listens on the default EventBus for blocked-writer updates,
 * registering in onCreate and unregistering in onDestroy.
 */
package com.solledex.wallahamal.presentation.feed.hashtag;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Utils;
import com.solledex.wallahamal.data.analytics.metadata_models.HashtagMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.data.api.firebase.data_base.DataSnapshotBuilder;
import com.solledex.wallahamal.data.api.firebase.data_base.FirebaseDataBaseManager;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HashTagActivity extends BasePostActivity {

    @BindView(R.id.toolbar)
    public HamalToolbar toolbar;
    private String mTagId;
    private String mTagName;
    private HashtagsFragment mHashtagsFragment;
    private String actionTabHashTagColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_post_layout);
        ButterKnife.bind(this);
        // Checked first so the activity is not registered twice with the default bus.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4 with RESULT_OK is forwarded, and it goes to every attached fragment,
        // not only the posts fragment.
        if (resultCode == RESULT_OK && requestCode == 4) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * Extras are read first because the toolbar title, the banner parameter and the summary query
     * all use mTagName or mTagId.
     */
    private void init() {
        getExtraData();
        initToolbar();
        initArticles();
        // Set Banner Ad
        HashMap<String, String> paramsMap = new HashMap<>();
        paramsMap.put("hamal_hashtag", mTagName);
        setFloatingBannerAd("hamal/main/", paramsMap);
        sendPageViewAnalytics();
    }

    private void getExtraData() {
        Bundle extras = getIntent().getExtras();
        // Without extras, the name, id and colour stay null.
        if (extras != null) {
            mTagName = extras.getString("hashtag_name");
            mTagId = extras.getString("extra_hashtag_id");
            actionTabHashTagColor = extras.getString("extra_action_tab_color", null);
        }
    }

    private void initToolbar() {
        toolbar.setTextTitle(mTagName)
                .setBackButton(R.drawable.svg_back_arrow)
                .setFeedButton(0)
                .setCallback(new HamalToolbarCallback() {
                    @Override
                    public void onTitleClick() {
                        scrollToTop();
                    }

                    @Override
                    public void onBackBtnClick() {
                        finish();
                    }

                    @Override
                    public void onFeedBtnClick() {

                    }
                });
      toolbar.setOnClickListener(v -> scrollToTop());
      // The colour is applied to both the status bar and the toolbar only when a non-empty string
      // was passed.
      if (actionTabHashTagColor!=null&&!actionTabHashTagColor.isEmpty()){
        Utils.changeStatusBarColorByColorString(this, actionTabHashTagColor);
        toolbar.setBackgroundColor(Color.parseColor(actionTabHashTagColor));
      }
    }

    private void initArticles() {
        // After the activity is recreated, the fragment manager already holds the restored
        // fragment, so it is reused instead of adding a second one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HashtagsFragment) {
            mHashtagsFragment = (HashtagsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        mHashtagsFragment = new HashtagsFragment();
        Bundle extras = getIntent().getExtras();
        // The whole extras bundle becomes the fragment's arguments, which is why the fragment
        // reads the same keys.
        mHashtagsFragment.setArguments(extras);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, mHashtagsFragment).commit();
    }

    @Override
    public void sendPageViewAnalytics() {
        // Makes a one-time read of the hashtag summary. When it parses, the title is replaced with
        // the stored name on the UI thread, and a hashtag_page screen view carries the display
        // name and the counter as an int. A null parse sends nothing.
        FirebaseDataBaseManager.getInstance().getHashtagSummeryQuery(mTagId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                HashTag hashTag = DataSnapshotBuilder.buildHashtag(dataSnapshot);
                if (hashTag != null) {
                    runOnUiThread(
                            () -> {
                                mTagName = hashTag.name;
                                toolbar.setTitle(mTagName);
                            }
                    );
                    ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("hashtag_page", null, new HashtagMetadata(hashTag.getDisplayName(), hashTag.getCounter().intValue())));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void setFragmentInParentClass() {
        // Hands the same fragment instance to the base activity.
        setBasePostsFragment(mHashtagsFragment);
    }

    @Override
    public void onMenuItemClicked(Post post, ImageView dropdownMenuButton) {
        super.onMenuItemClicked(post, dropdownMenuButton);
        // Sent after the base handling, as an impression of the post actions menu.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "impression", "post_actions_menu", new PostMetadata(post, false)));
    }

    private void scrollToTop() {
        // Does nothing while no fragment has been assigned.
        if (mHashtagsFragment != null) {
            mHashtagsFragment.scrollToTop();
        }
    }

    /**
     * Invoked by EventBus while the activity is registered, between onCreate and onDestroy.
     */
    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        mHashtagsFragment.refreshBlockedWritersPosts();
    }
}
