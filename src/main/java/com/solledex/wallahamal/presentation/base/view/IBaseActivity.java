/*
 * Contract an activity view model calls to preload an interstitial ad and show or hide the offline
 * banner.
 */
package com.solledex.wallahamal.presentation.base.view;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.presentation.base.contracts.IBaseView;

public interface IBaseActivity extends IBaseView {
    void loadInterstitial(AdModel interstitialAdModel);
    void handleNetworkErrorSnackBar(boolean isNetworkConnected);
}
