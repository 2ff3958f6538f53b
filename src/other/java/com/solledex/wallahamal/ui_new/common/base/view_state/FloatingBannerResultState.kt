/*
 * Floating banner outcome: Success carries the media zone and ad model, and Error carries the
 * failure thrown.
 */
package com.solledex.wallahamal.ui_new.common.base.view_state

import com.solledex.core.ads.data.model.ads_settings.AdModel

sealed class FloatingBannerResultState {
    data class Success(
        val mediaZone: String,
        val adModel: AdModel
    ) : FloatingBannerResultState()

    data class Error(
        val throwable: Throwable
    ) : FloatingBannerResultState()
}
