/*
 * Contract for an activity view: toggling the network-error snackbar and loading an interstitial
 * ad from an ad model.
 */
package com.solledex.wallahamal.ui_new.common.base.view;

import com.solledex.core.ads.data.model.ads_settings.AdModel;
import com.solledex.wallahamal.ui_new.common.base.contracts.IBaseView;

public interface IBaseActivity extends IBaseView {

    void handleNetworkErrorSnackBar(boolean show);

    void loadInterstitial(AdModel adModel);
}
