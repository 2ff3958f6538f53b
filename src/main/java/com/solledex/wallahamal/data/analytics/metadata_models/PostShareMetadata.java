/*
 * Records a share click for one post. It adds a fixed click action and share category, the
 * caller's channel value, such as one of the three constants, as the label, and then the post id
 * and pinned flag.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PostShareMetadata extends BaseMetadataModel {

    public static final String VALUE_POST_SHARE_WHATSAPP = "whatsapp";
    public static final String VALUE_POST_SHARE_FACEBOOK = "facebook";
    public static final String VALUE_POST_SHARE_SHARE_MENU = "share_menu";

    public PostShareMetadata(String value, String postId, boolean isPinnedPost) {
        add("event_action", "click");
        add("event_category", "share");
        add("event_label", value);
        add("post_id", postId);
        add("pinned_post", String.valueOf(isPinnedPost));
    }
}
