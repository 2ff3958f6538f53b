/*
 * Records which post an event concerns and whether it is pinned, with the boolean stored as "true"
 * or "false".
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class GeneralPostMetadata extends BaseMetadataModel {

    public GeneralPostMetadata(String postId, boolean isPinned) {
        super();

        add("post_id", postId);
        add("pinned_post", String.valueOf(isPinned));
    }
}
