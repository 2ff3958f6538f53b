/*
 * Builds click metadata for the abusive content toggle, with a fixed action and category and an
 * event label passed in by the caller.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class AbusiveContentToggleMetadata extends BaseMetadataModel {

    // Event Label
    public static final String VALUE_BLOCK_ABUSIVE_CONTENT = "block_abusive_content";
    public static final String VALUE_ALLOW_ALL_CONTENT = "allow_all_content";

    public AbusiveContentToggleMetadata(String eventLabel) {
        super();

        add("event_action", "click");
        add("event_category", "abusive_content_toggle");
        add("event_label", eventLabel);
    }
}
