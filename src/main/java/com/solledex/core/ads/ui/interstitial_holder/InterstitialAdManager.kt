package com.solledex.core.ads.ui.interstitial_holder

import android.app.Activity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdCloseListener

/**
 * Holds the loaded interstitial of one ad type until it is shown. An interstitial shows once, so
 * showing takes it out of the holder.
 */
class InterstitialAdManager {

    private var interstitialAd: AdManagerInterstitialAd? = null

    private var isShowing = false

    fun setInterstitialAd(ad: AdManagerInterstitialAd?) {
        interstitialAd = ad
    }

    fun isInterstitialAdAvailable(): Boolean = interstitialAd != null

    fun isAdShowing(): Boolean = isShowing

    /**
     * Shows the held ad and returns it, or returns null when none is held (the listener is then
     * not called). The listener hears onAdClosed when the ad is dismissed or fails to show.
     */
    fun showInterstitialAdIfAvailable(activity: Activity, listener: InterstitialAdCloseListener?): AdManagerInterstitialAd? {
        val ad = interstitialAd ?: return null
        interstitialAd = null
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                isShowing = false
                listener?.onAdClosed()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                isShowing = false
                listener?.onAdClosed()
            }
        })
        isShowing = true
        ad.show(activity)
        return ad
    }
}
