/*
 * Tags an ad event with a fixed label constant. The duration constructor calls the no-argument one
 * first, so the label is added before the ad break duration.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class VastMetadata extends BaseMetadataModel {

    private static final String LABEL_IXVINO = "google";
    private static final String KEY_AD_BREAK_DURATION = "ad_break_duration";

    public VastMetadata() {
        add("event_label", LABEL_IXVINO);
    }

    public VastMetadata(String adBreakDuration) {
        this();
        add(KEY_AD_BREAK_DURATION, adBreakDuration);
    }
}
