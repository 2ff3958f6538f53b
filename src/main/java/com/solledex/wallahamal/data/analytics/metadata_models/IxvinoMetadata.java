/*
 * Tags an ad event with a fixed label. The second constructor chains to the first, so the label is
 * always added before the ad break duration.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class IxvinoMetadata extends BaseMetadataModel {

    private static final String LABEL_IXVINO = "ixvino";
    private static final String KEY_AD_BREAK_DURATION = "ad_break_duration";

    public IxvinoMetadata() {
        add("event_label", LABEL_IXVINO);
    }

    public IxvinoMetadata(String adBreakDuration) {
        this();
        add(KEY_AD_BREAK_DURATION, adBreakDuration);
    }
}
