/*
 * Records a click in a post's actions menu under a fixed category, with the caller's label, such
 * as one of the four constants, as the event label.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PostDropdownMenuMetadata extends BaseMetadataModel {

    public static final String VALUE_BLOCK_WRITER = "block_writer";
    public static final String VALUE_REPORT_ABUSIVE_POST = "report_abusive_post";
    /**
     * These two values match the strings in the abusive content toggle metadata, so both events
     * report the same label text.
     */
    public static final String VALUE_BLOCK_ABUSIVE_CONTENT = "block_abusive_content";
    public static final String VALUE_ALLOW_ALL_CONTENT = "allow_all_content";

    public PostDropdownMenuMetadata(String labelValue) {
        add("event_action", "click");
        add("event_category", "post_actions_menu");
        add("event_label", labelValue);
    }
}
