/*
 * Activity view model that decides when to ask the screen for an interstitial after a return from
 * background, and keeps the offline banner in sync with connectivity. onPauseView stores the
 * current time in preferences. onResumeView compares that time with the configured minimum
 * background minutes; if the gap is longer, the fusion flag is on and an enabled interstitial ad
 * is configured, it calls view.loadInterstitial. viewReady must run before resume or before the
 * banner logic, because both use view.
 */
package com.solledex.wallahamal.presentation.base.view_model;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.app.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.app.utils.Consts;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;
import com.solledex.wallahamal.presentation.base.view.IBaseActivity;

public class BaseActivityViewModel extends BaseViewModel {
    private IBaseActivity view;

    @Override
    public void viewReady(IBaseView view) {
        // Casts to IBaseActivity, so a view that does not implement it fails here with
        // ClassCastException.
        this.view = (IBaseActivity) view;
    }

    @Override
    protected void onStartView() {
        super.onStartView();

    }

    @Override
    protected void onCreateView() {
        super.onCreateView();
    }

    @Override
    protected void onResumeView() {
        super.onResumeView();
        handleInterstitial();
    }

    @Override
    protected void onPauseView() {
        super.onPauseView();
        ModuleExtentionsKt.getPrefManager().setLong("last_foreground_timestamp_key", System.currentTimeMillis());
    }

    @Override
    protected void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
    }

    private void handleInterstitial() {
        Long prevForegroundTimestamp = ModuleExtentionsKt.getPrefManager().getLong("last_foreground_timestamp_key", -1L);

        // -1 is the default when no pause time has been stored yet, and then no ad is requested.
        if (prevForegroundTimestamp != -1L) {
            // The setting is in minutes: with 5, the gap must exceed 5 × 60 × 1000 = 300000 ms.
            if (System.currentTimeMillis() - prevForegroundTimestamp > ModuleExtentionsKt.getPrefManager().getSettings().getMinBackgroundTimeForAdRequest() * 60 * 1000) {
                if (ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion()) {
                    AdModel interstitialAd = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL);

                    if (interstitialAd != null && interstitialAd.isEnabled()) {
                        view.loadInterstitial(interstitialAd);
                    }

                }
            }
        }
    }

    /**
     * Sets the banner from the current state once, then updates it on each connectivity change
     * that the subscription reports.
     */
    protected void handleNetworkErrorSnackBarLogic(){
        view.handleNetworkErrorSnackBar(isNetworkConnected());

        subscribeToNetworkConnectivityChanges(new NetworkConnectivityChangesRunnable() {
            @Override
            public void run() {
                BaseActivityViewModel.this.view.handleNetworkErrorSnackBar(isConnected);
            }
        });
    }
}
