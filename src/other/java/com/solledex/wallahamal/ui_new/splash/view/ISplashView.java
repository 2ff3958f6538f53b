/*
 * Lists the actions the splash view model asks the activity to perform: settings check, boot
 * start, ad loading and display, scheme navigation, error dialog, cache clearing and finishing.
 */
package com.solledex.wallahamal.ui_new.splash.view;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

import io.reactivex.Completable;

/**
 * The interface {@link ISplashView} contains set of {@link SplashActivity} view methods.
 */
public interface ISplashView extends IBaseView {

    void checkPrefSettingsVersion();

    void startBootSequenceManager(boolean bool);

    /**
     * Completes when the shown sponsorship ad closes or fails, or at once when no ad is available.
     */
    Completable showSponsorship();

    void initGoogleInterstitialAd(String activityName, InterstitialAdListener interstitialAdListener, AdModel adModel, boolean interstitialAdsLoaded);

    void initFacebookInterstitialAd(FacebookAdListener facebookAdListener, boolean interstitialAdsLoaded);

    /**
     * Routes to the main screen or a scheme target, then finishes.
     */
    void handleSchemeAndNavigate();

    void showNetworkErrorDialog();

    void clearGlideCache();

    void finishActivity();

    String getAppVersion();
}
