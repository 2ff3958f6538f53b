/*
 * Hosts the app's main tabbed screen: a view pager of feed, video, weather and settings fragments
 * driven by a custom bottom tab bar, plus the deep-link, prompt, analytics and ad hooks that the
 * view model calls through IMainActivity. Creation reads the video-feed feature flag first,
 * because every pager-position-to-tab mapping, the page count and the fragment types depend on it,
 * and then wires the pager and the tab bar. Page changes flow from the pager listener to the tab
 * bar and to page-view analytics, and fragments built by the adapter are cached by position so
 * that back presses, tab reselection and scheme handling can reach the live fragment. Web
 * fullscreen video arrives as EventBus events that show or hide an overlay container.
 */
package com.solledex.wallahamal.ui_new.main.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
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

import com.google.android.gms.ads.AdListener;
import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.AdBuilder;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.analytics.entities.events.GeneralEvent;
import com.solledex.core.analytics.entities.events.ScreenViewEvent;
import com.solledex.core.utils.ApplicationUtil;
import com.solledex.core.utils.UrlUtil;
import com.solledex.wallahamal.AudioPlayer;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.analytics.metadata_models.GeneralNotificationMetadata;
import com.solledex.wallahamal.analytics.metadata_models.MainBottomBarMetadata;
import com.solledex.wallahamal.analytics.metadata_models.UtmMetadata;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.listeners.SchemeListener;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.listeners.bus.WebCustomViewEvent;
import com.solledex.wallahamal.managers.FacebookInterstitialManager;
import com.solledex.wallahamal.managers.InterstitialAdsHolder;
import com.solledex.wallahamal.managers.PromptManager;
import com.solledex.wallahamal.managers.auth.HamalAuthManager;
import com.solledex.wallahamal.objects.notifications.GeneralNotificationSelection;
import com.solledex.wallahamal.ui.custom.main_tab_bar.MainTabBar;
import com.solledex.wallahamal.ui.custom.main_tab_bar.TabBarListener;
import com.solledex.wallahamal.ui.custom.main_view_pager.MainViewPager;
import com.solledex.wallahamal.ui.dialogs.DialogFactory;
import com.solledex.wallahamal.ui_new.common.base.contracts.IMainViewListener;
import com.solledex.wallahamal.ui_new.common.base.view.IBaseActivity;
import com.solledex.wallahamal.ui_new.common.base.view.NewBaseActivity;
import com.solledex.wallahamal.ui_new.common.base.view_model.IBaseActivityViewModel;
import com.solledex.wallahamal.ui_new.feed_main_new.view.NewMainFeedFragment;
import com.solledex.wallahamal.ui_new.feed_video.view.VideoFeedFragment;
import com.solledex.wallahamal.ui_new.main.view_model.MainViewModel;
import com.solledex.wallahamal.ui_new.settings_container.ISettingsContainerMainViewListener;
import com.solledex.wallahamal.ui_new.settings_container.view.SettingsContainerFragment;
import com.solledex.wallahamal.ui_new.web.view.WebFragment;
import com.solledex.wallahamal.utils.Consts;
import com.solledex.wallahamal.utils.HamalSchemeParser;
import com.solledex.wallahamal.utils.Nav;
import com.solledex.wallahamal.utils.NotificationUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.jetbrains.annotations.NotNull;

public class MainActivity extends NewBaseActivity implements IMainActivity {

    /**
     * Passed straight to setPagingEnabled, so with false the pager is moved only in code, from tab
     * clicks, back presses and schemes.
     */
    private static final boolean ENABLE_PAGER_ANIMATION = false;

    /**
     * Assigned every time getViewModel runs; ViewModelProviders returns the same instance for this
     * activity's store, so repeated calls don't create new models.
     */
    private MainViewModel mainViewModel;

    @BindView(R.id.main_tab_bar)
    public MainTabBar tabBar;
    @BindView(R.id.main_view_pager)
    public MainViewPager viewPager;
    @BindView(R.id.main_custom_video_view_container)
    FrameLayout customViewContainer;

    /**
     * -1 means no page has been selected yet, so the first onPageSelected never posts the
     * media-player dispose event.
     */
    private int lastPagerPosition = -1;
    /**
     * Created lazily by startPromptManager and null until then; callers that only forward results
     * check for null instead of creating it.
     */
    private PromptManager mPromptManager;

    //views on web-activity
    protected View mCustomView;
    /**
     * Set together with mCustomView and only used while mCustomView is non-null;
     * onHideWebCustomView relies on this pairing.
     */
    protected WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Pager position to live fragment, filled by the adapter's instantiateItem and cleared by
     * destroyItem, so it only holds fragments the pager currently keeps.
     */
    private SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Captured once at creation from the "scheme" extra and handed to feed fragments when the
     * adapter builds them; cleanScheme removes the extra but does not reset this flag.
     */
    private boolean cameFromScheme = false;

    /**
     * Read once in init; it decides the page count and the position of every tab, so it must stay
     * fixed while the pager exists.
     */
    private boolean featureFlagVideoFeed;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_new_main;
    }

    @Override
    public MainViewModel getViewModel() {
        // Re-resolved on each call rather than cached, which also refreshes the mainViewModel
        // field as a side effect.
        mainViewModel = ViewModelProviders.of(this).get(MainViewModel.class);
        return mainViewModel;
    }

    @Override
    protected void onCreateBaseActivity(@Nullable Bundle savedInstanceState, IBaseActivityViewModel viewModel, IBaseActivity view) {
        // Checked before init so that cameFromScheme is already set when the adapter creates the
        // first feed fragments.
        String schemeExtra = getSchemeExtra();
        if (schemeExtra != null) {
            cameFromScheme = true;
        }

        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Guarded because EventBus rejects registering the same subscriber twice and onStart runs
        // on every return to the foreground; unregistering only happens in onDestroy, so web
        // custom-view events are also received while stopped.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {

        // Releases a loaded but unshown Facebook interstitial so it isn't held past this activity.
        if (FacebookInterstitialManager.getInstance().isInterstitialAdAvailable()) {
            FacebookInterstitialManager.getInstance().destroyInterstitialAd();
        }

        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results get special handling; anything else, and unknown request codes,
        // go straight to the base class.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // on boarding finished
                case 2:
                    // Request 2 is handled here without calling super, starting the prompt manager
                    // in its app-launch mode.
                    startPromptManager(true);
                    break;
                // post sent
                case 0:
                    super.onActivityResult(requestCode, resultCode, data);
                    // Creates the prompt manager without the launch prompt, so that the dialog's
                    // lambda below finds a non-null mPromptManager when the user dismisses it.
                    startPromptManager(false);
                    DialogFactory.getInstance().createSendPostSuccessfulDialog(() -> mPromptManager.onSendPostSuccessful())
                            .show(getSupportFragmentManager());
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        boolean ignoreBackPress = false;

        // The current fragment gets the first chance to consume back; if it returns true nothing
        // else happens.
        Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());
        if (fragment instanceof IMainViewListener) {
            ignoreBackPress = ((IMainViewListener) fragment).handleBackPressed();
        }

        if (!ignoreBackPress) {
            // From any other tab, back returns to home instead of leaving; only on home does it
            // close a fullscreen web view or exit.
            if (viewPager.getCurrentItem() != MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed)) {
                if (viewPager != null) {
                    setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed));
                }
            } else {
                // A fullscreen web custom view is checked only on the home tab; closing it takes
                // precedence over exiting.
                if (mCustomView != null)
                    onHideWebCustomView();
                else {
                    // Show fullscreen interstitial for exit
                    showExitInterstitial(new ExitInterstitialCallback() {
                                             @Override
                                             public void onExitInterstitialClosed() {
                                                 // After the exit ad is dismissed the activity
                                                 // finishes directly, since the back event itself was
                                                 // already spent showing the ad.
                                                 MainActivity.this.finish();
                                             }

                                             @Override
                                             public void onSkipExitInterstitial() {
                                                 // With no ad to show, default back handling runs,
                                                 // which normally finishes the activity.
                                                 MainActivity.super.onBackPressed();
                                             }
                                         }
                    );
                }
            }
        }
    }

    /**
     * Shows the exit sponsorship interstitial when the ad settings contain an enabled ad of that
     * type, and otherwise, or on any exception, takes the skip path so back always ends in one of
     * the two callbacks.
     */
    private void showExitInterstitial(@NonNull ExitInterstitialCallback exitInterstitialCallback) {
        try {
            final AdModel exitSponsorship = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_EXIT_SPONSORSHIP);
            if (exitSponsorship != null && exitSponsorship.isEnabled()) {
                InterstitialAdsHolder.getInstance().getAd(exitSponsorship.getType())
                        .showInterstitialAdIfAvailable().setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        InterstitialAdsHolder.getInstance().getAd(exitSponsorship.getType()).clearInterstitialAd();

                        exitInterstitialCallback.onExitInterstitialClosed();
                    }
                });

            } else {
                exitInterstitialCallback.onSkipExitInterstitial();
            }
        } catch (Exception e) {
            // Any failure while reading settings or showing the ad is logged and treated as no ad,
            // so the user can still leave.
            e.printStackTrace();
            exitInterstitialCallback.onSkipExitInterstitial();
        }
    }

    /**
     * Two outcomes of an exit attempt: the ad was shown and closed, or there was nothing to show.
     */
    private interface ExitInterstitialCallback {
        void onExitInterstitialClosed();
        void onSkipExitInterstitial();
    }

    /**
     * Order matters: the flag must be read before handleViewPager, because the adapter's getCount
     * and getItem use it as soon as the adapter is set, and handleTabBar uses it for the badge.
     */
    private void init() {
        incrementAppLaunchCounter();

        featureFlagVideoFeed = ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagVideoFeed();
        handleViewPager();
        handleTabBar();
    }

    /**
     * Read-then-write on each init, so a stored count of 4 becomes 5; a missing key counts as 0
     * and becomes 1.
     */
    private void incrementAppLaunchCounter() {
        int appLaunchCount = ModuleExtentionsKt.getPrefManager().getInt("app_launch_count_v2", 0);
        ModuleExtentionsKt.getPrefManager().setInt("app_launch_count_v2", appLaunchCount + 1);
    }

    /**
     * Idempotent creation: the manager is built once and reused, and only the app-launch entry
     * point triggers onAppLaunch.
     */
    private void startPromptManager(boolean onAppLaunch) {
        if (mPromptManager == null) {
            mPromptManager = new PromptManager(MainActivity.this, getSupportFragmentManager());
        }

        if (onAppLaunch) {
            mPromptManager.onAppLaunch();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void handleViewPager() {
        // The adapter must exist before setAdapter because it reads featureFlagVideoFeed and the
        // fragments cache.
        FragmentStatePagerAdapter pagerAdapter = getFragmentStatePagerAdapter();

        viewPager.setAdapter(pagerAdapter);
        viewPager.setPagingEnabled(ENABLE_PAGER_ANIMATION);
        // Keeps up to three pages on each side of the current one alive, so switching between
        // nearby tabs reuses fragments instead of rebuilding them.
        viewPager.setOffscreenPageLimit(3);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Compares against the page being left, not the new one: when leaving home, any
                // playing media is disposed before lastPagerPosition is overwritten.
                if (lastPagerPosition == MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed)) {
                    // Dispose currently active media player
                    EventBus.getDefault().post(new AudioPlayer.DisposeMediaPlayerEvent(0));
                }

                lastPagerPosition = position;
                // Keeps the tab bar in sync for every page change, including ones started from
                // code such as back presses and schemes.
                tabBar.setTab(MainTabBar.Tab.getTabByPagerPosition(position, featureFlagVideoFeed));

                getViewModel().sendPageViewAnalytics(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed));
    }

    @NotNull
    private FragmentStatePagerAdapter getFragmentStatePagerAdapter() {
        // With this behavior only the visible page's fragment reaches the resumed state;
        // off-screen pages stay at most started.
        return new FragmentStatePagerAdapter(getSupportFragmentManager(), BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Records the fragment under its position so getFragmentAtPosition can find it
                // later.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments.put(position, fragment);
                return super.instantiateItem(container, position);
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Removing the entry keeps the cache from holding a fragment the pager has
                // destroyed.
                fragments.remove(position);
                super.destroyItem(container, position, object);
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Maps the position to a tab using the same flag as getCount, so the fragment type
                // always matches the tab drawn at that position.
                MainTabBar.Tab tabPosition = MainTabBar.Tab.getTabByPagerPosition(position, featureFlagVideoFeed);

                switch (tabPosition) {
                    case WEATHER:
                        return WebFragment.newInstance(
                                ModuleExtentionsKt.getPrefManager().getSettings().getWeatherUrl(),
                                ModuleExtentionsKt.getPrefManager().getSettings().getWeatherTitle()
                        );
                    case PROFILE:
                        return SettingsContainerFragment.newInstance();
                    case VIDEO_FEED:
                        return VideoFeedFragment.Companion.newInstanceAsTab(cameFromScheme);
                    // HOME and any other tab fall through to the main feed fragment.
                    default:
                        return NewMainFeedFragment.Companion.newInstance(cameFromScheme);
                }
            }

            @Override
            public int getCount() {
                return MainTabBar.Tab.getPagerCount(featureFlagVideoFeed);
            }
        };
    }

    /**
     * Jumps without smooth scrolling and only when the position changes; the page-change listener
     * then updates the tab bar and analytics.
     */
    private void setViewPagerPosition(int position) {
        if (viewPager != null) {
            if (viewPager.getCurrentItem() != position) {
                viewPager.setCurrentItem(position, false);
            }
        }
    }

    /**
     * Does not look up the position as a key; it scans all cached fragments and returns the first
     * whose type belongs to the requested tab, e.g. asking for the home position returns the
     * cached NewMainFeedFragment wherever it sits in the cache.
     */
    public Fragment getFragmentAtPosition(int position) {
        // Nothing cached yet, for example before the pager has laid out its pages.
        if (fragments.size() == 0) {
            return null;
        }

        for (int i = 0; i < fragments.size(); i++) {
            int key = fragments.keyAt(i);
            // A null entry stops the scan and returns null even if a matching fragment follows it.
            if (fragments.get(key) == null) {
                return null;
            } else {
                Fragment fragment = fragments.get(key);
                if (position == MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed) && fragment instanceof NewMainFeedFragment
                        || position == MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.VIDEO_FEED, featureFlagVideoFeed) && fragment instanceof VideoFeedFragment
                        || position == MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.WEATHER, featureFlagVideoFeed) && fragment instanceof WebFragment
                        || position == MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.PROFILE, featureFlagVideoFeed) && fragment instanceof SettingsContainerFragment
                ) {
                    return fragment;
                }
            }
        }

        // No cached fragment matches the tab at this position, so callers must handle null.
        return null;
    }

    private void handleTabBar() {
        tabBar.setTabBarListener(new TabBarListener() {
            @Override
            public void onHomeClick() {
                // Each tab handler returns early without analytics if the pager isn't bound.
                if (viewPager == null) {
                    return;
                }

                sendBottomBarClickEventsAnalytics("homepage");

                // Tapping the tab already shown is treated as a reselection and forwarded to that
                // fragment instead of moving the pager.
                int homePositionPager = MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed);
                if (viewPager.getCurrentItem() != homePositionPager) {
                    setViewPagerPosition(homePositionPager);
                } else {
                    onTabReselected();
                }
            }

            @Override
            public void onAddPostClick() {
                sendBottomBarClickEventsAnalytics("new_post");
                // The add-post tab never changes the pager; it opens another screen depending on
                // login state.
                createNewPost();
            }

            @Override
            public void onVideoClick() {
                if (viewPager == null) {
                    return;
                }

                sendBottomBarClickEventsAnalytics("video_feed");

                int videoFeedPagerPosition = MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.VIDEO_FEED, featureFlagVideoFeed);
                if (viewPager.getCurrentItem() != videoFeedPagerPosition) {
                    setViewPagerPosition(videoFeedPagerPosition);
                } else {
                    onTabReselected();
                }

                // Marked visited on every video tab click, including reselection; handleTabBar
                // reads this flag when it sets up the badge.
                ModuleExtentionsKt.getPrefManager().setBoolean("video_feed_visited", true);
            }

            @Override
            public void onWeatherClick() {
                if (viewPager == null) {
                    return;
                }

                sendBottomBarClickEventsAnalytics("weather");

                int weatherPosition = MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.WEATHER, featureFlagVideoFeed);
                if (viewPager.getCurrentItem() != weatherPosition) {
                    setViewPagerPosition(weatherPosition);
                } else {
                    onTabReselected();
                }
            }

            @Override
            public void onProfileClick() {
                if (viewPager == null) {
                    return;
                }

                // The analytics source distinguishes connected from anonymous users; the pager
                // behavior is the same for both.
                if (HamalAuthManager.isUserConnected()) {
                    sendBottomBarClickEventsAnalytics("profile_connect");
                } else {
                    sendBottomBarClickEventsAnalytics("profile_anonymous");
                }

                int profilePosition = MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.PROFILE, featureFlagVideoFeed);
                if (viewPager.getCurrentItem() != profilePosition) {
                    setViewPagerPosition(profilePosition);
                } else {
                    onTabReselected();
                }
            }
        });

        String weatherIcon = ModuleExtentionsKt.getPrefManager().getSettings().getWeatherIcon();
        tabBar.setWeatherIcon(weatherIcon);

        // The badge is shown only when the video tab exists and has never been opened.
        boolean videoFeedVisited = ModuleExtentionsKt.getPrefManager().getBoolean("video_feed_visited", false);
        if (featureFlagVideoFeed && !videoFeedVisited) {
            tabBar.setBadges(MainTabBar.Tab.VIDEO_FEED);
        }
    }

    private void sendBottomBarClickEventsAnalytics(@NotNull String source) {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                "GA_events",
                "click",
                "bottom_bar",
                new MainBottomBarMetadata(source))
        );
    }

    /**
     * Logged-in users go to the post editor; others are sent to pre-registration first.
     */
    private void createNewPost() {
        if (HamalAuthManager.isUserConnected()) {
            Nav.openSendPostActivity(MainActivity.this);
        } else {
            Nav.openPreRegistrationActivity(MainActivity.this);
        }
    }

    /**
     * Forwards only to fragments that implement IMainViewListener; a null lookup result does
     * nothing.
     */
    private void onTabReselected() {
        Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());
        if (fragment instanceof IMainViewListener) {
            ((IMainViewListener) fragment).onTabReselected();
        }
    }

    /**
     * May return null when the launching intent carries no extras; every caller checks for that.
     */
    Bundle getBundle() {
        return getIntent().getExtras();
    }

    @Nullable
    private String getSchemeExtra() {
        Bundle extras = getBundle();
        return extras != null ? extras.getString("scheme") : null;
    }

    /**
     * Removes the "scheme" extra after it has been handled so later calls to getSchemeExtra,
     * checkSchemeNavigation and checkSchemeAndStartPromptManager treat the intent as a plain
     * launch.
     */
    void cleanScheme() {
        if (getSchemeExtra() != null) {
            getIntent().removeExtra("scheme");
        }
    }

    /**
     * Parsing is delegated to HamalSchemeParser, which reports the target through the listener;
     * each callback moves the pager where needed and then clears the scheme so it isn't handled
     * twice.
     */
    private void handleSchemeNavigation() {
        Bundle extras = getBundle();
        if (extras != null && getSchemeExtra() != null) {
            HamalSchemeParser.schemeParse(this, extras, new SchemeListener() {
                @Override
                public void onActivityStarted() {
                    // The scheme opened another activity, so only the consumed extra needs
                    // clearing.
                    cleanScheme();
                }

                @Override
                public void onMainFeedScheme() {
                    setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.HOME, featureFlagVideoFeed));
                    cleanScheme();
                }

                @Override
                public void onVideoFeedScheme() {
                    setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.VIDEO_FEED, featureFlagVideoFeed));
                    cleanScheme();
                }

                @Override
                public void onSettingsScheme() {
                    setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.PROFILE, featureFlagVideoFeed));

                    // Settings targets go through the profile tab; the switch happens first so the
                    // lookup below asks for the profile position, and if that fragment isn't
                    // cached yet the lookup returns null and the call is not made.
                    Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());
                    if (fragment instanceof SettingsContainerFragment) {
                        ((ISettingsContainerMainViewListener)fragment).handleSettingsScheme();
                    }
                    cleanScheme();
                }

                @Override
                public void onSettingsProfileScheme() {
                    setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.PROFILE, featureFlagVideoFeed));

                    // Same flow as onSettingsScheme, but asks the settings container to open its
                    // profile section.
                    Fragment fragment = getFragmentAtPosition(viewPager.getCurrentItem());
                    if (fragment instanceof SettingsContainerFragment) {
                        ((ISettingsContainerMainViewListener)fragment).handleSettingsProfileScheme();
                    }
                    cleanScheme();
                }

                @Override
                public void onWeatherScheme() {
                    setViewPagerPosition(MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.WEATHER, featureFlagVideoFeed));
                    cleanScheme();
                }
            });

        }
    }

    @Override
    public void checkSchemeAndStartPromptManager() {
        // only open PM on app launch if not coming from scheme
        if (getSchemeExtra() == null) {
            // On a plain launch the prompt manager runs its launch flow; after a deep link it
            // stays uncreated until something else starts it.
            startPromptManager(true);
        }
    }

    @Override
    public void checkSchemeNavigation() {
        // Do not handle scheme if an interstitial ad is already showing
        if (!(InterstitialAdsHolder.getInstance().isInterstitialShowing() ||
                FacebookInterstitialManager.getInstance().isAdShowing())) {
            // If an interstitial from either ad source is on screen, the scheme is left in the
            // intent, so a later call can still handle it.
            handleSchemeNavigation();
        }
    }

    @Override
    public void setUserProperties() {
        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("app_name", "hamal");
        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("is_logged_in", String.valueOf(HamalAuthManager.isUserConnected()));

        // user_id is set only for a connected user with a known id; otherwise the previous value
        // is left untouched.
        if ((HamalAuthManager.isUserConnected()) && (HamalAuthManager.getCurrentUserId() != null)) {
            ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("user_id", HamalAuthManager.getCurrentUserId());
        }

        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("push_enabled_app", NotificationUtils.isGeneralNotificationEnabled(this) ? "true" : "false");
        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("push_enabled_device", ModuleExtentionsKt.getNotificationCore().isOsNotificationEnabled(this) ? "true" : "false");
        GeneralNotificationSelection.Selection selection = ModuleExtentionsKt.getPrefManager().getSavedGeneralNotificationSelection();
        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("status_push_topics", GeneralNotificationMetadata.matchSelectionToValue(selection));

        // App-level location means the fine-location permission is granted; device-level means the
        // GPS provider is enabled, and a missing LocationManager counts as "false".
        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("location_enabled_app", ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ? "true" : "false");
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("location_enabled_device", (locationManager != null) && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) ? "true" : "false");

        // Writer stats are reported only for a connected user whose writer object is loaded;
        // missing articles or comment counts are reported as "0".
        if ((HamalAuthManager.isUserConnected()) && (ModuleExtentionsKt.getWallaHamalApplication().getWriter() != null)) {
            HashMap<String, Object> writerArticles = ModuleExtentionsKt.getWallaHamalApplication().getWriter().getArticles();
            ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("writer_number_of_post", (writerArticles == null ? "0" : String.valueOf(writerArticles.size())));
            Integer writerCommentsCounter = ModuleExtentionsKt.getWallaHamalApplication().getWriter().getCommentsCounter();
            ModuleExtentionsKt.getAnalyticsTagManagerCore().setUserProperty("user_number_of_comments", (writerCommentsCounter != null ? String.valueOf(writerCommentsCounter) : "0"));
        }

        ModuleExtentionsKt.getPikudAorefModule().setPikudUserProperties();
    }

    @Override
    public void initGoogleInterstitialAd(@NonNull String testDeviceId,
                                         @Nullable InterstitialAdListener listener,
                                         @NonNull AdModel adModel,
                                         boolean load) {
        // The ad request carries the current theme as app_background, "black" in dark theme and
        // "white" otherwise.
        HashMap<String, String> pageCustomProperties = new HashMap<>();
        pageCustomProperties.put("app_background", ApplicationUtil.Companion.isDarkTheme(this) ? "black" : "white");
        AdBuilder adBuilder = new AdBuilder(ModuleExtentionsKt.getWallaHamalApplication(), pageCustomProperties);
        adBuilder.loadInterstitialAd(MainActivity.this, adModel, testDeviceId, load, listener);
    }

    @Override
    public void sendUtms() {
        // UTM data comes from a "utm_params" extra, whose URL-style parameters are split into the
        // metadata of a traffic event; without it nothing is sent.
        Bundle extras = getBundle();
        if (extras != null) {
            String utmParams = extras.getString("utm_params");
            if (utmParams != null) {
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendEvent(new GeneralEvent(
                        "GA_traffic_events",
                        new UtmMetadata(UrlUtil.Companion.splitUrlParams(utmParams))));
            }
        }
    }

    @Override
    public void showBlockedWriterUpdate(BlockedWriterUpdateEvent event) {
        // Only Added and Removed show a toast; other event types are ignored.
        switch (event.type) {
            case Added:
                Toast.makeText(this, R.string.blocked_writers_activity_writer_blocked, Toast.LENGTH_SHORT).show();
                break;
            case Removed:
                Toast.makeText(this, R.string.blocked_writers_activity_writer_unblocked, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    public void navigateToSettings() {
        // Settings live in the profile tab, so navigation means moving the pager to the PROFILE
        // position.
        int settingsPosition = MainTabBar.Tab.getPagerPositionByTab(MainTabBar.Tab.PROFILE, featureFlagVideoFeed);
        setViewPagerPosition(settingsPosition);
    }

    @Override
    public void notifyPromptManagerSelectorResult(boolean typeChanged) {
        // A selector result before the prompt manager exists is dropped.
        if (mPromptManager != null) {
            mPromptManager.onSelectorResult(typeChanged);
        }
    }

    @Override
    public void sendPageViewAnalytics(int position) {
        // Called from onPageSelected through the view model, so each page change sends one screen
        // view named after its tab.
        MainTabBar.Tab tab = MainTabBar.Tab.getTabByPagerPosition(position, featureFlagVideoFeed);
        switch (tab) {
            case HOME:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("main_feed"));
                break;
            case VIDEO_FEED:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("video_feed"));
                break;
            case WEATHER:
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("weather"));
                break;
            case PROFILE:
                // The profile tab is reported as the "settings" screen with an event_label of
                // "connected" or "notconnected".
                String eventLabel = HamalAuthManager.isUserConnected() ? "connected" : "notconnected";
                BaseMetadataModel metadata = new BaseMetadataModel();
                metadata.add("event_label", eventLabel);
                ModuleExtentionsKt.getAnalyticsTagManagerCore().sendScreenView(new ScreenViewEvent("settings", null, metadata));
                break;
        }
    }

    @Override
    public MainActivity getView() {
        return this;
    }

    /**
     * Shows a web page's fullscreen view in the overlay container and forces sensor landscape; the
     * view and its callback are kept so back or a hide event can undo it.
     */
    private void showWebCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time; reject the new one
        if (mCustomView != null) {
            // A second view while one is shown is rejected at once by reporting it hidden through
            // its own callback, leaving the current one in place.
            callback.onCustomViewHidden();
            return;
        }

        mCustomView = view;
        customViewContainer.setVisibility(View.VISIBLE);
        customViewContainer.addView(view);
        mCustomViewCallback = callback;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
    }

    /**
     * Reverses showWebCustomView: hides and empties the container, tells the web page through the
     * stored callback, clears the state and locks portrait; a call with nothing shown does
     * nothing.
     */
    private void onHideWebCustomView() {
        if (mCustomView == null) {
            return;
        }

        customViewContainer.setVisibility(View.GONE);
        customViewContainer.removeAllViews();
        mCustomViewCallback.onCustomViewHidden();
        mCustomView = null;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Subscribe
    public void onWebCustomViewEvent(WebCustomViewEvent event) {
        switch (event.webCustomViewEventAction) {
            case SHOW_WEB_CUSTOM_VIEW:
                showWebCustomView(event.view, event.callback);
                break;
            case HIDE_WEB_CUSTOM_VIEW:
                onHideWebCustomView();
        }
    }

}
