/*
 * Builds click metadata for the post actions menu, with a fixed action and category and a label
 * taken from the four constants below.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PostDropdownMenuMetadata extends BaseMetadataModel {

    // Event Label
    public static final String VALUE_BLOCK_ABUSIVE_CONTENT = "block_abusive_content";
    public static final String VALUE_ALLOW_ALL_CONTENT = "allow_all_content";
    public static final String VALUE_REPORT_ABUSIVE_POST = "report_abusive_post";
    public static final String VALUE_BLOCK_WRITER = "block_writer";

    public PostDropdownMenuMetadata(String eventLabel) {
        super();

        add("event_action", "click");
        add("event_category", "post_actions_menu");
        add("event_label", eventLabel);
    }
}
