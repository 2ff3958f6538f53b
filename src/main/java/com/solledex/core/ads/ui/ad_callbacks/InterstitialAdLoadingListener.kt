package com.solledex.core.ads.ui.ad_callbacks

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

/**
 * Load result of an interstitial requested through AdBuilder. Load failures arrive as a message
 * string rather than an error code.
 */
interface InterstitialAdLoadingListener {
    fun onAdLoaded(ad: AdManagerInterstitialAd?)
    fun onAdFailedToLoad(error: String)
}
