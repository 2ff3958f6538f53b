/*
 * Holds one Facebook ads SDK interstitial for the whole app, plus a flag marking it as shown until
 * it is cleared. Callers store a loaded ad with the setter, check availability, then call show;
 * destroyInterstitialAd releases the ad and resets both fields.
 */
package com.solledex.wallahamal.managers;

import com.facebook.ads.InterstitialAd;

public class FacebookInterstitialManager {

    private static FacebookInterstitialManager mInstance;

    private InterstitialAd facebookInterstitialAd;
    private boolean mIsShowing;

    public static FacebookInterstitialManager getInstance() {
        if (mInstance == null) mInstance = new FacebookInterstitialManager();
        return mInstance;
    }


    /**
     * Expects an ad to have been set first; the showing flag is raised before the ad's own show
     * call.
     */
    public InterstitialAd show() {
        mIsShowing = true;
        facebookInterstitialAd.show();
        return facebookInterstitialAd;
    }


    public InterstitialAd getFacebookInterstitialAd() {
        return facebookInterstitialAd;
    }

    public void setFacebookInterstitialAd(InterstitialAd mFacebookInterstitialAd) {
        this.facebookInterstitialAd = mFacebookInterstitialAd;
    }

    public void clearInterstitialAd() {
        mIsShowing = false;
        facebookInterstitialAd = null;
    }

    public boolean isInterstitialAdAvailable() {
        return facebookInterstitialAd != null;
    }

    public boolean isAdShowing() {
        return mIsShowing;
    }

    public void destroyInterstitialAd() {
        if (facebookInterstitialAd != null) {
            facebookInterstitialAd.destroy();
        }

        clearInterstitialAd();
    }
}
