/*
 * Records that a removed post sent the user back to the homepage, using one fixed label.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PostRemovedMetadata extends BaseMetadataModel {

    public static final String POST_REMOVED_LABEL = "back_to_homepage";

    public PostRemovedMetadata() {
        super();

        add("event_label", POST_REMOVED_LABEL);
    }
}
