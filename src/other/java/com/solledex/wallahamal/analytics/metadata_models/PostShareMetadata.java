/*
 * Builds click metadata for sharing a post: the share method becomes the label, and the post id
 * and pinned flag are added with it.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;

public class PostShareMetadata extends BaseMetadataModel {

    /**
     * Share method values for the constructor's shareMethod argument.
     */
    public static final String VALUE_POST_SHARE_SHARE_MENU = "share_menu";
    public static final String VALUE_POST_SHARE_FACEBOOK = "facebook";
    public static final String VALUE_POST_SHARE_WHATSAPP = "whatsapp";

    public PostShareMetadata(String shareMethod, String postId, boolean isPinned) {
        super();

        add("event_action", "click");
        add("event_category", "share");
        add("event_label", shareMethod);
        add("post_id", postId);
        add("pinned_post", String.valueOf(isPinned));
    }


}
