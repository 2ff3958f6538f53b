/*
 * The result of a floating banner load: the media zone and ad on success, or the error.
 */
package com.solledex.wallahamal.presentation.base.view_state

import com.solledex.core.ads.data.model.ads_settings.AdModel

sealed class FloatingBannerResultState {
    data class Success(val mediaZone:String, val adModel: AdModel): FloatingBannerResultState()
    data class Error(val throwable: Throwable): FloatingBannerResultState()
}
