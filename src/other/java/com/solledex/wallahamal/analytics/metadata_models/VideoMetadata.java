/*
 * Builds video playback metadata: the post id, the video length formatted by DateAndTimeUtil, the
 * position in the feed, and the pinned flag.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.core.utils.DateAndTimeUtil;

public class VideoMetadata extends BaseMetadataModel {

    /**
     * The name argument is stored as post_id, and length is passed to a milliseconds conversion,
     * so the caller must supply it in milliseconds.
     */
    public VideoMetadata(String name, int length, int position, boolean isPinned) {
        super();

        add("post_id", name);
        add("video_length", DateAndTimeUtil.Companion.convertMilliSecondsToTime(length));
        add("video_index", String.valueOf(position));
        add("pinned_post", String.valueOf(isPinned));
    }

    /**
     * Same four keys as the other constructor, plus an event label; the steps are repeated instead
     * of chained with this(...), so a change to one constructor has to be made in the other as
     * well.
     */
    public VideoMetadata(String name, int length, int position, boolean isPinned, String eventLabel) {
        super();

        add("post_id", name);
        add("video_length", DateAndTimeUtil.Companion.convertMilliSecondsToTime(length));
        add("video_index", String.valueOf(position));
        add("pinned_post", String.valueOf(isPinned));
        add("event_label", eventLabel);
    }
}
