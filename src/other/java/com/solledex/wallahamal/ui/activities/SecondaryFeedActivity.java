/*
 * Shows a secondary feed: a header image, a toolbar whose logo scrolls the feed to the top, and a
 * SecondaryFeedFragment in fragment_container. onCreate binds views, registers on EventBus, loads
 * the header image named in settings, reuses or adds the fragment, places a floating banner ad and
 * sends a screen view. A BlockedWriterUpdateEvent makes the fragment refresh its posts, and
 * onDestroy unregisters from EventBus.
 */
package com.solledex.wallahamal.ui.activities;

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
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.ui.fragments.SecondaryFeedFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SecondaryFeedActivity extends BasePostActivity {

    @BindView(R.id.logo)
    ImageView toolbarLogo;
    @BindView(R.id.secondary_feed_image)
    ImageView secondaryFeedImage;

    private SecondaryFeedFragment secondaryFeedFragment;

    @Override
    public void sendPageViewAnalytics() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("secondary_feed"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secondary_feed);
        ButterKnife.bind(this);
        registerEventBus();
        initToolbar();
        initElectionsImage();
        initArticles();
        setFloatingBannerAd("hamal/main/", null);
        sendPageViewAnalytics();
    }

    private void registerEventBus() {
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // if it has not already been done.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
    }

    @Override
    public void setFragmentInParentClass() {
        // Passes the current fragment field, which stays null until initArticles has run.
        super.setBasePostsFragment(secondaryFeedFragment);
    }

    private void initElectionsImage() {
        // Both disk and memory caching are off, so each launch fetches the image at the configured
        // URL again; dontAnimate shows it without a transition.
        RequestOptions requestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .dontAnimate();

        Glide.with(this)
                .load(ModuleExtentionsKt.getPrefManager().getSettings().getSecondaryFeedHeaderImageUrl())
                .apply(requestOptions)
                .into(secondaryFeedImage);
    }


    private void initArticles() {

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second one. The intent extras become arguments only on the first
        // add.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SecondaryFeedFragment) {
            secondaryFeedFragment = (SecondaryFeedFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        } else {
        secondaryFeedFragment = new SecondaryFeedFragment();
        secondaryFeedFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragment_container, secondaryFeedFragment)
                .commit();
        }

        toolbarLogo.setOnClickListener(view -> {
            // The null check guards a click before the fragment field is set.
            if (secondaryFeedFragment != null) {
                secondaryFeedFragment.scrollToTop();
            }
        });
    }

    @OnClick(R.id.back_btn)
    public void onBackClicked() {
        onBackPressed();
    }

    @Subscribe
    public void onBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Makes the feed reload its posts after a writer's blocked state changes.
        secondaryFeedFragment.refreshBlockedWritersPosts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded like registration, so unregistering a subscriber that never registered is
        // avoided.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
