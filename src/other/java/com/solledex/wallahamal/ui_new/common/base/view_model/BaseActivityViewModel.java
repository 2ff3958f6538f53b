/*
 * View model for the base activity that decides on resume whether to request an interstitial ad
 * and that relays connectivity to the activity's network error view. The pause handler saves a
 * timestamp in preferences, and the resume handler reads it back to measure how long the app was
 * in the background. An ad is requested only when that gap is long enough, the fusion flag is on
 * and an enabled interstitial model exists. viewReady must run first, because both features call
 * back into the stored view.
 */
package com.solledex.wallahamal.ui_new.common.base.view_model;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.koin.ModuleExtentionsKt;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;
import com.solledex.wallahamal.ui_new.common.base.view.IBaseActivity;
import com.solledex.wallahamal.utils.Consts;

public class BaseActivityViewModel extends BaseViewModel
{
    private IBaseActivity view;

    @Override
    public void viewReady(IBaseView view)
    {
        // The cast assumes the view passed in implements IBaseActivity, and it throws
        // ClassCastException otherwise.
        this.view = (IBaseActivity) view;
    }

    @Override
    protected void onStartView()
    {
        super.onStartView();

    }

    @Override
    protected void onCreateView()
    {
        super.onCreateView();

    }

    @Override
    protected void onResumeView()
    {
        super.onResumeView();
        // Runs on every resume, and it is paired with the timestamp written in onPauseView.
        handleInterstitial();
    }

    @Override
    protected void onPauseView()
    {
        super.onPauseView();
        // This timestamp is what handleInterstitial compares against on the next resume.
        ModuleExtentionsKt.getPrefManager().setLong("last_foreground_timestamp_key", System.currentTimeMillis());

    }

    @Override
    protected void onDestroyView()
    {
        super.onDestroyView();

    }

    @Override
    protected void onCleared()
    {
        super.onCleared();

    }

    private void handleInterstitial()
    {
        // The default of -1 means no pause has been recorded yet, which skips the ad check.
        Long lastForegroundTimestamp = ModuleExtentionsKt.getPrefManager().getLong("last_foreground_timestamp_key", -1L);

        // First app open so no need for interstitial
        if(lastForegroundTimestamp != -1)
        {
            // Example: if the setting is 5, the threshold is 5 * 60 * 1000 = 300000 ms, so
            // returning after 6 minutes (360000 ms) passes the check, while returning after 4
            // minutes does not.
            long timeSinceLastForeGround = System.currentTimeMillis() - lastForegroundTimestamp;

            // time from last foreground bigger then min background time for ad request && fusion ad request
            if(timeSinceLastForeGround > (ModuleExtentionsKt.getPrefManager().getSettings().getMinBackgroundTimeForAdRequest() * 60 * 1000) && ModuleExtentionsKt.getPrefManager().getSettings().getFeatureFlagFusion())
            {
                AdModel interstitialAdModel = ModuleExtentionsKt.getPrefManager().getAdsSettings().getAdByTypeOrNull(Consts.AD_MODEL_TYPE_INTERSTITIAL);
                if(interstitialAdModel != null && interstitialAdModel.isEnabled())
                {
                    view.loadInterstitial(interstitialAdModel);
                }

            }
        }
    }

    protected void handleNetworkErrorSnackBarLogic()
    {
        // Pushes the current state at once and then follows each later change, so the error view
        // is correct both before and after the first connectivity event.
        view.handleNetworkErrorSnackBar(isNetworkConnected());

        subscribeToNetworkConnectivityChanges(new NetworkConnectivityChangesRunnable()
        {
            @Override
            public void run()
            {
                BaseActivityViewModel.this.view.handleNetworkErrorSnackBar(isConnected);
            }
        });
    }
}
