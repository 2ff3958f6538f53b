package com.solledex.core.ads.ui.interstitial_holder

/**
 * Process-wide cache with one InterstitialAdManager per ad type. Entries are never removed, so a
 * type keeps the same manager for the life of the process.
 */
object InterstitialAdsHolder {

    private val interstitialAdManagerInstances = HashMap<String, InterstitialAdManager>()

    @Synchronized
    fun getAd(type: String): InterstitialAdManager {
        return interstitialAdManagerInstances.getOrPut(type) { InterstitialAdManager() }
    }

    /**
     * True while the ad of any type is on screen.
     */
    @Synchronized
    fun isInterstitialShowing(): Boolean {
        return interstitialAdManagerInstances.values.any { it.isAdShowing() }
    }
}
