/*
 * Records which bottom bar tab was selected, using the label constants below as tab names.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class MainBottomBarMetadata extends BaseMetadataModel {

    // views
    public static final String EVENT_LABEL_HOMEPAGE = "homepage";
    public static final String EVENT_LABEL_WEATHER = "weather";
    public static final String EVENT_LABEL_VIDEO_FEED = "video_feed";
    public static final String EVENT_LABEL_NEW_POST = "new_post";
    public static final String EVENT_LABEL_PROFILE_CONNECT = "profile_connect";
    public static final String EVENT_LABEL_PROFILE_ANONYMOUS = "profile_anonymous";

    /**
     * There is no explicit super() call here, unlike the sibling models, so Java runs the
     * no-argument parent constructor implicitly.
     */
    public MainBottomBarMetadata(String eventLabel) {
        // Bottom bar select tab metadata
        if (eventLabel != null) {
            add("event_label", eventLabel);
        }
    }
}
