package com.solledex.core.analytics.entities.events

import android.os.Bundle
import com.solledex.core.analytics.entities.BaseMetadataModel

/**
 * Class that represents a screen view event
 * @parameter [screenName] is required
 * @property screenName Required non-null string value which is the name of the screen we wish to send to GA
 * @property screenLabel Optional nullable string value which is the label of the screen we wish to send to GA
 * @property metadataModel is the metadata model we wish to inject at the GA metadata
 */
data class ScreenViewEvent @JvmOverloads constructor(
    val screenName: String,
    val screenLabel: String? = null,
    var metadataModel: BaseMetadataModel? = BaseMetadataModel()
) {

    /**
     * The keys are written into the given model itself, so a model shared by the caller also gains
     * them. With a null model nothing is added and getParams returns null.
     */
    init {
        metadataModel?.add("screen_name", screenName)
        screenLabel?.also { metadataModel?.add("screen_label", screenLabel) }
    }

    fun getParams(): Bundle? {
        return metadataModel?.getParams()
    }
}
