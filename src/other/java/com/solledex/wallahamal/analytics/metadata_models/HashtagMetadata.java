/*
 * Holds hashtag analytics in one of two shapes: a click event made of action, category and label,
 * or screen data made of a post id string and a post count.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class HashtagMetadata extends BaseMetadataModel {

    public HashtagMetadata(String eventAction, String eventCategory, String eventLabel) {
        super();

        add("event_action", eventAction);
        add("event_category", eventCategory);
        add("event_label", eventLabel);
    }

    /**
     * Screen variant: postIds is stored unchanged as the label, and the count is stored as decimal
     * text, so 12 becomes "12".
     */
    public HashtagMetadata(String postIds, int postsNumber) {
        super();

        add("screen_label", postIds);
        add("screen_number_of_posts", String.valueOf(postsNumber));
    }
}
