/*
 * Operations MainViewModel calls on the main screen: settings navigation, the prompt-manager and
 * scheme checks, user properties, UTM and page-view analytics, showing blocked-writer updates, and
 * loading a Google interstitial ad whose outcome is reported to the given listener.
 */
package com.solledex.wallahamal.ui_new.main.view;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdListener;
import com.solledex.wallahamal.listeners.bus.BlockedWriterUpdateEvent;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

public interface IMainActivity extends IBaseView {

    void navigateToSettings();

    void notifyPromptManagerSelectorResult(boolean isEnableSelected);

    void checkSchemeAndStartPromptManager();

    void checkSchemeNavigation();

    void setUserProperties();

    void sendUtms();

    void showBlockedWriterUpdate(BlockedWriterUpdateEvent event);

    void sendPageViewAnalytics(int position);

    void initGoogleInterstitialAd(String analyticsTag, InterstitialAdListener adListener, AdModel adModel, boolean showLoadError);
}
