/*
 * Carries a single entry, the public back-to-homepage constant as its event label.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PostRemovedMetadata extends BaseMetadataModel {

    public static final String POST_REMOVED_LABEL = "back_to_homepage";

    public PostRemovedMetadata() {
        add("event_label", POST_REMOVED_LABEL);
    }
}
