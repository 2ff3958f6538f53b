/*
 * A bottom tab bar that inflates its buttons (home, add post, video feed, an action tab with a
 * weather-style icon, and a profile slot with logged-in and logged-out views), highlights one
 * selected tab by activation and a 1.25 scale, and reports clicks to a TabBarListener. Every
 * selection passes through the private on*Click methods, which are reached from button taps, from
 * clickTab (notifies the listener) or from setTab (silent). While attached to a window it listens
 * on the default EventBus for writer save and disconnect events, which swap the profile image, and
 * for badge and tab-change requests. The nested Tab enum ties each tab to its badge view and
 * converts tabs to and from pager positions, depending on the video-feed flag and on whether the
 * action tab has its own page.
 */
package com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ImageViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.listeners.bus.TabBarBadgeRequestEvent;
import com.solledex.wallahamal.listeners.bus.TabChangeRequestEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Writer;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainTabBar extends ConstraintLayout {

    /**
     * ButterKnife.bind in init fills these fields from the inflated layout; the binding class
     * assigns them directly, so they stay package-visible.
     */
    @BindView(R.id.homeBtn)
    ImageButton homeBtn;
    @BindView(R.id.addPostBtn)
    ImageButton addPostBtn;
    @BindView(R.id.videoFeedBtn)
    ImageButton videoFeedBtn;
    /**
     * Bound to the weatherBtn id; setWeatherIcon can replace its icon at runtime.
     */
    @BindView(R.id.weatherBtn)
    ImageButton actionTabBtn;
    /**
     * The two profile views share one slot, and handleUserImage and the load-failure path keep
     * exactly one of them visible.
     */
    @BindView(R.id.loggedOutProfileBtn)
    ImageButton loggedOutProfileBtn;
    @BindView(R.id.loggedInProfileBtn)
    CircleImageView loggedInProfileBtn;

    /**
     * Read once from settings in init and never refreshed; when false, videoFeedBtn is GONE.
     */
    boolean featureFlagVideoFeed;

    private static final float SCALE_ACTIVATED = 1.25F;
    private static final float SCALE_DEACTIVATED = 1.0F;
    /**
     * Milliseconds setBadges waits before it shows badges.
     */
    private static final int SHOW_BADGES_DELAY = 1000;

    /**
     * The currently selected tab; it is null only during construction, until init selects HOME.
     */
    private Tab tab;
    private TabBarListener listener;
    /**
     * When false, an action-tab click still fires the callback and sets tab to ACTION_TAB, but the
     * previously highlighted button stays highlighted.
     */
    private boolean actionTabIsInternal;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events are delivered only while attached; the unregister in onDetachedFromWindow pairs
        // with this call.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Inflation must come before bind, because bind looks the child views up by id inside this
        // layout.
        View.inflate(getContext(), R.layout.layout_tab_bar, this);
        ButterKnife.bind(this);
        featureFlagVideoFeed = ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagVideoFeed();

        // These steps need the bound views; handleUserImage runs while tab is still null, so no
        // selected profile border is applied here.
        handleButtons();
        handleBadges();
        handleUserImage();

        // Selects HOME without a callback, since no listener can be set yet during construction.
        if (tab == null) onHomeClick(false);
    }

    public MainTabBar(Context context) {
        super(context);
        init();
    }

    public MainTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void handleButtons() {

        // One shared listener dispatches on view id, and both profile views lead to the same
        // handler.
        OnClickListener listener = view -> {
            switch (view.getId()) {
                case R.id.homeBtn:
                    onHomeClick(true);
                    break;
                case R.id.addPostBtn:
                    onAddPostClick(true);
                    break;
                case R.id.videoFeedBtn:
                    onVideoClick(true);
                    break;
                case R.id.weatherBtn:
                    onWeatherClick(true);
                    break;
                case R.id.loggedInProfileBtn:
                case R.id.loggedOutProfileBtn:
                    onProfileClick(true);
                    break;
            }
        };

        homeBtn.setOnClickListener(listener);
        addPostBtn.setOnClickListener(listener);
        actionTabBtn.setOnClickListener(listener);
        videoFeedBtn.setOnClickListener(listener);
        loggedOutProfileBtn.setOnClickListener(listener);
        loggedInProfileBtn.setOnClickListener(listener);

        videoFeedBtn.setVisibility(featureFlagVideoFeed? VISIBLE:GONE);
    }

    private void handleBadges() {
        hideBadge(Tab.HOME);
        hideBadge(Tab.ADD_POST);
        hideBadge(Tab.VIDEO_FEED);
        hideBadge(Tab.ACTION_TAB);
        hideBadge(Tab.PROFILE);
    }

    private void handleUserImage() {
        if (isUserConnected()) handleUserLoggedInImage();
        else handleUserLoggedOutImage();
    }

    private void onHomeClick(boolean withCallback) {
        // The guard skips only the re-highlighting; the callback, tab assignment and badge hide
        // still run, so tapping home again notifies the listener again.
        if (!homeBtn.isActivated()) {
            toggleTabActivation(homeBtn, true);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(videoFeedBtn, false);
            toggleTabActivation(actionTabBtn, false);
            toggleProfileTabActivation(false);
        }

        if (withCallback && listener != null) listener.onHomeClick();
        tab = Tab.HOME;
        hideBadge(Tab.HOME);
    }

    private void onAddPostClick(boolean withCallback) {
        // Add post never changes the highlighted button or the tab field; it only fires the
        // callback and hides its badge.
        if (withCallback && listener != null) listener.onAddPostClick();
        hideBadge(Tab.ADD_POST);
    }

    private void onVideoClick(boolean withCallback) {
        if (!videoFeedBtn.isActivated()) {
            toggleTabActivation(videoFeedBtn, true);
            toggleTabActivation(homeBtn, false);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(actionTabBtn, false);
            toggleProfileTabActivation(false);
        }

        if (withCallback && listener != null) listener.onVideoClick();
        tab = Tab.VIDEO_FEED;
        hideBadge(Tab.VIDEO_FEED);
    }

    private void onWeatherClick(boolean withCallback) {
        if (!actionTabBtn.isActivated() && actionTabIsInternal) {
            toggleTabActivation(actionTabBtn, true);
            toggleTabActivation(homeBtn, false);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(videoFeedBtn, false);
            toggleProfileTabActivation(false);
        }

        if (withCallback && listener != null) listener.onActionTabClick();
        tab = Tab.ACTION_TAB;
        hideBadge(Tab.ACTION_TAB);
    }

    private void onProfileClick(boolean withCallback) {
        // The guard reads loggedOutProfileBtn, which toggleProfileTabActivation activates only for
        // a logged-out user, so for a connected user this block runs again on every profile tap.
        if (!loggedOutProfileBtn.isActivated()) {
            toggleProfileTabActivation(true);
            toggleTabActivation(homeBtn, false);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(videoFeedBtn, false);
            toggleTabActivation(actionTabBtn, false);
        }

        if (withCallback && listener != null) listener.onProfileClick();
        tab = Tab.PROFILE;
        hideBadge(Tab.PROFILE);
    }

    private void toggleTabActivation(ImageButton tab, boolean activate) {
        tab.setActivated(activate);
        float scale = activate ? SCALE_ACTIVATED : SCALE_DEACTIVATED;
        tab.setScaleX(scale);
        tab.setScaleY(scale);
    }

    private void toggleProfileTabActivation(boolean activate) {
        // borderId holds a resolved color value, not a resource id.
        int imageTint, borderId;
        boolean activated = false;

        // When activated, a connected user gets a primary-colored avatar border; a logged-out user
        // gets the activated state on the outline button so its selector shows as selected. The
        // tint is primary in both cases.
        if (activate) {
            if (isUserConnected()) {
                borderId = getContext().getResources().getColor(R.color.colorPrimary);
            } else {
                borderId = getContext().getResources().getColor(R.color.systemText);
                activated = true;
            }
            imageTint = getContext().getResources().getColor(R.color.colorPrimary);
        } else {
            borderId = getContext().getResources().getColor(R.color.systemText);
            imageTint = getContext().getResources().getColor(R.color.systemText);
        }

        loggedInProfileBtn.setBorderColor(borderId);
        loggedOutProfileBtn.setActivated(activated);
        ImageViewCompat.setImageTintList(loggedOutProfileBtn, ColorStateList.valueOf(imageTint));

        float scale = activate ? SCALE_ACTIVATED : SCALE_DEACTIVATED;
        loggedInProfileBtn.setScaleX(scale);
        loggedInProfileBtn.setScaleY(scale);
        loggedOutProfileBtn.setScaleX(scale);
        loggedOutProfileBtn.setScaleY(scale);
    }

    // Public Methods

    public Tab getTab() {
        return tab;
    }

    /**
     * Applies the same selection as clickTab but with withCallback false, so outside code can
     * change the tab without the listener being notified.
     */
    public void setTab(Tab tab) {
        switch (tab) {
            case HOME:
                onHomeClick(false);
                break;
            case VIDEO_FEED:
                onVideoClick(false);
                break;
            case ACTION_TAB:
                onWeatherClick(false);
                break;
            case PROFILE:
                onProfileClick(false);
                break;
            case ADD_POST:
                onAddPostClick(false);
                break;
        }
    }

    public void clickTab(Tab tab) {
        switch (tab) {
            case HOME:
                onHomeClick(true);
                break;
            case VIDEO_FEED:
                onVideoClick(true);
                break;
            case ACTION_TAB:
                onWeatherClick(true);
                break;
            case PROFILE:
                onProfileClick(true);
                break;
            case ADD_POST:
                onAddPostClick(true);
                break;
        }
    }

    public void setTabBarListener(boolean actionTabIsInternal, TabBarListener listener) {
        this.listener = listener;
        this.actionTabIsInternal = actionTabIsInternal;
    }

    public void setWeatherIcon(String imageUrl) {
        // A null or empty URL leaves the current icon unchanged.
        if (imageUrl == null || imageUrl.isEmpty()) return;

        CustomTarget<Drawable> customTarget = new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(
                    @NonNull Drawable resource,
                    @Nullable Transition<? super Drawable> transition
            ) {
                // Without a constant state the image cannot be cloned into two independently
                // tinted copies, so the result is dropped and the icon stays as it was.
                if (resource.getConstantState() == null) return;

                @ColorInt int systemTextColor = getResources().getColor(R.color.systemText);
                // mutate keeps each color filter on its own copy instead of the state shared by
                // drawables from the same constant state.
                Drawable detailedIcon = resource.getConstantState().newDrawable().mutate();
                detailedIcon.setColorFilter(systemTextColor, PorterDuff.Mode.SRC_ATOP);

                @ColorInt int colorPrimary = getResources().getColor(R.color.colorPrimary);
                Drawable filledIcon = resource.getConstantState().newDrawable().mutate();
                filledIcon.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
                StateListDrawable stateListDrawable = new StateListDrawable();
                // Not activated shows the systemText tint and activated shows colorPrimary, which
                // follows the setActivated calls in toggleTabActivation. Both states also require
                // state_enabled, so a disabled button matches neither.
                stateListDrawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        -android.R.attr.state_activated
                }, detailedIcon);
                stateListDrawable.addState(new int[]{
                        android.R.attr.state_enabled,
                        android.R.attr.state_activated
                }, filledIcon);

                actionTabBtn.setImageDrawable(stateListDrawable);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                // When Glide clears the target, the placeholder (possibly null) replaces the
                // tinted icon.
                actionTabBtn.setImageDrawable(placeholder);
            }
        };

        Glide.with(getContext())
                .asDrawable()
                .load(imageUrl)
                .placeholder(R.drawable.selector_tab_weather)
                .into(customTarget);
    }

    @SuppressWarnings("Convert2Lambda")
    public void setBadges(Tab... tabs) {
        // A null array is ignored; an empty one posts a runnable that does nothing.
        if (tabs == null) return;

        // Badges appear about 1000 ms later, even if hideBadge ran for the same tab during the
        // wait.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                for (Tab tab : tabs)
                    showBadge(tab);
            }
        }, SHOW_BADGES_DELAY);
    }

    public void showBadge(Tab tab) {
        // The badge view is found by the tab's id among this view's descendants.
        findViewById(tab.badgeResId).setVisibility(VISIBLE);
    }

    public void hideBadge(Tab tab) {
        findViewById(tab.badgeResId).setVisibility(GONE);
    }

    private boolean isUserConnected() {
        return HamalAuthManager.isUserConnected();
    }

    private void handleUserLoggedInImage() {
        loggedOutProfileBtn.setVisibility(INVISIBLE);
        loggedInProfileBtn.setVisibility(VISIBLE);

        // The avatar view becomes visible before the load finishes; if the load fails, the
        // listener below swaps back to the logged-out button.
        Glide.with(getContext())
                .load(getAvatarUrl())
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(
                            @Nullable GlideException e,
                            Object model,
                            Target<Drawable> target,
                            boolean isFirstResource
                    ) {
                        loggedOutProfileBtn.setVisibility(VISIBLE);
                        loggedInProfileBtn.setVisibility(INVISIBLE);
                        loggedOutProfileBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_tab_profile));

                        // Restores the selected look when profile is the current tab, since the
                        // logged-out button was just reshown.
                        if (tab == Tab.PROFILE) loggedOutProfileBtn.setActivated(true);
                        // Returning true tells Glide the failure is handled, so Glide does not
                        // apply its own failure handling to loggedInProfileBtn.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(
                            Drawable resource,
                            Object model,
                            Target<Drawable> target,
                            DataSource dataSource,
                            boolean isFirstResource
                    ) {
                        // Returning false lets Glide set the loaded avatar into loggedInProfileBtn
                        // as usual.
                        return false;
                    }
                })
                .into(loggedInProfileBtn);

        // The border is otherwise set only in toggleProfileTabActivation, so it is applied again
        // here when profile is already selected.
        if (tab == Tab.PROFILE) {
            loggedInProfileBtn.setBorderColor(getContext().getResources().getColor(R.color.colorPrimary));
        }
    }

    private void handleUserLoggedOutImage() {
        loggedOutProfileBtn.setVisibility(VISIBLE);
        loggedInProfileBtn.setVisibility(INVISIBLE);
        loggedOutProfileBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_tab_profile));
        // The logged-out selector needs the activated state to show as selected when profile is
        // current.
        if (tab == Tab.PROFILE) loggedOutProfileBtn.setActivated(true);
    }

    private String getAvatarUrl() {
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        // With no writer the URL is null, and the avatar load is still started with it.
        return writer != null ? writer.getImage() : null;
    }

    // Event Bus

    @Subscribe
    public void onWriterUpdate(SaveWriterDone event) {
        // Checks the connection again, so a save can switch either way; a disconnect goes straight
        // to the logged-out image.
        handleUserImage();
    }

    @Subscribe
    public void onWriterDisconnect(DisconnectEvent event) {
        handleUserLoggedOutImage();
    }

    @Subscribe
    public void onBadgeRequest(TabBarBadgeRequestEvent event) {
        Tab tab = event.getTab();

        // Showing goes through setBadges and so waits SHOW_BADGES_DELAY; hiding takes effect at
        // once.
        if (event.isShow()) setBadges(tab);
        else hideBadge(tab);
    }

    @Subscribe
    public void onTabChangeRequest(TabChangeRequestEvent event) {
        // Uses clickTab so the listener is notified as if the user had tapped the tab.
        clickTab(event.getTab());
    }

    // Internal Types

    public enum Tab {
        /**
         * Each constant holds the id of its badge view, which showBadge and hideBadge toggle.
         */
        HOME(R.id.homeBadge),
        ADD_POST(R.id.addPostBadge),
        VIDEO_FEED(R.id.videoFeedBadge),
        ACTION_TAB(R.id.weatherBadge),
        PROFILE(R.id.profileBadge);

        int badgeResId;

        Tab(int badgeResId) {
            this.badgeResId = badgeResId;
        }

        /**
         * Pages are ordered PROFILE, then ACTION_TAB if included, then VIDEO_FEED if flagged, with
         * HOME last. ADD_POST and any tab not in the current layout return -1. Example: flag true
         * and no action page gives PROFILE 0, VIDEO_FEED 1, HOME 2, and ACTION_TAB -1.
         */
        public static int getPagerPositionByTab(
                Tab tab,
                boolean featureFlagVideoFeed,
                boolean includeActionTabInPager
        ) {
            if (featureFlagVideoFeed && includeActionTabInPager) {
                switch (tab) {
                    case PROFILE:
                        return 0;
                    case ACTION_TAB:
                        return 1;
                    case VIDEO_FEED:
                        return 2;
                    case HOME:
                        return 3;
                }
            } else if (featureFlagVideoFeed) {
                switch (tab) {
                    case PROFILE:
                        return 0;
                    case VIDEO_FEED:
                        return 1;
                    case HOME:
                        return 2;
                }
            } else if (includeActionTabInPager) {
                switch (tab) {
                    case PROFILE:
                        return 0;
                    case ACTION_TAB:
                        return 1;
                    case HOME:
                        return 2;
                }
            } else {
                switch (tab) {
                    case PROFILE:
                        return 0;
                    case HOME:
                        return 1;
                }
            }

            return -1;
        }

        /**
         * Inverse of getPagerPositionByTab, except that every unlisted position, including
         * negative or too large ones, maps to HOME. Example: flag false, action page included,
         * position 5 gives HOME.
         */
        public static Tab getTabByPagerPosition(
                int position,
                boolean featureFlagVideoFeed,
                boolean includeActionTabInPager
        ) {
            if (featureFlagVideoFeed && includeActionTabInPager) {
                switch (position) {
                    case 0:
                        return PROFILE;
                    case 1:
                        return ACTION_TAB;
                    case 2:
                        return VIDEO_FEED;
                    default:
                        return HOME;
                }
            } else if (featureFlagVideoFeed) {
                switch (position) {
                    case 0:
                        return PROFILE;
                    case 1:
                        return VIDEO_FEED;
                    default:
                        return HOME;
                }
            } else if (includeActionTabInPager) {
                switch (position) {
                    case 0:
                        return PROFILE;
                    case 1:
                        return ACTION_TAB;
                    default:
                        return HOME;
                }
            } else {
                switch (position) {
                    case 0:
                        return PROFILE;
                    default:
                        return HOME;
                }
            }
        }

        /**
         * PROFILE and HOME always have pages, and each flag adds one. Example: both true gives 3,
         * then the increment makes 4, matching positions 0 to 3.
         */
        public static int getPagerCount(boolean featureFlagVideoFeed, boolean actionTabIsInternal) {
            int count = featureFlagVideoFeed ? 3 : 2;
            return actionTabIsInternal ? ++count : count;
        }

        /**
         * Counts buttons, not pages: home, add post, action and profile, plus video feed when
         * flagged; it does not depend on the action page.
         */
        public static int getTabsCount(boolean featureFlagVideoFeed) {
            return featureFlagVideoFeed ? 5 : 4;
        }
    }
}
