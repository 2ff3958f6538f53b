/*
 * Shows the posts of one writer. The writer_name extra titles the toolbar and the writer_page
 * screen view, while a WriterPostsFragment in fragment_container does the listing. The fragment
 * receives all intent extras as arguments and is reused when one already sits in the container.
 * Tapping the toolbar or its title scrolls the fragment to the top, the toolbar back button
 * finishes the activity, and a BlockedWriterUpdateEvent on EventBus makes the fragment refresh its
 * posts.
 */
package com.solledex.wallahamal.ui.activities;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbarCallback;
import com.solledex.wallahamal.ui.fragments.WriterPostsFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WriterPostsActivity extends BasePostActivity {

    /**
     * Null when the intent lacks writer_name; it is then passed as it stands to the toolbar title
     * and the screen view.
     */
    private String mWriterName;
    private WriterPostsFragment mWriterFragment;


    @BindView(R.id.toolbar)  HamalToolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_post_layout);
        ButterKnife.bind(this);

        // Registered in onCreate and removed in onDestroy, so blocked-writer updates arrive for
        // the whole life of the activity.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    private void init() {

        // Extras are read first because initToolbar and sendPageViewAnalytics both use
        // mWriterName.
        getExtraData();
        initToolbar();
        initArticles();
        setFloatingBannerAd("hamal/main/", null);

        // Send PageViewAnalytics
        sendPageViewAnalytics();
    }

    private void getExtraData() {

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            mWriterName = extras.getString("writer_name");
        }
    }

    private void  initToolbar() {

        // The title callback and a tap anywhere on the toolbar both scroll to the top; the
        // feed-button callback does nothing.
        toolbar.setTextTitle(mWriterName).setBackButton(R.drawable.svg_back_arrow).setFeedButton(0).setCallback(new HamalToolbarCallback() {
            @Override
            public void onTitleClick() {
                scrollToTop();
            }
            @Override public void onBackBtnClick() {finish();}
            @Override public void onFeedBtnClick() {}
        });

        toolbar.setOnClickListener(v -> scrollToTop());
    }

    private void initArticles() {

        // After recreation the fragment manager may already hold the fragment; reusing it avoids
        // adding a second WriterPostsFragment to the container.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WriterPostsFragment) {
            mWriterFragment = (WriterPostsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        mWriterFragment = new WriterPostsFragment();
        // The fragment gets the whole intent extras bundle, not only the writer name.
        mWriterFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mWriterFragment).commit();
    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("writer_page", mWriterName));
    }

    @Override
    public void setFragmentInParentClass() {
        // Hands the base class the fragment that initArticles found or created; it is null if this
        // runs before initArticles.
        setBasePostsFragment(mWriterFragment);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////-Analytics-///////////////////////////////////////////////////////////////

    @Override
    public void onMenuItemClicked(Post post, ImageView btn) {
        // Base handling runs first, then an impression event for the post's actions menu is sent.
        super.onMenuItemClicked(post,btn);
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                "GA_events",
                "impression",
                "post_actions_menu",
                new PostMetadata(post, false)));
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    private void scrollToTop() {
        // Guards against taps that come before initArticles has set the fragment.
        if (mWriterFragment != null)
            mWriterFragment.scrollToTop();
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////-EVENTS-///////////////////////////////////////////////////////////
    //////////////////////////////////////////////////////////////////////////////////////////////////////////////////

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Relies on mWriterFragment being set, which init does during onCreate.
        mWriterFragment.refreshBlockedWritersPosts();
    }
}
