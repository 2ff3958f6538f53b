/*
 * Holds one optional interstitial ad and tracks whether it was shown: showing needs an ad set
 * beforehand, and clearing drops the ad and resets the showing flag.
 */
package com.solledex.wallahamal.managers;

import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class InterstitialAd {
    private PublisherInterstitialAd interstitialAd;

    /**
     * Set to true only by a successful show and reset by clear or by a failed show; nothing here
     * resets it when the ad closes.
     */
    private boolean mIsShowing;

    public PublisherInterstitialAd showInterstitialAdIfAvailable() throws Exception {

        if (interstitialAd == null)  {
            mIsShowing = false;
            throw new Exception("Interstitial ad = null");
        }

        interstitialAd.show();
        mIsShowing = true;
        return interstitialAd;
    }

    public void setInterstitialAd(PublisherInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public void clearInterstitialAd() {
        this.mIsShowing = false;
        this.interstitialAd = null;
    }

    public boolean isInterstitialAdAvailable() {
        return interstitialAd != null;
    }

    public boolean isAdShowing(){
        return mIsShowing;
    }

    public PublisherInterstitialAd getInterstitialAd() {
        return interstitialAd;
    }
}
