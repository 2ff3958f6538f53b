package com.solledex.wallahamal.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

/**
 * Describes one post: content, writer, hashtags, media mix, page type and poll state. pinned_post
 * is always "false" here, while StickyPostMetadata always sends "true".
 */
public class PostMetadata extends BaseMetadataModel {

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

    // poll status
    private static final String VALUE_POLL_STATUS_OPEN = "open";
    private static final String VALUE_POLL_STATUS_CLOSED = "closed";

    public PostMetadata(Post post, boolean isExternalPostPage) {
        super();

        // Passing an empty label means no event_label key is added.
        initPostMetadata(post, isExternalPostPage, "");
    }

    public PostMetadata(Post post, boolean isExternalPostPage, String eventLabel) {
        super();

        initPostMetadata(post, isExternalPostPage, eventLabel);
    }

    /**
     * The post's content, hashtags map and writer are used without null checks, so all three must
     * be non-null.
     */
    private void initPostMetadata(Post post, boolean isExternalPostPage, String eventLabel) {



        /////////////////// Post Details /////////////////////
        // post id
        add("post_id", post.getKey());

        // post content - up to 40 characters
        add("post_content", post.getContent().length() >= 40 ? post.getContent().substring(0, 40) : post.getContent());

        // post publish date + publication hour
        add("post_publication_date", new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date(post.getTimestamp())));
        // Both values come from the same millisecond timestamp, formatted in the default locale
        // and time zone.
        add("post_publication_hour", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(post.getTimestamp())));

        // hashtag name
        add("hashtag_name", buildHashtagsNames(post.getHashtags().values()));

        // writer name + writer id
        add("writer_name", post.getWriter().getName());
        add("writer_id", post.getWriter().getUid());



        /////////////////// Media /////////////////////
        // Number of videos + images + Post Type
        TreeMap<String, Integer> postMediaCount = new TreeMap<>();
        // A null or empty media list counts as text only.
        boolean atLeastOneMedia = post.getMedia() != null && !post.getMedia().isEmpty();
        String postType = VALUE_POST_TYPE_TEXT_ONLY;

        if (atLeastOneMedia) {
            // Counts media per type string, e.g. two images and a video give {image=2, video=1}. A
            // null type makes the TreeMap throw.
            for (Media media : post.getMedia()) {
                String key = media.getType();

                int count = 1;
                if (postMediaCount.containsKey(key)) {
                    Integer existsCount = postMediaCount.get(key);
                    count = existsCount + 1;
                }

                postMediaCount.put(key, count);
            }
        }

        // Types that are absent are reported as "0".
        add("number_of_images", String.valueOf(postMediaCount.containsKey("image") ? postMediaCount.get("image") : 0));
        add("number_of_videos", String.valueOf(postMediaCount.containsKey("video") ? postMediaCount.get("video") : 0));

        if (!atLeastOneMedia) {
            postType = VALUE_POST_TYPE_TEXT_ONLY;
        } else if (postMediaCount.size() == 1) {
            // There is exactly one distinct type here, so firstKey is that type whatever the key
            // order.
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
                    // An unknown single type is reported as its raw type string.
                    postType = onlyTypeMediaKey;
            }
        } else {
            // Two or more distinct types, e.g. image plus video, count as mixed.
            postType = VALUE_POST_TYPE_MIXED;
        }

        add("post_type", postType);



        //////////////// Post Page Type ///////////////////
        // Location
        add("location_added", post.getLocation() != null ? "true" : "false");
        add("post_page_type", isExternalPostPage ? VALUE_POST_PAGE_EXTERNAL_TYPE : VALUE_POST_PAGE_REGULAR_TYPE);
        add("pinned_post", "false");
        // The label is added only when it is non-empty, so the two-argument constructor sends no
        // event_label.
        if (eventLabel != null && !eventLabel.isEmpty())
            add("event_label", eventLabel);



        /////////////// Poll ////////////////
        if (post.getPoll() != null) {
            // post poll status
            if ((post.getPoll().getData() != null) && post.getPoll().getData().checkIfPollEnded())
                add("poll_status", VALUE_POLL_STATUS_CLOSED);
            else
                add("poll_status", VALUE_POLL_STATUS_OPEN);

            // user voted poll
            add("user_voted_poll", post.getPoll().getData() != null && post.getPoll().getData().isUserAnsweredPoll() ? "true" : "false");

            // Pinned poll
            add("pinned_poll", !post.isPinnedPost() ? "false" :  "true");
        }
    }

    /**
     * Joins display names with ", ", e.g. "a, b". An empty collection gives an empty string. The
     * order follows the map's value iteration.
     */
    private String buildHashtagsNames(Collection<HashTag> hashtagListProvider) {
        StringBuilder builder = new StringBuilder();
        for(HashTag hashtag : hashtagListProvider) {

            if(builder.length() != 0) {
                builder.append(", ");
            }

            builder.append(hashtag.getDisplayName());
        }

        return builder.toString();
    }
}
