/*
 * Builds image analytics: the post id, the image position under the "video_index" key, and the
 * pinned flag.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class ImageMetadata extends BaseMetadataModel {
    public ImageMetadata(String postId, int position, boolean isPinned) {
        super();

        add("post_id", postId);
        add("video_index", String.valueOf(position));
        add("pinned_post", String.valueOf(isPinned));
    }

    /**
     * Placeholder variant with no post: post_id is null, the index is "-1", and pinned_post is not
     * added.
     */
    public ImageMetadata() {
        super();

        add("post_id", null);
        add("video_index", String.valueOf(-1));
    }
}
