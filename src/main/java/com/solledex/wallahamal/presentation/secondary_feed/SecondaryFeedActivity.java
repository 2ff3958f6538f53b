/*
 * Shows a secondary feed screen: it inflates the layout, binds views, loads a header image,
 * attaches the feed fragment and a floating banner ad, then reports a screen view. The activity
 * subscribes to the default EventBus for its whole lifetime and passes blocked-writer updates to
 * the fragment so it can refresh its posts. The fragment reference kept in secondaryFeedFragment
 * is shared by the toolbar logo click, the event handler and the base class.
 */
package com.solledex.wallahamal.presentation.secondary_feed;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecondaryFeedActivity extends BasePostActivity {

    /**
     * Set in initArticles, either to the fragment the manager restored or to a new one, and read
     * by the logo click, setFragmentInParentClass and onBlockedWriterUpdate.
     */
    private SecondaryFeedFragment secondaryFeedFragment;

    @BindView(R.id.logo)
    ImageView toolbarLogo;

    @BindView(R.id.secondary_feed_image)
    ImageView secondaryFeedImage;

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("secondary_feed"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_feed);
        // Binding has to follow setContentView, because the bound views only exist once the layout
        // is inflated.
        ButterKnife.bind(this);

        registerEventBus();
        initToolbar();
        initElectionsImage();
        initArticles();
        setFloatingBannerAd("hamal/main/", null);
        sendPageViewAnalytics();
    }

    private void registerEventBus() {
        // The default EventBus throws if the same subscriber registers twice, so registration is
        // skipped when it already happened.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initToolbar() {
        // mToolbar is inherited from the base activity.
        setSupportActionBar(mToolbar);
    }

    @Override
    public void setFragmentInParentClass() {
        setBasePostsFragment(secondaryFeedFragment);
    }

    private void initElectionsImage() {
        // Skipping both the disk and memory caches makes each onCreate download the image from the
        // settings URL again, so a new image at the same URL appears; dontAnimate shows it without
        // a fade.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();

        Glide.with(this)
                .load(ModuleExtentionsKt.getPrefManager().getSettings().getSecondaryFeedHeaderImageUrl())
                .apply(options)
                .into(secondaryFeedImage);
    }

    private void initArticles() {
        // After recreation the fragment manager restores the fragment in fragment_container, so it
        // is reused instead of a second copy being added.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SecondaryFeedFragment) {
            secondaryFeedFragment = (SecondaryFeedFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        } else {
            secondaryFeedFragment = new SecondaryFeedFragment();
            // The activity's intent extras become the fragment's arguments.
            secondaryFeedFragment.setArguments(getIntent().getExtras());

            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, secondaryFeedFragment).commit();
        }

        // Tapping the logo scrolls the feed back to its first item.
        toolbarLogo.setOnClickListener(view -> {
            if (secondaryFeedFragment != null) {
                secondaryFeedFragment.scrollToTop();
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        // The on-screen back button behaves like the system back key.
        onBackPressed();
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        secondaryFeedFragment.refreshBlockedWritersPosts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering lets the bus drop its reference to the destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
