package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

/**
 * Same shape as IxvinoMetadata, but the label is "google".
 */
public class VastMetadata extends BaseMetadataModel {

    // Google
    private static final String LABEL_IXVINO = "google";

    // ad break duration
    private static final String KEY_AD_BREAK_DURATION = "ad_break_duration";

    public VastMetadata() {
        super();

        // Event label
        add("event_label", LABEL_IXVINO);
    }

    public VastMetadata(String adBreakDuration) {
        // Chaining to this() keeps the label present alongside the duration.
        this();

        add(KEY_AD_BREAK_DURATION, adBreakDuration);
    }
}
