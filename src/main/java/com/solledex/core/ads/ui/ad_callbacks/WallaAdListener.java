package com.solledex.core.ads.ui.ad_callbacks;

import com.google.android.gms.ads.admanager.AdManagerAdView;

/**
 * WACL Ads listener
 */
public abstract class WallaAdListener {

    /**
     * on ad loaded trigger
     *
     * @param adView ad manager ad view
     */
    public void onAdLoaded(AdManagerAdView adView) {

    }

    /**
     * on ad failure loading trigger
     */
    public void onAdFailedToLoaded() {

    }
}
