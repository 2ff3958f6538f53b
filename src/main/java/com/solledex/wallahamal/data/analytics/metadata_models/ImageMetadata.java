/*
 * Describes an image view by post id, position and pinned flag, each added as text.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class ImageMetadata extends BaseMetadataModel {

    public ImageMetadata(String postId, int index, boolean isPinnedPost) {
        add("post_id", postId);
        add("video_index", String.valueOf(index));
        add("pinned_post", String.valueOf(isPinnedPost));
    }

    /**
     * With no post known, the id is null and the index -1, and no pinned flag is added.
     */
    public ImageMetadata() {
        add("post_id", null);
        add("video_index", String.valueOf(-1));
    }
}
