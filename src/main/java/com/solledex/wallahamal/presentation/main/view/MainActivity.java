/*
 * Hosts the app's main screen: a ViewPager whose pages come from MainTabBar.Tab, driven by a
 * bottom tab bar, plus back handling, scheme deep-link routing, analytics user properties,
 * interstitial ads and full-screen web video. init() reads the video-feed flag and the action-tab
 * settings once, and those two booleans are passed to every Tab position lookup, so the adapter,
 * tab bar, back handler and scheme callbacks agree on which tab sits at which position. Pager
 * fragments are tracked in a SparseArray keyed by position as the adapter creates and destroys
 * them. Back handling, tab reselection and scheme routing read that map to reach the current page.
 * EventBus registration spans onStart to onDestroy and carries the web custom-view show and hide
 * events.
 */
package com.solledex.wallahamal.presentation.main.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdCloseListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdLoadingListener;
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder;
import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.app.utils.HamalSchemeParser;
import com.solledex.wallahamal.app.utils.Nav;
import com.solledex.wallahamal.app.utils.NotificationUtils;
import com.solledex.wallahamal.data.analytics.metadata_models.GeneralNotificationMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.MainBottomBarMetadata;
import com.solledex.wallahamal.data.analytics.metadata_models.UtmMetadata;
import com.solledex.wallahamal.listeners.SchemeListener;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.PostLifecycleEvent;
import com.solledex.wallahamal.listeners.bus.WebCustomViewEvent;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.managers.PromptManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.Settings;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.presentation.base.contracts.IMainViewListener;
import com.solledex.wallahamal.presentation.base.view.IBaseActivity;
import com.solledex.wallahamal.presentation.base.view.NewBaseActivity;
import com.solledex.wallahamal.presentation.base.view_model.IBaseActivityViewModel;
import com.solledex.wallahamal.presentation.custom.widgets.audio_player.AudioPlayer;
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar;
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar.Tab;
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.TabBarListener;
import com.solledex.wallahamal.presentation.custom.widgets.main_view_pager.MainViewPager;
import com.solledex.wallahamal.presentation.dialogs.base.DialogFactory;
import com.solledex.wallahamal.presentation.feed.main.view.NewMainFeedFragment;
import com.solledex.wallahamal.presentation.feed.video.view.VideoFeedFragment;
import com.solledex.wallahamal.presentation.main.view_model.MainViewModel;
import com.solledex.wallahamal.presentation.settings_container.ISettingsContainerMainViewListener;
import com.solledex.wallahamal.presentation.settings_container.view.SettingsContainerFragment;
import com.solledex.wallahamal.presentation.web.view.WebFragment;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getAnalyticsTagManagerCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getNotificationCore;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPikudAorefModule;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getPrefManager;
import static com.solledex.wallahamal.app.koin.ModuleExtentionsKt.getWallaHamalApplication;

/**
 * Most public overrides below implement IMainActivity and are not called from within this class,
 * so the order in which they run is set by their caller.
 */
public class MainActivity extends NewBaseActivity implements IMainActivity {
    // Constants
    private static final boolean ENABLE_PAGER_ANIMATION = false;

    /**
     * Set once in init() from settings. Together with includeActionTabInPager it fixes the page
     * count and the Tab at each position, so both must keep their values for as long as the
     * adapter and the lookups use them.
     */
    private boolean featureFlagVideoFeed;
    /**
     * True only when the action tab's screen type and content type are both 0. Then the action tab
     * is a pager page; otherwise tapping it opens a separate activity.
     */
    private boolean includeActionTabInPager;
    /**
     * Created lazily by startPromptManager and then reused. It stays null until an activity result
     * or checkSchemeAndStartPromptManager creates it, which is why
     * notifyPromptManagerSelectorResult checks for null.
     */
    private PromptManager mPromptManager;

    // Private fields
    private MainViewModel mainViewModel;
    /**
     * Position shown before the current page change. -1 means no page has been selected yet, so
     * the first selection never matches the home-position check in onPageSelected.
     */
    private int lastPagerPosition = -1;
    /**
     * Maps pager position to its live fragment. instantiateItem fills it and destroyItem clears
     * it, so it only holds pages the adapter currently keeps.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();
    /**
     * Set in onCreateBaseActivity when the launch intent carries a scheme extra, and handed to the
     * home and video feed fragments when they are created. Fragments keep the value they were
     * built with even after cleanScheme removes the extra.
     */
    private boolean cameFromScheme = false;

    // UI fields
    @BindView(R.id.main_view_pager)
    public MainViewPager viewPager;
    @BindView(R.id.main_tab_bar)
    public MainTabBar tabBar;
    /**
     * Full-screen host for a web page's custom view. showWebCustomView makes it visible and adds
     * the view; onHideWebCustomView hides and empties it.
     */
    @BindView(R.id.main_custom_video_view_container)
    FrameLayout customViewContainer;

    // Members for video playing in webview.
    protected View mCustomView;
    /**
     * Kept so onHideWebCustomView can tell the web client its view was dismissed. mCustomView
     * above is non-null exactly while a custom view is shown, and the back handler and
     * showWebCustomView test it.
     */
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;

    //region inherit_functions

    @Override
    public MainViewModel getViewModel() {
        // Abstract functions implementation
        return mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
    }

    /**
     * Runs before init() so cameFromScheme is already set when the adapter first builds the home
     * and video fragments. Example: extras holding a "scheme" string set it true; no extras or no
     * "scheme" key leave it false.
     */
    @Override
    protected void onCreateBaseActivity(Bundle savedInstanceState, IBaseActivityViewModel viewModel, IBaseActivity view) {
        if(getSchemeExtra() != null){
            cameFromScheme = true;
        }
        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because onStart runs on every return to the foreground while unregistering
        // happens only in onDestroy. EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Tells other EventBus subscribers about the pause, tagged with this class's simple name.
        EventBus.getDefault().post(new PostLifecycleEvent(this.getClass().getSimpleName(), PostLifecycleEvent.Type.PAUSE));
    }

    @Override
    protected void onDestroy() {
        // Posted before unregistering, so the destroy notice still goes out. The interstitial
        // manager's ad is released only if it reports one as available.
        EventBus.getDefault().post(new PostLifecycleEvent(this.getClass().getSimpleName(), PostLifecycleEvent.Type.DESTROY));
        if (FacebookInterstitialManager.getInstance().isInterstitialAdAvailable()) {
            FacebookInterstitialManager.getInstance().destroyInterstitialAd();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Only RESULT_OK results are dispatched by request code; any other result goes straight to
     * super. Example: code 0 with RESULT_OK creates the prompt manager without its launch prompt,
     * then shows the dialog whose callback calls onSendPostSuccessful.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    // super runs first so the base activity handles the result before the dialog
                    // opens.
                    super.onActivityResult(requestCode, resultCode, data);
                    // false builds mPromptManager if it is missing without running onAppLaunch, so
                    // the dialog callback below never meets a null manager.
                    startPromptManager(false);
                    DialogFactory.getInstance().createSendPostSuccessfulDialog(() -> {
                        mPromptManager.onSendPostSuccessful();
                    }).show(getSupportFragmentManager());
                    break;

                case 2:
                    // Behaves like an app launch: creates the manager if needed, then runs
                    // onAppLaunch.
                    startPromptManager(true);
                    break;

                case 4:
                    // Forward the result to the attached fragments
                    for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                        // Null and detached entries from getFragments() are skipped, so only added
                        // fragments receive the result.
                        if (fragment != null && fragment.isAdded()) {
                            fragment.onActivityResult(requestCode, resultCode, data);
                        }
                    }
                    super.onActivityResult(requestCode, resultCode, data);
                    break;

                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Back is resolved in order. The current page's fragment may consume it; otherwise any
     * non-home page returns to home; on home, an open web custom view is closed; only then does
     * the exit interstitial flow run.
     */
    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());
        // handleBackPressed returning true means the fragment consumed the press, so nothing else
        // happens.
        if (fragment instanceof IMainViewListener && ((IMainViewListener) fragment).handleBackPressed()) {
            return;
        }
        if (viewPager.getCurrentItem() != Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager)) {
            if((viewPager != null)){
                setViewPagerPosition(Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager));
            }
        } else if (mCustomView != null) {
            onHideWebCustomView();
        } else {

            // If the ad was closed or nothing was shown, the activity finishes. If the ad was
            // skipped or failed, the default back behaviour runs instead.
            showExitInterstitial(new ExitInterstitialCallback() {
                @Override
                public void onExitInterstitialClosed() {
                    finish();
                }

                @Override
                public void onSkipExitInterstitial() {
                    // The qualified super call reaches the base onBackPressed from inside the
                    // anonymous class instead of re-entering this override.
                    MainActivity.super.onBackPressed();
                }
            });

        }
    }

    /**
     * Shows the exit-sponsorship interstitial only if the ads settings hold an enabled model with
     * a type. A null result from showInterstitialAdIfAvailable counts as nothing shown and closes
     * at once; otherwise the close listener fires later. Example: no model for that type leads to
     * onSkipExitInterstitial; an enabled model whose holder returns null leads to
     * onExitInterstitialClosed right away.
     */
    private void showExitInterstitial(ExitInterstitialCallback exitInterstitialCallback) {
        try {
            AdModel adModel = getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_EXIT_SPONSORSHIP);
            if (adModel != null && adModel.isEnabled() && adModel.getType() != null) {
                if (InterstitialAdsHolder.INSTANCE
                        .getAd(adModel.getType())
                        .showInterstitialAdIfAvailable(this, new InterstitialAdCloseListener() {
                            @Override
                            public void onAdClosed() {
                                exitInterstitialCallback.onExitInterstitialClosed();
                            }
                        }) == null) {
                    exitInterstitialCallback.onExitInterstitialClosed();
                }

            } else {
                exitInterstitialCallback.onSkipExitInterstitial();
            }
        } catch (Exception ex) {
            // Any exception, including one from the ads holder, counts as a skip, so back still
            // works.
            ex.printStackTrace();
            exitInterstitialCallback.onSkipExitInterstitial();
        }
    }

    //endregion

    //region initialize

    private void init() {
        incrementAppLaunchCounter();
        // Order matters: both flags must be set before handleViewPager builds the adapter and
        // handleTabBar wires the clicks, because every Tab lookup reads them.
        featureFlagVideoFeed = getPrefManager().getSettings().getFeatureFlagVideoFeed();
        includeActionTabInPager = isIncludeActionTabInPager();
        handleViewPager();
        handleTabBar();
    }

    /**
     * Example: screen type 0 and content type 0 give true, so the web page lives in the pager.
     * Content type 1 or 2 gives false, and handleActionTabClick opens an activity instead.
     */
    private boolean isIncludeActionTabInPager() {
        Settings.ActionTab actionTabModel = getPrefManager().getSettings().getActionTab();

        return actionTabModel.getScreenType() == 0 &&
                actionTabModel.getActionTabContentInfo().getType() == 0;
    }

    /**
     * Reads the count stored under "app_launch_count_v2", using 0 if it is absent, and writes it
     * back plus one, so 4 becomes 5.
     */
    private void incrementAppLaunchCounter() {
        int appLaunchCounter = getPrefManager().getInt("app_launch_count_v2",
                0);

        getPrefManager().setInt("app_launch_count_v2",
                ++appLaunchCounter);
    }

    /**
     * Creates the prompt manager once per activity instance. onAppLaunch runs only when asked, and
     * each call with true runs it again.
     */
    private void startPromptManager(boolean onAppLaunch) {
        if (mPromptManager == null) {
            mPromptManager = new PromptManager(this, getSupportFragmentManager());
        }

        if (onAppLaunch) {
            mPromptManager.onAppLaunch();
        }
    }

    private void handleViewPager() {
        FragmentStatePagerAdapter adapter = getFragmentStatePagerAdapter();
        // Generate Views
        viewPager.setAdapter(adapter);
        // Define viewPager
        viewPager.setPagingEnabled(false);
        // Keeps up to three pages on each side alive, so the adapter seldom destroys fragments and
        // the fragments map usually holds every page.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Do nothing
            }

            @Override
            public void onPageSelected(int position) {
                // If the previous page was home, this posts DisposeMediaPlayerEvent to release
                // audio started there. The check must run before lastPagerPosition is overwritten.
                if (lastPagerPosition == Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager)) {
                    EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(0));
                }

                // Updated before the tab bar and analytics run, so the next page change compares
                // against this page.
                lastPagerPosition = position;
                // Inform bottom tab bar
                tabBar.setTab(Tab.getTabByPagerPosition(position, featureFlagVideoFeed, includeActionTabInPager));
                // Report event to Analytics
                getViewModel().sendPageViewAnalytics(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Do nothing
            }
        });
        // Initialize pager position
        setViewPagerPosition(Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager));
    }

    /**
     * Builds pages from Tab positions. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the
     * visible page is resumed while the off-screen pages stay started.
     */
    private FragmentStatePagerAdapter getFragmentStatePagerAdapter() {
        return new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

            @Override
            public Fragment getItem(int position) {
                // Maps the position to a Tab with the same flags used everywhere else; any tab not
                // listed falls through to the home feed.
                Tab tab = Tab.getTabByPagerPosition(position, featureFlagVideoFeed, includeActionTabInPager);

                switch (tab) {
                    case VIDEO_FEED:
                        return VideoFeedFragment.Companion.newInstanceAsTab(cameFromScheme);
                    case ACTION_TAB:
                        // Reached only when includeActionTabInPager is true, meaning content type
                        // 0, so the URL and title come straight from the action tab settings.
                        Settings.ActionTab actionTabModel = getPrefManager().getSettings().getActionTab();
                        String title = actionTabModel.getTitle();
                        return WebFragment.newInstance(actionTabModel.getActionTabContentInfo().getUrl(), title, true, true);
                    case PROFILE:
                        return SettingsContainerFragment.newInstance();
                    case HOME:
                    default:
                        return NewMainFeedFragment.Companion.newInstance(cameFromScheme);
                }
            }

            @Override
            public int getCount() {
                // The page count depends only on the two flags fixed in init().
                return Tab.getPagerCount(featureFlagVideoFeed, includeActionTabInPager);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // super returns the fragment the manager already holds for this position if there
                // is one, so restored fragments are recorded too.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                // Keep a reference to the fragment by its pager position
                fragments.put(position, fragment);

                return super.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the entry on destroy stops getFragmentAtPosition from returning a
                // fragment that is no longer attached to the pager.
                fragments.remove(position);
                super.destroyItem(container, position, object);
            }
        };
    }

    //endregion

    private void setViewPagerPosition(int pagerPosition) {
        // Does nothing when the pager is already on that page, so onPageSelected and its analytics
        // do not fire again; it also tolerates an unbound viewPager.
        if (viewPager != null && viewPager.getCurrentItem() != pagerPosition) {
            viewPager.setCurrentItem(pagerPosition, ENABLE_PAGER_ANIMATION);
        }
    }

    @Nullable
    public Fragment getFragmentAtPosition(int position) {
        if (fragments.size() == 0) {
            return null;
        }

        Fragment fragment;

        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            fragment = fragments.get(key);

            if (fragment == null) {
                return null;
            } else if (position == Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager) && fragment instanceof NewMainFeedFragment) {
                return fragment;
            } else if (position == Tab.getPagerPositionByTab(Tab.VIDEO_FEED, featureFlagVideoFeed, includeActionTabInPager) && fragment instanceof VideoFeedFragment) {
                return fragment;
            } else if (position == Tab.getPagerPositionByTab(Tab.ACTION_TAB, featureFlagVideoFeed, includeActionTabInPager) && fragment instanceof WebFragment) {
                return fragment;
            } else if (position == Tab.getPagerPositionByTab(Tab.PROFILE, featureFlagVideoFeed, includeActionTabInPager) && fragment instanceof SettingsContainerFragment) {
                return fragment;
            }
        }
        return null;
    }

    //region handle_tabBar_helpers

    private void handleTabBar() {
        // Each pager tab click checks viewPager, logs a bottom_bar click with its button name,
        // then switches page or, if that page is already shown, forwards a reselect to its
        // fragment.
        tabBar.setTabBarListener(includeActionTabInPager, new TabBarListener() {
            @Override
            public void onHomeClick() {
                if (viewPager == null) {
                    return;
                }
                sendBottomBarClickEventsAnalytics("homepage");

                int pagerPosition = Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager);
                if (viewPager.getCurrentItem() != pagerPosition) {
                    setViewPagerPosition(pagerPosition);
                } else {
                    // Already on home, so the repeat tap goes to the fragment through
                    // IMainViewListener.onTabReselected.
                    MainActivity.this.onTabReselected();
                }
            }

            @Override
            public void onAddPostClick() {
                // Adding a post is not a pager page. It opens another screen and leaves the
                // current tab unchanged.
                sendBottomBarClickEventsAnalytics("new_post");

                createNewPost();
            }

            @Override
            public void onVideoClick() {
                if (viewPager == null) {
                    return;
                }
                sendBottomBarClickEventsAnalytics("video_feed");

                int pagerPosition = Tab.getPagerPositionByTab(Tab.VIDEO_FEED, featureFlagVideoFeed, includeActionTabInPager);
                if (viewPager.getCurrentItem() != pagerPosition) {
                    setViewPagerPosition(pagerPosition);
                } else {
                    MainActivity.this.onTabReselected();
                }

                // Marks the video feed as seen, so handleTabBar stops showing its badge on later
                // launches.
                getPrefManager().setBoolean("video_feed_visited", true);
            }

            @Override
            public void onActionTabClick() {
                if (viewPager == null) {
                    return;
                }
                // Logged as "weather" whatever content the action tab is configured with.
                sendBottomBarClickEventsAnalytics("weather");

                handleActionTabClick();
            }

            @Override
            public void onProfileClick() {
                if (viewPager == null) {
                    return;
                }

                // The event name reflects the login state at the time of the click.
                if (HamalAuthManager.isUserConnected()) {
                    sendBottomBarClickEventsAnalytics("profile_connect");
                } else {
                    sendBottomBarClickEventsAnalytics("profile_anonymous");
                }

                int pagerPosition = Tab.getPagerPositionByTab(Tab.PROFILE, featureFlagVideoFeed, includeActionTabInPager);
                if (viewPager.getCurrentItem() != pagerPosition) {
                    setViewPagerPosition(pagerPosition);
                } else {
                    MainActivity.this.onTabReselected();
                }
            }
        });

        // set weather tab icon
        String iconUrl = getPrefManager().getSettings().getActionTab().getIconUrl();

        // The icon URL comes from the action tab settings, the same model that decides where a tap
        // on the tab leads.
        tabBar.setWeatherIcon(iconUrl);

        // set video badge
        boolean videoFeedVisited = getPrefManager().getBoolean("video_feed_visited", false);
        // The badge appears only when the video feed is enabled and has never been opened.
        if (featureFlagVideoFeed && !videoFeedVisited) {
            tabBar.setBadges(Tab.VIDEO_FEED);
        }
    }

    /**
     * Content type 1 opens a hashtag screen and type 2 opens a writer's posts. Any other type
     * switches to the in-pager action tab, or opens the URL as a web activity when that tab is not
     * in the pager. The weather scheme reuses this path.
     */
    private void handleActionTabClick() {
        // get data from preferences
        Settings.ActionTab actionTabModel = getPrefManager().getSettings().getActionTab();
        int actionTabType = actionTabModel.getActionTabContentInfo().getType();
        // declare variables
        String title = actionTabModel.getTitle();

        switch (actionTabType) {
            case 1:
                // start hash tag activity
                Nav.openHashTagActivity(this, title, actionTabModel.getActionTabContentInfo().getHashtagId());
                break;
            case 2:
                // start writer posts activity
                Nav.openWriterPostsActivity(this, title, actionTabModel.getActionTabContentInfo().getWriterId());
                break;
            default:
                if (includeActionTabInPager) {
                    int pagerPosition = Tab.getPagerPositionByTab(Tab.ACTION_TAB, featureFlagVideoFeed, includeActionTabInPager);

                    if (viewPager.getCurrentItem() != pagerPosition) {
                        setViewPagerPosition(pagerPosition);
                    } else {
                        onTabReselected();
                    }
                } else {
                    Nav.openWebActivity(
                            this,
                            actionTabModel.getActionTabContentInfo().getUrl(),
                            title,
                            true
                    );
                }
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void sendBottomBarClickEventsAnalytics(String buttonName) {
        getAnalyticsTagManagerCore().sendEvent(
                new GeneralEvent(
                        "GA_events",
                        "click",
                        "bottom_bar",
                        new MainBottomBarMetadata(buttonName)
                )
        );
    }

    /**
     * Connected users go straight to post creation; everyone else goes through pre-registration
     * first.
     */
    private void createNewPost() {
        if (HamalAuthManager.isUserConnected()) {
            Nav.openSendPostActivity(this);
        } else {
            Nav.openPreRegistrationActivity(this);
        }
    }

    /**
     * Forwards a repeat tap on the current tab to its fragment if it implements IMainViewListener;
     * other fragments ignore it.
     */
    private void onTabReselected() {
        Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());
        if (fragment instanceof IMainViewListener) {
            ((IMainViewListener) fragment).onTabReselected();
        }
    }

    //endregion

    //region scheme_handling

    Bundle getBundle() {
        // Returns null when the launching intent has no extras, so every caller checks before
        // reading keys.
        return getIntent().getExtras();
    }

    private String getSchemeExtra(){
        Bundle bundle = getBundle();
        if(bundle != null){
            return bundle.getString("scheme");
        }
        return null;
    }

    /**
     * Removing the extra stops the same deep link from being handled again by a later
     * checkSchemeNavigation or checkSchemeAndStartPromptManager.
     */
    void cleanScheme() {
        if (getSchemeExtra() != null) {
            getIntent().removeExtra("scheme");
        }
    }

    /**
     * Parsing is delegated to HamalSchemeParser. Each page callback moves the pager to its target
     * and then clears the scheme. onActivityStarted covers schemes that open another screen and
     * leaves the pager as it is.
     */
    private void handleSchemeNavigation() {
        Bundle bundle = getBundle();
        if (bundle != null && getSchemeExtra() != null) {
            HamalSchemeParser.schemeParse(this, bundle, new SchemeListener() {
                @Override
                public void onActivityStarted() {
                    cleanScheme();
                }

                @Override
                public void onMainFeedScheme() {
                    setViewPagerPosition(Tab.getPagerPositionByTab(Tab.HOME, featureFlagVideoFeed, includeActionTabInPager));
                    cleanScheme();
                }

                @Override
                public void onVideoFeedScheme() {
                    setViewPagerPosition(Tab.getPagerPositionByTab(Tab.VIDEO_FEED, featureFlagVideoFeed, includeActionTabInPager));
                    cleanScheme();
                }

                @Override
                public void onWeatherScheme() {
                    handleActionTabClick();
                    cleanScheme();
                }

                @Override
                public void onSettingsScheme() {
                    // After the switch, the profile fragment is looked up by position. If no
                    // SettingsContainerFragment is tracked yet, the settings step is skipped but
                    // the scheme is still cleared.
                    setViewPagerPosition(Tab.getPagerPositionByTab(Tab.PROFILE, featureFlagVideoFeed, includeActionTabInPager));

                    // handle the settings navigation
                    Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());

                    if (fragment instanceof SettingsContainerFragment) {
                        ((ISettingsContainerMainViewListener) fragment).handleSettingsScheme();
                    }

                    cleanScheme();
                }

                @Override
                public void onSettingsProfileScheme() {
                    // Same flow as onSettingsScheme, but the fragment is asked for its profile
                    // section instead.
                    setViewPagerPosition(Tab.getPagerPositionByTab(Tab.PROFILE, featureFlagVideoFeed, includeActionTabInPager));

                    // handle the settings navigation
                    Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());

                    if (fragment instanceof SettingsContainerFragment) {
                        ((ISettingsContainerMainViewListener) fragment).handleSettingsProfileScheme();
                    }

                    cleanScheme();
                }
            });
        }
    }

    //endregion

    //region interface_methods

    @Override
    public void checkSchemeAndStartPromptManager() {
        // The launch prompt is skipped entirely while a scheme extra is pending.
        if (getSchemeExtra() == null) {
            startPromptManager(true);
        }
    }

    @Override
    public void checkSchemeNavigation() {
        // Skipped while any interstitial is on screen. The scheme extra is left in place, so a
        // later call can still handle it.
        if(InterstitialAdsHolder.INSTANCE.isInterstitialShowing() || FacebookInterstitialManager.getInstance().isAdShowing()){
            return;
        }
        handleSchemeNavigation();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void setUserProperties() {
        // Every property is sent as a string, with booleans written as "true" or "false".
        getAnalyticsTagManagerCore().setUserProperty("app_name", "hamal");
        getAnalyticsTagManagerCore().setUserProperty("is_logged_in", String.valueOf(HamalAuthManager.isUserConnected()));

        // user_id is set only for a connected user with a non-null id; otherwise the property is
        // left untouched.
        if (HamalAuthManager.isUserConnected() && HamalAuthManager.getCurrentUserId() != null) {
            getAnalyticsTagManagerCore().setUserProperty("user_id", HamalAuthManager.getCurrentUserId());
        }

        getAnalyticsTagManagerCore().setUserProperty("push_enabled_app",
                (NotificationUtils.isGeneralNotificationEnabled(this)) ? "true" : "false");
        getAnalyticsTagManagerCore().setUserProperty("push_enabled_device",
                (getNotificationCore().isOsNotificationEnabled(this)) ? "true" : "false");

        GeneralNotificationSelection.Selection generalNotificationStatus = getPrefManager().getSavedGeneralNotificationSelection();
        getAnalyticsTagManagerCore().setUserProperty("status_push_topics",
                GeneralNotificationMetadata.matchSelectionToValue(generalNotificationStatus));

        // This reflects only the runtime fine-location permission. The next property reflects
        // whether the device's GPS provider is switched on.
        getAnalyticsTagManagerCore().setUserProperty("location_enabled_app",
                (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ?
                        "true" : "false");

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        getAnalyticsTagManagerCore().setUserProperty("location_enabled_device",
                (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) ?
                        "true" : "false");

        // Writer counts are sent only for a connected user whose writer record is loaded. A null
        // articles map or counter reports "0"; 12 articles report "12".
        if (HamalAuthManager.isUserConnected() && getWallaHamalApplication().getWriter() != null) {
            HashMap<String, Object> articles = getWallaHamalApplication().getWriter().getArticles();
            getAnalyticsTagManagerCore().setUserProperty("writer_number_of_post",
                    (articles == null) ? "0" : String.valueOf(articles.size()));

            Integer countArticles = getWallaHamalApplication().getWriter().getCommentsCounter();
            getAnalyticsTagManagerCore().setUserProperty("user_number_of_comments",
                    (countArticles == null) ? "0" : String.valueOf(countArticles));
        }

        getPikudAorefModule().setPikudUserProperties();
    }

    @Override
    public void initGoogleInterstitialAd(String location, InterstitialAdLoadingListener listener, AdModel adModel) {
        HashMap<String, String> keyValues = new HashMap<>();

        // The targeting key app_background is "black" in dark theme and "white" otherwise, and it
        // goes with the ad request.
        String backgroundType = ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white";
        keyValues.put("app_background", backgroundType);

        new AdBuilder(getWallaHamalApplication(), keyValues).loadInterstitialAd(this, adModel, location, listener);
    }

    @Override
    public void sendUtms() {
        Bundle extras = getBundle();
        if (extras != null) {
            // utm_params is split into parameters by UrlUtil and sent as a GA_traffic_events
            // event. Nothing is sent when there are no extras or no such key.
            String utmParams = extras.getString("utm_params");
            if (utmParams != null) {
                getAnalyticsTagManagerCore().sendEvent(new GeneralEvent("GA_traffic_events",
                        new UtmMetadata(UrlUtil.Companion.splitUrlParams(utmParams))));
            }
        }
    }
    //endregion

    //region event_lister

    @Override
    public void showBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Any type other than Added or Removed shows no toast.
        switch (event.type) {
            case Added:
                Toast.makeText(this, R.string.blocked_writers_activity_writer_blocked, Toast.LENGTH_SHORT).show();
                break;
            case Removed:
                Toast.makeText(this, R.string.blocked_writers_activity_writer_unblocked, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Navigates to the settings tab.
     */
    @Override
    public void navigateToSettings() {
        setViewPagerPosition(
                Tab.getPagerPositionByTab(Tab.PROFILE, featureFlagVideoFeed, includeActionTabInPager));
    }

    //endregion

    @Override
    public void notifyPromptManagerSelectorResult(boolean notificationsEnabled) {
        // Selector results that arrive before the prompt manager exists are dropped.
        if (mPromptManager != null) {
            mPromptManager.onSelectorResult(notificationsEnabled);
        }
    }

    @Override
    public void sendPageViewAnalytics(int position) {
        // Maps the pager position to a screen name. The profile screen also sends "connected" or
        // "notconnected" as event_label; unmatched tabs send nothing.
        Tab tabModel = Tab.getTabByPagerPosition(position, featureFlagVideoFeed, includeActionTabInPager);

        switch (tabModel) {
            case HOME:
                getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("main_feed"));
                break;
            case PROFILE:
                String userState = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
                BaseMetadataModel metadataModel = new BaseMetadataModel();
                metadataModel.add("event_label", userState);

                getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("settings", null, metadataModel));
                break;
            case VIDEO_FEED:
                getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("video_feed"));
                break;
            case ACTION_TAB:
                getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("weather"));
                break;
            default:
                break;
        }
    }

    //region "web custom view"

    private void showWebCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (mCustomView != null) {
            // Hiding the new view through its own callback keeps at most one custom view on screen
            // at a time.
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;

        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);

        mCustomViewCallback = callback;
        // While full-screen, landscape follows the sensor; onHideWebCustomView locks the screen
        // back to portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    private void onHideWebCustomView() {
        if (mCustomView == null)
            return;

        customViewContainer.setVisibility(View.GONE);
        customViewContainer.removeAllViews();

        // The web client is told only after the container is emptied. mCustomView is reset next,
        // so the back handler stops treating a view as shown.
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * With no threadMode set, EventBus delivers on the posting thread. A show event must carry
     * both the view and its callback.
     */
    @Subscribe
    public void onWebCustomViewEvent(WebCustomViewEvent event) {
        switch (event.webCustomViewEventAction) {
            case SHOW_WEB_CUSTOM_VIEW:
                showWebCustomView(event.view, event.callback);
                break;
            case HIDE_WEB_CUSTOM_VIEW:
                onHideWebCustomView();
                break;
        }
    }

    //endregion

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_main;
    }

    @Override
    public MainActivity getView() {
        return this;
    }

    /**
     * Lets showExitInterstitial tell onBackPressed whether to finish after an ad or fall back to
     * the default back handling.
     */
    private interface ExitInterstitialCallback {
        void onExitInterstitialClosed();

        void onSkipExitInterstitial();
    }
}
