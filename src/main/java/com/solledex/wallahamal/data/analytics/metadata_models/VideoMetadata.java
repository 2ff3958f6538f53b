/*
 * Records a video view: the post id, a length converted by the shared date-time utility, and the
 * index and pinned flag as text. The second constructor adds the same four entries and then the
 * caller's label.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.utils.DateAndTimeUtil;

public class VideoMetadata extends BaseMetadataModel {

    public VideoMetadata(String postId, int videoLength, int index, boolean isPinnedPost) {
        add("post_id", postId);
        add("video_length", DateAndTimeUtil.Companion.convertMilliSecondsToTime(videoLength));
        add("video_index", String.valueOf(index));
        add("pinned_post", String.valueOf(isPinnedPost));
    }

    public VideoMetadata(String postId, int videoLength, int index, boolean isPinnedPost, String label) {
        add("post_id", postId);
        add("video_length", DateAndTimeUtil.Companion.convertMilliSecondsToTime(videoLength));
        add("video_index", String.valueOf(index));
        add("pinned_post", String.valueOf(isPinnedPost));
        // The label is added without a null or empty check, unlike in the post metadata classes.
        add("event_label", label);
    }
}
