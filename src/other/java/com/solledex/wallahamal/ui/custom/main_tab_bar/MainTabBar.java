/*
 * A bottom tab bar view: it inflates its own layout, binds its buttons, keeps one selected tab
 * highlighted by scaling, and forwards clicks to a TabBarListener. The Tab enum maps tabs to pager
 * positions; the mapping depends on a video-feed feature flag that is read once at construction,
 * and ADD_POST has no page. While the view is attached to a window it listens on the default
 * EventBus for writer updates, disconnects, badge requests and tab-change requests. The profile
 * tab shows either a circular avatar loaded with Glide or a fallback icon, depending on login
 * state. A weather icon loaded from a URL is tinted for its normal and activated states.
 */
package com.solledex.wallahamal.ui.custom.main_tab_bar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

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
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.bus.DisconnectEvent;
import com.solledex.wallahamal.listeners.bus.SaveWriterDone;
import com.solledex.wallahamal.listeners.bus.TabBarBadgeRequestEvent;
import com.solledex.wallahamal.listeners.bus.TabChangeRequestEvent;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Writer;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressLint("NonConstantResourceId")
public class MainTabBar extends ConstraintLayout {

    /**
     * Scale applied to the selected tab's button; every other tab goes back to 1.
     */
    private static final float SCALE_ACTIVATED = 1.25f;
    private static final float SCALE_DEACTIVATED = 1f;
    /**
     * Delay in milliseconds before badges passed to setBadges become visible.
     */
    private static final int SHOW_BADGES_DELAY = 1000;

    @BindView(R.id.homeBtn) ImageButton homeBtn;
    @BindView(R.id.addPostBtn) ImageButton addPostBtn;
    @BindView(R.id.videoFeedBtn) ImageButton videoFeedBtn;
    @BindView(R.id.weatherBtn) ImageButton weatherBtn;
    @BindView(R.id.loggedOutProfileBtn) ImageButton loggedOutProfileBtn;
    @BindView(R.id.loggedInProfileBtn) CircleImageView loggedInProfileBtn;
    /**
     * Currently selected tab. init sets it to HOME, and each selection path except ADD_POST
     * updates it.
     */
    private Tab tab;
    private TabBarListener listener;
    /**
     * Read only in init, so changing the setting later does not alter the visible buttons or the
     * pager mapping.
     */
    boolean featureFlagVideoFeed;

    /**
     * Each constant holds the id of its badge view inside the inflated layout.
     */
    public enum Tab{
        HOME(R.id.homeBadge),
        ADD_POST(R.id.addPostBadge),
        VIDEO_FEED(R.id.videoFeedBadge),
        WEATHER(R.id.weatherBadge),
        PROFILE(R.id.profileBadge);

        int badgeResId;

        Tab(int badgeResId){
            this.badgeResId = badgeResId;
        }

        /**
         * Example: with the flag on, PROFILE is 0, WEATHER 1, VIDEO_FEED 2 and HOME 3; with it
         * off, PROFILE is 0, WEATHER 1 and HOME 2. ADD_POST always returns -1, and so does
         * VIDEO_FEED when the flag is off.
         */
        public static int getPagerPositionByTab(Tab tab, boolean featureFlagVideoFeed){
            int index = -1;

            if (featureFlagVideoFeed) {
                switch (tab) {
                    case HOME:
                        index = 3;
                        break;
                    case PROFILE:
                        index = 0;
                        break;
                    case VIDEO_FEED:
                        index = 2;
                        break;
                    case WEATHER:
                        index = 1;
                        break;
                }
            } else {
                switch (tab) {
                    case HOME:
                        index = 2;
                        break;
                    case PROFILE:
                        index = 0;
                        break;
                    case VIDEO_FEED:
                        break;
                    case WEATHER:
                        index = 1;
                        break;
                }
            }
            return index;
        }

        /**
         * Inverse of getPagerPositionByTab. Any position not listed, including negative or
         * out-of-range values, maps to HOME; for example, 2 gives VIDEO_FEED with the flag on and
         * HOME with it off.
         */
        public static Tab getTabByPagerPosition(int pagerPosition, boolean featureFlagVideoFeed){
            Tab tab = null;
            if (featureFlagVideoFeed) {
                switch (pagerPosition) {
                    case 0:
                        tab = Tab.PROFILE;
                        break;
                    case 1:
                        tab = Tab.WEATHER;
                        break;
                    case 2:
                        tab = Tab.VIDEO_FEED;
                        break;
                    default:
                        tab = Tab.HOME;
                        break;
                }
            } else {
                switch (pagerPosition) {
                    case 0:
                        tab = Tab.PROFILE;
                        break;
                    case 1:
                        tab = Tab.WEATHER;
                        break;
                    default:
                        tab = Tab.HOME;
                        break;
                }
            }

            return tab;
        }

        /**
         * The pager count leaves out ADD_POST, so it is always one less than getTabsCount.
         */
        public static int getPagerCount(boolean featureFlagVideoFeed){
            return featureFlagVideoFeed ? 4 : 3;
        }

        public static int getTabsCount(boolean featureFlagVideoFeed){
            return featureFlagVideoFeed ? 5 : 4;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The @Subscribe handlers below run only between attach and detach; events posted while
        // the view is detached are not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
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

    private void init(){
        // Binding must come first, because every handle step below touches the bound buttons.
        ButterKnife.bind(this, inflate(getContext(), R.layout.layout_tab_bar, this));
        featureFlagVideoFeed = ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagVideoFeed();
        handleButtons();
        handleBadges();
        handleUserImage();

        // tab is always null at this point in construction, so HOME starts selected without
        // notifying the listener.
        if (tab == null) {
            onHomeClick(false);
        }
    }

    private void handleButtons() {
        // One shared listener dispatches on view id; both profile buttons lead to the same profile
        // selection.
        View.OnClickListener listener = v -> {
            switch (v.getId()) {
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
                case R.id.loggedOutProfileBtn:
                case R.id.loggedInProfileBtn:
                    onProfileClick(true);
                    break;
            }
        };

        homeBtn.setOnClickListener(listener);
        addPostBtn.setOnClickListener(listener);
        weatherBtn.setOnClickListener(listener);
        videoFeedBtn.setOnClickListener(listener);
        loggedOutProfileBtn.setOnClickListener(listener);
        loggedInProfileBtn.setOnClickListener(listener);

        // When the flag is off, the video button is GONE and takes no layout space.
        videoFeedBtn.setVisibility(featureFlagVideoFeed ? VISIBLE : GONE);
    }

    /**
     * Every badge starts hidden until setBadges, showBadge or a badge event reveals it.
     */
    private void handleBadges() {
        hideBadge(Tab.HOME);
        hideBadge(Tab.ADD_POST);
        hideBadge(Tab.VIDEO_FEED);
        hideBadge(Tab.WEATHER);
        hideBadge(Tab.PROFILE);
    }

    private void handleUserImage() {
        if (isUserConnected()) {
            handleUserLoggedInImage();
        } else {
            handleUserLoggedOutImage();
        }
    }

    private void onHomeClick(boolean callListener){
        // Restyling is skipped when home is already highlighted, but the listener is still
        // notified, so a repeat click still reaches it.
        if (!homeBtn.isActivated()) {
            toggleTabActivation(homeBtn, true);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(videoFeedBtn, false);
            toggleTabActivation(weatherBtn, false);
            toggleProfileTabActivation( false);
        }

        if (callListener && listener != null) {
            listener.onHomeClick();
        }

        tab = Tab.HOME;
        hideBadge(Tab.HOME);
    }

    /**
     * Add-post is an action rather than a page: it leaves the selected tab and the highlighting
     * unchanged.
     */
    private void onAddPostClick(boolean callListener){
        if (callListener && listener != null) {
            listener.onAddPostClick();
        }

        hideBadge(Tab.ADD_POST);
    }

    private void onVideoClick(boolean callListener){
        if (!videoFeedBtn.isActivated()) {
            toggleTabActivation(videoFeedBtn, true);
            toggleTabActivation(homeBtn, false);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(weatherBtn, false);
            toggleProfileTabActivation( false);
        }

        if (callListener && listener != null) {
            listener.onVideoClick();
        }

        tab = Tab.VIDEO_FEED;
        hideBadge(Tab.VIDEO_FEED);
    }

    private void onWeatherClick(boolean callListener){
        if (!weatherBtn.isActivated()) {
            toggleTabActivation(weatherBtn, true);
            toggleTabActivation(homeBtn, false);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(videoFeedBtn, false);
            toggleProfileTabActivation( false);
        }

        if (callListener && listener != null) {
            listener.onWeatherClick();
        }

        tab = Tab.WEATHER;
        hideBadge(Tab.WEATHER);
    }

    private void onProfileClick(boolean callListener){
        // Only the logged-out icon's activated state is checked. When the user is logged in, that
        // icon is kept deactivated, so the restyling runs on every profile selection.
        if (!loggedOutProfileBtn.isActivated()) {
            toggleProfileTabActivation( true);
            toggleTabActivation(homeBtn, false);
            toggleTabActivation(addPostBtn, false);
            toggleTabActivation(videoFeedBtn, false);
            toggleTabActivation(weatherBtn, false);
        }

        if (callListener && listener != null) {
            listener.onProfileClick();
        }

        tab = Tab.PROFILE;
        hideBadge(Tab.PROFILE);
    }

    /**
     * Activated state drives the button's drawable selector; scale makes the selected button 25%
     * larger.
     */
    private void toggleTabActivation(ImageButton btn, boolean activate) {
        btn.setActivated(activate);
        float scale = activate ? SCALE_ACTIVATED : SCALE_DEACTIVATED;
        btn.setScaleX(scale);
        btn.setScaleY(scale);
    }

    /**
     * Selection shows as a primary-colored border on the avatar when logged in, or as the
     * activated state of the fallback icon when logged out. Both buttons are scaled so that
     * whichever is visible matches.
     */
    private void toggleProfileTabActivation(boolean activate) {
        if (activate) {
            if (isUserConnected()) {
                loggedInProfileBtn.setBorderColor(getContext().getResources().getColor(R.color.colorPrimary));
                loggedOutProfileBtn.setActivated(false);
            } else {
                loggedInProfileBtn.setBorderColor(getContext().getResources().getColor(R.color.tab_bar_icon_border));
                loggedOutProfileBtn.setActivated(true);
            }
        } else {
            loggedOutProfileBtn.setActivated(false);
            loggedInProfileBtn.setBorderColor(getContext().getResources().getColor(R.color.tab_bar_icon_border));
        }

        float scale = activate ? SCALE_ACTIVATED : SCALE_DEACTIVATED;
        loggedInProfileBtn.setScaleX(scale);
        loggedInProfileBtn.setScaleY(scale);

        loggedOutProfileBtn.setScaleX(scale);
        loggedOutProfileBtn.setScaleY(scale);
    }

    public Tab getTab() {
        return tab;
    }

    /**
     * Changes only the highlighting and the current tab, without calling the listener, for example
     * to mirror a pager page change. tab must not be null, because a switch on null throws
     * NullPointerException.
     */
    public void setTab(Tab tab){
        switch (tab){
            case HOME:
                onHomeClick(false);
                break;
            case PROFILE:
                onProfileClick(false);
                break;
            case WEATHER:
                onWeatherClick(false);
                break;
            case ADD_POST:
                onAddPostClick(false);
                break;
            case VIDEO_FEED:
                onVideoClick(false);
                break;
        }
    }

    /**
     * Like setTab, but also notifies the listener, as a real click would.
     */
    public void clickTab(Tab tab){
        switch (tab){
            case HOME:
                onHomeClick(true);
                break;
            case PROFILE:
                onProfileClick(true);
                break;
            case WEATHER:
                onWeatherClick(true);
                break;
            case ADD_POST:
                onAddPostClick(true);
                break;
            case VIDEO_FEED:
                onVideoClick(true);
                break;
        }
    }

    public void setTabBarListener(TabBarListener listener){
        this.listener = listener;
    }

    public void setWeatherIcon(String url) {
        // A null or empty URL leaves the current icon in place.
        if (url == null || url.isEmpty()) {
            return;
        }

        Glide.with(getContext())
             .asDrawable()
             .load(url)
             .placeholder(R.drawable.selector_tab_weather)
             .into(new CustomTarget<Drawable>() {
                 @Override
                 public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                     // Without a constant state no independent copies can be made, so the loaded
                     // image is not used.
                     if (resource.getConstantState() == null) {
                         return;
                     }

                     int colorNormal = getResources().getColor(R.color.systemText);
                     // mutate keeps each color filter on its own copy instead of on state shared
                     // by drawables from the same source.
                     Drawable drawableNormal = resource.getConstantState().newDrawable().mutate();
                     drawableNormal.setColorFilter(colorNormal, PorterDuff.Mode.SRC_ATOP);

                     int colorActivated = getResources().getColor(R.color.colorPrimary);
                     Drawable drawableActivated = resource.getConstantState().newDrawable().mutate();
                     drawableActivated.setColorFilter(colorActivated, PorterDuff.Mode.SRC_ATOP);

                     StateListDrawable selector = new StateListDrawable();
                     // A negated attribute means that state must be absent, so the system-text
                     // tint shows when deactivated and the primary tint when toggleTabActivation
                     // activates the button.
                     int[] enabledDeactivated = new int[]{android.R.attr.state_enabled, -android.R.attr.state_activated};
                     selector.addState(enabledDeactivated, drawableNormal);
                     int[] enabledActivated = new int[]{android.R.attr.state_enabled, android.R.attr.state_activated};
                     selector.addState(enabledActivated, drawableActivated);

                     weatherBtn.setImageDrawable(selector);
                 }

                 @Override
                 public void onLoadCleared(@Nullable Drawable placeholder) {
                     // Restores the placeholder when Glide clears the request.
                     weatherBtn.setImageDrawable(placeholder);
                 }
             });
    }

    public void setBadges(Tab... tabs) {
        // A null varargs array is ignored. Otherwise every given tab's badge appears after the
        // delay, on the view's handler.
        if(tabs == null) {
            return;
        }

        postDelayed(() -> {
            for (Tab tab : tabs) {
                showBadge(tab);
            }
        }, SHOW_BADGES_DELAY);
    }

    public void showBadge(Tab tab) {
        // Looks the badge up by the tab's id in this view's hierarchy each time.
        findViewById(tab.badgeResId).setVisibility(VISIBLE);
    }

    public void hideBadge(Tab tab) {
        findViewById(tab.badgeResId).setVisibility(GONE);
    }

    private boolean isUserConnected() {
        return HamalAuthManager.isUserConnected();
    }

    private void handleUserLoggedInImage() {
        // INVISIBLE rather than GONE keeps the hidden button's layout space, so the two profile
        // buttons can swap without shifting the bar.
        loggedOutProfileBtn.setVisibility(INVISIBLE);
        loggedInProfileBtn.setVisibility(VISIBLE);

        Glide.with(getContext())
             .load(getAvatarUrl())
             .fitCenter()
             .listener(new RequestListener<Drawable>() {
                 @Override
                 public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                     loggedOutProfileBtn.setVisibility(VISIBLE);
                     loggedInProfileBtn.setVisibility(INVISIBLE);
                     loggedOutProfileBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_tab_profile));
                     if (tab == Tab.PROFILE) {
                         loggedOutProfileBtn.setActivated(true);
                     }
                     return true;
                 }

                 @Override
                 public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                     // Returning false lets Glide set the loaded avatar on the button as usual.
                     return false;
                 }
             })
             .into(loggedInProfileBtn);

        // The border marks the profile tab as selected on the avatar button.
        if (tab == Tab.PROFILE) {
            loggedInProfileBtn.setBorderColor(getContext().getResources().getColor(R.color.colorPrimary));
        }
    }

    private void handleUserLoggedOutImage() {
        loggedOutProfileBtn.setVisibility(VISIBLE);
        loggedInProfileBtn.setVisibility(INVISIBLE);
        loggedOutProfileBtn.setImageDrawable(getContext().getResources().getDrawable(R.drawable.selector_tab_profile));

        // Re-applies selection to the freshly set icon when profile is the current tab.
        if (tab == Tab.PROFILE) {
            loggedOutProfileBtn.setActivated(true);
        }
    }

    private String getAvatarUrl() {
        // The URL is null when the application has no writer.
        Writer writer = ModuleExtentionsKt.getWallaHamalApplication().getWriter();
        return writer != null ? writer.getImage() : null;
    }

    @Subscribe
    public void onWriterUpdate(SaveWriterDone event) {
        // Re-checks login state, so a saved writer can switch the tab from the fallback icon to
        // the avatar or refresh it.
        handleUserImage();
    }

    @Subscribe
    public void onWriterDisconnect(DisconnectEvent event) {
        // Goes straight to the logged-out icon without checking isUserConnected.
        handleUserLoggedOutImage();
    }

    @Subscribe
    public void onBadgeRequest(TabBarBadgeRequestEvent event) {
        Tab tab = event.getTab();
        // Show requests go through setBadges and are delayed by one second; hide requests take
        // effect at once.
        if(event.isShow()){
            setBadges(tab);
        }
        else{
            hideBadge(tab);
        }
    }

    @Subscribe
    public void onTabChangeRequest(TabChangeRequestEvent event) {
        // Treated as a user click, so the listener is notified and the selected tab's badge is
        // hidden.
        clickTab(event.getTab());
    }

}
