/*
 * Callbacks for an Ad Manager interstitial: the loaded ad, a load failure message, and closing.
 */
package com.solledex.core.ads.ui.ad_callbacks

import com.google.android.gms.ads.admanager.AdManagerInterstitialAd

interface InterstitialAdListener {
    fun onAdLoaded(ad: AdManagerInterstitialAd)
    fun onAdFailedToLoad(error: String)
    fun onAdClosed()
}
