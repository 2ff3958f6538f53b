/*
 * The main screen implements this contract so MainViewModel can ask it to send analytics and UTMs,
 * set user properties, load an interstitial ad, open settings, run scheme navigation and the
 * prompt manager, and show blocked-writer updates.
 */
package com.solledex.wallahamal.presentation.main.view;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdLoadingListener;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

public interface IMainActivity extends IBaseView {

    void sendUtms();

    void notifyPromptManagerSelectorResult(boolean selectionDone);

    void setUserProperties();

    /**
     * The listener is told whether the ad loaded or failed.
     */
    void initGoogleInterstitialAd(String analyticsSource, InterstitialAdLoadingListener adListener, AdModel adModel);

    void navigateToSettings();

    void checkSchemeNavigation();

    void showBlockedWriterUpdate(BlockedWriterUpdateEvent blockedUpdate);

    void checkSchemeAndStartPromptManager();

    void sendPageViewAnalytics(int position);
}
