package com.solledex.core.ads.ui;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.solledex.core.ads.ui.ad_callbacks.FacebookAdListener;

/**
 * Loads and shows facebook interstitial ads
 */
public class FacebookInterstitial {

    /**
     * The space is used as the placement id. The contract matches AdLayout: load-only hands over
     * the loaded ad, and show mode displays it and reports onAdClosed on dismissal or error. The
     * listener must not be null when context is set.
     */
    public static void registerForFacebookInterstitialAd(final FacebookAdListener listener, String space, Context context, final boolean isLoadOnly){
        // context cannot be null (Will case a crash)
        if (context != null) {
            final InterstitialAd interstitialAd = new InterstitialAd(context, space);

            // Set a listener to get notified on changes or when the user interact with the ad.
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    // Interstitial ad displayed callback
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // Interstitial dismissed callback
                    if (!isLoadOnly) {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onError(Ad ad, AdError adError) {
                    // Ad error callback
                    if (isLoadOnly) {
                        // On error, load-only callers receive onAdLoadingError and show-mode
                        // callers receive onAdClosed, so their flow continues in both cases.
                        listener.onAdLoadingError();
                    } else {
                        listener.onAdClosed();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // Interstitial ad is loaded and ready to be displayed
                    if (isLoadOnly) {
                        listener.onAdLoaded(interstitialAd);
                    } else {
                        interstitialAd.show();
                    }
                }

                @Override
                public void onAdClicked(Ad ad) {
                    // Ad clicked callback
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                    // Ad impression logged callback
                }
            });

            interstitialAd.loadAd();
        } else if (listener != null) {
            // A null context reports onAdLoadingError even in show mode.
            listener.onAdLoadingError();
        }
    }

}
