package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.StickyPost;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Like PostMetadata, but for sticky posts. Writer and content may be missing, there are no
 * location or poll keys, and pinned_post is always "true".
 */
public class StickyPostMetadata extends BaseMetadataModel {

    // post type value
    private static final String VALUE_POST_TYPE_IMAGE = "image";
    private static final String VALUE_POST_TYPE_AUDIO = "audio";
    private static final String VALUE_POST_TYPE_VIDEO = "video";
    private static final String VALUE_POST_TYPE_EMBED = "embed";
    private static final String VALUE_POST_TYPE_TEXT_ONLY = "text";
    private static final String VALUE_POST_TYPE_MIXED = "mixed";

    // post page type
    private static final String VALUE_POST_PAGE_REGULAR_TYPE = "regular";
    private static final String VALUE_POST_PAGE_EXTERNAL_TYPE = "external";

    public StickyPostMetadata(StickyPost stickyPost, boolean isExternalPostPage) {
        super();

        initStickyPostMetadata(stickyPost, isExternalPostPage, "");
    }

    public StickyPostMetadata(StickyPost stickyPost, boolean isExternalPostPage, String eventLabel) {
        super();

        initStickyPostMetadata(stickyPost, isExternalPostPage, eventLabel);
    }

    private void initStickyPostMetadata(StickyPost stickyPost, boolean isExternalPostPage, String eventLabel) {

        /////////////////// Sticky Post Details /////////////////////
        // post id
        add("post_id", stickyPost.getKey());

        // post content - up to 40 characters
        String stickyStringContent;
        // A non-empty title takes precedence over the content as the source of post_content.
        if (stickyPost.getTitle() != null && !stickyPost.getTitle().isEmpty())
            stickyStringContent = stickyPost.getTitle();
        else
            stickyStringContent = stickyPost.getContent();

        // When both title and content are null, the post_content key is left out. Otherwise at
        // most 40 characters are kept.
        if (stickyStringContent != null)
            add("post_content", stickyStringContent.length() >= 40 ? stickyStringContent.substring(0, 40) : stickyStringContent);

        // post publish date + publication hour
        add("post_publication_date", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(stickyPost.getTimestamp())));
        add("post_publication_hour", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(stickyPost.getTimestamp())));

        // hash tag name
        add("hashtag_name", buildHashtagsNames(stickyPost.getHashtags().values()));

        // Without a writer, both writer keys are omitted.
        if (stickyPost.getWriter() != null) {
            // writer name + writer id
            add("writer_name", stickyPost.getWriter().getName());
            add("writer_id", stickyPost.getWriter().getUid());
        }



        /////////////////// Media /////////////////////
        // Number of videos + images + Post Type
        TreeMap<String, Integer> postMediaCount = new TreeMap<>();

        boolean atLeastOneMedia = stickyPost.getMedia() != null && !stickyPost.getMedia().isEmpty();
        String postType = VALUE_POST_TYPE_TEXT_ONLY;

        if (atLeastOneMedia) {
            // Counts media per type; a null type makes the TreeMap throw. For example, one embed
            // and one audio give post_type "mixed".
            for (Media media : stickyPost.getMedia()) {
                String key = media.getType();

                int count = 1;
                if (postMediaCount.containsKey(key)) {
                    Integer existsCount = postMediaCount.get(key);
                    count = existsCount + 1;
                }

                postMediaCount.put(key, count);
            }
        }

        add("number_of_images", String.valueOf(postMediaCount.containsKey("image") ? postMediaCount.get("image") : 0));
        add("number_of_videos", String.valueOf(postMediaCount.containsKey("video") ? postMediaCount.get("video") : 0));

        if (!atLeastOneMedia) {
            postType = VALUE_POST_TYPE_TEXT_ONLY;
        } else if (postMediaCount.size() == 1) {
            // Only one distinct type exists here. Known types map to their constants; any other
            // type is sent as its raw string.
            String onlyTypeMediaKey = postMediaCount.firstKey();

            switch (onlyTypeMediaKey) {
                case "image":
                    postType = VALUE_POST_TYPE_IMAGE;
                    break;
                case "video":
                    postType = VALUE_POST_TYPE_VIDEO;
                    break;
                case "embed":
                    postType = VALUE_POST_TYPE_EMBED;
                    break;
                case "audio":
                    postType = VALUE_POST_TYPE_AUDIO;
                    break;
                default:
                    postType = onlyTypeMediaKey;
            }
        } else {
            postType = VALUE_POST_TYPE_MIXED;
        }

        add("post_type", postType);

        add("post_page_type", isExternalPostPage ? VALUE_POST_PAGE_EXTERNAL_TYPE : VALUE_POST_PAGE_REGULAR_TYPE);
        add("pinned_post", "true");
        // The label is added only when non-empty, matching PostMetadata.
        if (eventLabel != null && !eventLabel.isEmpty())
            add("event_label", eventLabel);
    }

    private String buildHashtagsNames(Collection<HashTag> hashtagListProvider) {
        StringBuilder builder = new StringBuilder();
        for (HashTag hashtag : hashtagListProvider) {

            if (builder.length() != 0) {
                builder.append(", ");
            }

            builder.append(hashtag.getDisplayName());
        }

        return builder.toString();
    }
}
