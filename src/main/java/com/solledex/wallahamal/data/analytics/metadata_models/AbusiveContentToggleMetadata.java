/*
 * Builds the metadata for a click on the abusive-content toggle: a fixed click action and toggle
 * category, with the caller's button label as the event label.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class AbusiveContentToggleMetadata extends BaseMetadataModel {

    public static final String VALUE_BLOCK_ABUSIVE_CONTENT = "block_abusive_content";
    public static final String VALUE_ALLOW_ALL_CONTENT = "allow_all_content";

    public AbusiveContentToggleMetadata(String buttonLabel) {
        add("event_action", "click");
        add("event_category", "abusive_content_toggle");
        add("event_label", buttonLabel);
    }
}
