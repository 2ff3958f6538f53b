/*
 * Builds metadata for the push permission prompt: the category is always "push_prompt_message",
 * and the caller supplies the action and prompt type.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class NotificationPromptMetadata extends BaseMetadataModel {

    // Values
    public static final String VALUE_USER_TYPE_WRITER = "writer";
    public static final String VALUE_USER_TYPE_READER = "reader";

    public NotificationPromptMetadata(String eventAction, String notificationPromptType) {
        super();

        // Prompt Metadata
        add("event_action", eventAction);
        add("event_category", "push_prompt_message");
        add("event_label", notificationPromptType);
    }

}
