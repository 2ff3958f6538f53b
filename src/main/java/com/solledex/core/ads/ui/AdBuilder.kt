package com.solledex.core.ads.ui

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.pm.ApplicationInfo
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.admanager.AdManagerAdRequest
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.google.android.gms.ads.admanager.AdManagerInterstitialAd
import com.google.android.gms.ads.admanager.AdManagerInterstitialAdLoadCallback
import com.solledex.core.ads.data.model.ads_settings.AdModel
import com.solledex.core.ads.data.model.ads_settings.AdModelSize
import com.solledex.core.ads.ui.ad_callbacks.InterstitialAdLoadingListener
import com.solledex.core.ads.ui.ad_callbacks.WallaAdListener
import com.solledex.core.ads.ui.interstitial_holder.InterstitialAdsHolder
import com.solledex.core.utils.ApplicationUtil

/**
 * Builds Ad Manager requests for inline banners and interstitials. Every request of one builder
 * carries the same targeting: the app's defaults plus the caller's map; slot_name is the model's
 * space. The ad unit id is the media zone followed directly by the space.
 */
class AdBuilder @JvmOverloads constructor(
    private val application: Application,
    customTargeting: Map<String, String>?,
    isAdTester: Boolean = false
) {

    private val targeting = LinkedHashMap<String, String>()

    init {
        // If the version lookup fails, app_version is sent as an empty string.
        val appVersion = ApplicationUtil.getAppVersionName(application)

        // Width in dp, e.g. 1080 px at density 3.0 gives 360; anything narrower than 360 is 320.
        val displayMetrics = application.resources.displayMetrics
        val dpWidth = if (displayMetrics.widthPixels / displayMetrics.density >= 360) 360f else 320f

        targeting["mobile"] = "1"
        targeting["app_version"] = appVersion
        targeting["prefered_width"] = dpWidth.toString()

        // app_name is sent only when the app defines the optional app_name_dfp string.
        val resId = application.resources.getIdentifier("app_name_dfp", "string", application.packageName)
        if (resId > 0) {
            targeting["app_name"] = application.getString(resId)
        }

        if (isAdTester || (application.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            targeting["ad_test"] = "true"
        }

        customTargeting?.let { targeting.putAll(it) }
    }

    /**
     * Loads a banner for the model into a new AdManagerAdView. On load the view is added to the
     * container (once) and handed to the listener; on failure, or with no context or model, the
     * container is hidden when hideContainerIfFailOrNull is set. isEnabled is not checked here.
     */
    @JvmOverloads
    fun registerForAdsInline(
        context: Context?,
        adModel: AdModel?,
        mediaZone: String,
        container: ViewGroup?,
        hideContainerIfFailOrNull: Boolean = true,
        adListener: WallaAdListener?
    ) {
        if (context == null || adModel == null) {
            if (container != null && hideContainerIfFailOrNull) {
                container.visibility = View.GONE
            }
            return
        }

        val adView = AdManagerAdView(context)
        adView.setAdSizes(*buildAdSizes(adModel.adModelSizes))
        adView.setAdUnitId(mediaZone + adModel.space)
        adView.setAdListener(object : AdListener() {
            override fun onAdFailedToLoad(error: LoadAdError) {
                if (container != null && hideContainerIfFailOrNull) {
                    container.visibility = View.GONE
                }
                adListener?.onAdFailedToLoaded()
            }

            override fun onAdLoaded() {
                // Attached only while it has no parent, so a second onAdLoaded does not add it twice.
                if (container != null && adView.parent == null) {
                    container.addView(adView)
                    container.visibility = View.VISIBLE
                }
                adListener?.onAdLoaded(adView)
            }
        })
        adView.loadAd(buildRequest(adModel.space))
    }

    /**
     * Loads the model's interstitial and keeps it in InterstitialAdsHolder under the model type,
     * to be shown later through the holder. A missing or disabled model reports a load failure.
     */
    fun loadInterstitialAd(activity: Activity, adModel: AdModel?, mediaZone: String, listener: InterstitialAdLoadingListener?) {
        if (adModel == null || !adModel.isEnabled) {
            listener?.onAdFailedToLoad("ad model is missing or disabled")
            return
        }

        AdManagerInterstitialAd.load(activity, mediaZone + adModel.space, buildRequest(adModel.space),
            object : AdManagerInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: AdManagerInterstitialAd) {
                    InterstitialAdsHolder.getAd(adModel.type).setInterstitialAd(ad)
                    listener?.onAdLoaded(ad)
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    listener?.onAdFailedToLoad(error.message)
                }
            })
    }

    private fun buildRequest(space: String?): AdManagerAdRequest {
        val builder = AdManagerAdRequest.Builder()
        targeting.forEach { (key, value) -> builder.addCustomTargeting(key, value) }
        space?.let { builder.addCustomTargeting("slot_name", it) }
        return builder.build()
    }

    /**
     * Height 0 gives the named dfpSize, width 0 gives full width at that height, e.g. {0,50} is
     * FULL_WIDTH x 50, anything else is exact. A null list gives no sizes.
     */
    private fun buildAdSizes(adModelSizes: List<AdModelSize>?): Array<AdSize> {
        return adModelSizes.orEmpty().map { size ->
            when {
                size.height == 0 -> getSizeByDfpSize(size.dfpSize)
                size.width == 0 -> AdSize(AdSize.FULL_WIDTH, size.height)
                else -> AdSize(size.width, size.height)
            }
        }.toTypedArray()
    }

    // Unknown or missing names fall back to FLUID.
    private fun getSizeByDfpSize(dfpSize: String?): AdSize {
        return when (dfpSize) {
            "smart_banner" -> AdSize.SMART_BANNER
            "banner" -> AdSize.BANNER
            "large_banner" -> AdSize.LARGE_BANNER
            "medium_rectangle" -> AdSize.MEDIUM_RECTANGLE
            "full_banner" -> AdSize.FULL_BANNER
            "leaderboard" -> AdSize.LEADERBOARD
            "wide_skyscraper" -> AdSize.WIDE_SKYSCRAPER
            else -> AdSize.FLUID
        }
    }
}
