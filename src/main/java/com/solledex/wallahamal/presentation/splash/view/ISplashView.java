/*
 * Operations the splash view model asks of its screen: preference and boot setup, the sponsorship
 * interstitial, loading Google and Facebook interstitials, scheme-based navigation, a network
 * error dialog, image cache clearing and finishing. The implementation completes the emitter given
 * to initGoogleInterstitialAd when loading ends, whether it succeeded or failed.
 */
package com.solledex.wallahamal.presentation.splash.view;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;
import com.solledex.wallahamal.app.utils.perfornamce.WallaTrace;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;

public interface ISplashView extends IBaseView {

    void checkPrefSettingsVersion();

    void startBootSequenceManager(boolean fetchRefreshSettings);

    /**
     * Completes once the sponsorship step is over, whether an ad was shown or not.
     */
    Completable showSponsorship();

    void initGoogleInterstitialAd(String mediaZone, AdModel adModel, CompletableEmitter iemitter,
                                  WallaTrace loadSponsorshipTrace);

    void initFacebookInterstitialAd(FacebookAdListener facebookInterstitialAdListener, boolean showAd);

    void handleSchemeAndNavigate();

    void showNetworkErrorDialog();

    void clearGlideCache();

    void finishActivity();

    String getAppVersion();

}
