/*
 * Shows the posts of one writer. It reads writer_name from the intent extras for the toolbar title
 * and the screen-view analytics. It hosts a WriterPostsFragment in fragment_container, passing it
 * the whole extras bundle. It listens on the default EventBus from onCreate until onDestroy, and
 * refreshes the fragment when blocked writers change.
 */
package com.solledex.wallahamal.presentation.feed.writer;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.data.analytics.metadata_models.PostMetadata;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbarCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WriterPostsActivity extends BasePostActivity {

    @BindView(R.id.toolbar)
    HamalToolbar toolbar;

    // Params
    private String mWriterName;

    // Data
    private WriterPostsFragment mWriterFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind so that the toolbar field resolves.
        setContentView(R.layout.activity_base_post_layout);
        ButterKnife.bind(this);

        // The check keeps the activity from registering with EventBus a second time.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here keeps the bus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * getExtraData must run first, because initToolbar and sendPageViewAnalytics both read
     * mWriterName.
     */
    private void init() {
        getExtraData();
        initToolbar();
        initArticles();
        setFloatingBannerAd("hamal/main/", null);
        sendPageViewAnalytics();
    }

    private void getExtraData() {
        Bundle extras = getIntent().getExtras();

        if(extras != null) {
            // Without this extra, mWriterName stays null, so the toolbar title and the screen view
            // both receive null.
            mWriterName = extras.getString("writer_name");
        }
    }

    private void initToolbar() {
        toolbar
            .setTextTitle(mWriterName)
            .setBackButton(R.drawable.svg_back_arrow)
            .setFeedButton(0)
            .setCallback(new HamalToolbarCallback() {
                // Tapping the title and tapping the toolbar itself both scroll the fragment to the
                // top.
                @Override
                public void onTitleClick() {
                    scrollToTop();
                }

                @Override
                public void onBackBtnClick() {
                    finish();
                }

                // The feed button does nothing on this screen.
                @Override
                public void onFeedBtnClick() {
                }
            });

        toolbar.setOnClickListener(view -> scrollToTop());
    }

    private void initArticles() {
        // A WriterPostsFragment already in the container, for example one restored after
        // recreation, is reused rather than a second one being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof WriterPostsFragment) {
            mWriterFragment = (WriterPostsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            return;
        }
        // Create a new Fragment to be placed in the activity layout
        mWriterFragment = new WriterPostsFragment();
        // Pass the bundle received from the intent
        mWriterFragment.setArguments(getIntent().getExtras());
        // Add the fragment to the 'fragment_container' FrameLayout
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, mWriterFragment)
                .commit();
    }

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("writer_page", mWriterName));
    }

    /*
     *   OVERRIDDEN METHODS
     */
    @Override
    public void setFragmentInParentClass() {
        // Passes the base class the fragment that initArticles found or created.
        setBasePostsFragment(mWriterFragment);
    }

    @Override
    public void onMenuItemClicked(Post post, ImageView dropdownMenuButton) {
        super.onMenuItemClicked(post, dropdownMenuButton);
        // After the base handling, sends an impression event for the post actions menu, with
        // PostMetadata built from the post and false.
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_events", "impression", "post_actions_menu", new PostMetadata(post, false)));
    }

    private void scrollToTop() {
        // The toolbar callback is set before initArticles runs, so the fragment may still be null
        // here.
        if(mWriterFragment != null) {
            mWriterFragment.scrollToTop();
        }
    }

    /*
     *   EVENT BUS
     */
    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Asks the fragment to refresh its posts when a blocked-writer update arrives on the bus.
        mWriterFragment.refreshBlockedWritersPosts();
    }

}
