/*
 * Labels a bottom-bar tap with one of the public label constants or with any other string the
 * caller passes.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class MainBottomBarMetadata extends BaseMetadataModel {


    public static final String EVENT_LABEL_HOMEPAGE = "homepage";
    public static final String EVENT_LABEL_PROFILE_ANONYMOUS = "profile_anonymous";
    public static final String EVENT_LABEL_PROFILE_CONNECT = "profile_connect";
    public static final String EVENT_LABEL_NEW_POST = "new_post";
    public static final String EVENT_LABEL_VIDEO_FEED = "video_feed";
    public static final String EVENT_LABEL_WEATHER = "weather";

    /**
     * A null label adds no entry, so callers get no event_label key rather than one holding a null
     * value.
     */
    public MainBottomBarMetadata(String eventLabel) {
        if (eventLabel != null) {
            add("event_label", eventLabel);
        }
    }
}
