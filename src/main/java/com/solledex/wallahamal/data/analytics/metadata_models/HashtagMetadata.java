/*
 * Holds hashtag analytics in one of two shapes: an event triple of action, category and label, or
 * a screen entry with the tag and its post count.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class HashtagMetadata extends BaseMetadataModel {

    public HashtagMetadata(String action, String category, String label) {
        add("event_action", action);
        add("event_category", category);
        add("event_label", label);
    }

    public HashtagMetadata(String hashTag, int numberOfPost) {
        add("screen_label", hashTag);
        add("screen_number_of_posts", String.valueOf(numberOfPost));
    }
}
