package com.solledex.core.ads.ui.ad_callbacks;

import com.facebook.ads.InterstitialAd;

/**
 * Facebook ads listener
 */
public abstract class FacebookAdListener {

    /**
     * On loading error trigger
     */
    public void onAdLoadingError(){

    }

    /**
     * on ad loaded trigger
     */
    public void onAdLoaded(InterstitialAd interstitial){

    }

    /**
     * On ad closed trigger
     */
    public void onAdClosed(){

    }
}
