/*
 * Records a post's id and its pinned flag, written as the string "true" or "false".
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class GeneralPostMetadata extends BaseMetadataModel {

    public GeneralPostMetadata(String postId, boolean isPinnedPost) {
        add("post_id", postId);
        add("pinned_post", String.valueOf(isPinnedPost));
    }
}
