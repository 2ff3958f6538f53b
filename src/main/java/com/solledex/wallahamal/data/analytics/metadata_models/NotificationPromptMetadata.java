/*
 * Reports a response to the push prompt: the caller's action string, a fixed prompt category, and
 * a user type such as the writer or reader constant.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class NotificationPromptMetadata extends BaseMetadataModel {

    public static final String VALUE_USER_TYPE_WRITER = "writer";
    public static final String VALUE_USER_TYPE_READER = "reader";

    public NotificationPromptMetadata(String promptAction, String userType) {
        add("event_action", promptAction);
        add("event_category", "push_prompt_message");
        add("event_label", userType);
    }
}
