package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

/**
 * Event metadata whose label is always "ixvino", with an optional ad break duration.
 */
public class IxvinoMetadata extends BaseMetadataModel {

    // ixvino
    private static final String LABEL_IXVINO = "ixvino";

    // ad break duration
    private static final String KEY_AD_BREAK_DURATION = "ad_break_duration";

    public IxvinoMetadata() {
        super();

        // Ixvino metadata
        add("event_label", LABEL_IXVINO);
    }

    public IxvinoMetadata(String adBreakDuration) {
        // Chaining to this() makes sure the label is also present when a duration is given.
        this();

        add(KEY_AD_BREAK_DURATION, adBreakDuration);
    }
}
