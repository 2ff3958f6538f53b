package com.solledex.core.ads.ui.ad_callbacks

/**
 * Called once a shown interstitial is dismissed, or when it fails to show.
 */
interface InterstitialAdCloseListener {
    fun onAdClosed()
}
