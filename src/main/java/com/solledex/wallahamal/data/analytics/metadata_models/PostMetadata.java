/*
 * Flattens a Post into analytics entries: id, trimmed content, publication date and hour,
 * hashtags, writer, media counts, a derived post type, location, page type and poll state. Both
 * constructors feed one initialiser, and the shorter one passes an empty label, which the
 * initialiser treats as no label. Here pinned_post is always "false", while the poll branch
 * reports the post's own pinned flag as pinned_poll.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.Post;
import com.solledex.wallahamal.objects.PostLocation;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class PostMetadata extends BaseMetadataModel {

    /**
     * Type strings that are compared against each Media's type. The first four also serve as
     * post_type values, and text and mixed cover the no-media and several-types cases.
     */
    private static final String VALUE_POST_TYPE_IMAGE = "image";
    private static final String VALUE_POST_TYPE_VIDEO = "video";
    private static final String VALUE_POST_TYPE_EMBED = "embed";
    private static final String VALUE_POST_TYPE_AUDIO = "audio";
    private static final String VALUE_POST_TYPE_TEXT_ONLY = "text";
    private static final String VALUE_POST_TYPE_MIXED = "mixed";
    private static final String VALUE_POST_PAGE_REGULAR_TYPE = "regular";
    private static final String VALUE_POST_PAGE_EXTERNAL_TYPE = "external";
    private static final String VALUE_POLL_STATUS_OPEN = "open";
    private static final String VALUE_POLL_STATUS_CLOSED = "closed";

    public PostMetadata(Post post, boolean isExternal) {
        initPostMetadata(post, isExternal, "");
    }

    public PostMetadata(Post post, boolean isExternal, String label) {
        initPostMetadata(post, isExternal, label);
    }

    private void initPostMetadata(Post post, boolean isExternal, String label) {
        add("post_id", post.getKey());

        // Only the first 40 characters of the content are reported
        add("post_content", post.getContent().length() >= 40 ? post.getContent().substring(0, 40) : post.getContent());

        // Date reads the timestamp as epoch milliseconds, and both patterns format it in the
        // default locale and time zone.
        Date postDate = new Date(post.getTimestamp());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        add("post_publication_date", simpleDateFormat.format(postDate));

        // HH is a 24-hour clock, so 09:30 and 21:30 report as distinct hours.
        simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        add("post_publication_hour", simpleDateFormat.format(postDate));

        // Display names are joined with a comma and space in the map's iteration order. A null
        // hashtag map throws here.
        add("hashtag_name", buildHashtagsNames(post.getHashtags().values()));
        add("writer_name", post.getWriter().getName());
        add("writer_id", post.getWriter().getUid());

        // The TreeMap keeps types sorted and counted, so the post type can be chosen from the
        // number of distinct types. For example, media of types image, image and video give
        // {image=2, video=1}, which reports number_of_images 2, number_of_videos 1 and post_type
        // mixed.
        TreeMap<String, Integer> mediaMap = new TreeMap<>();
        // A null media list and an empty one are both treated as no media, which reports a text
        // post with zero counts.
        boolean hasMedia = post.getMedia() != null && !post.getMedia().isEmpty();

        if (hasMedia) {
            for (Media media : post.getMedia()) {
                String mediaType = media.getType();
                int count = mediaMap.containsKey(mediaType) ? mediaMap.get(mediaType) : 0;
                mediaMap.put(mediaType, count + 1);
            }
        }

        // A type that is missing from the map reports 0 instead of null.
        add("number_of_images", String.valueOf(mediaMap.containsKey(VALUE_POST_TYPE_IMAGE) ? mediaMap.get(VALUE_POST_TYPE_IMAGE) : 0));
        add("number_of_videos", String.valueOf(mediaMap.containsKey(VALUE_POST_TYPE_VIDEO) ? mediaMap.get(VALUE_POST_TYPE_VIDEO) : 0));

        if (!hasMedia) {
            add("post_type", VALUE_POST_TYPE_TEXT_ONLY);
        } else if (mediaMap.size() == 1) {
            String firstKey = mediaMap.firstKey();
            switch (firstKey) {
                case VALUE_POST_TYPE_IMAGE:
                    add("post_type", VALUE_POST_TYPE_IMAGE);
                    break;
                case VALUE_POST_TYPE_VIDEO:
                    add("post_type", VALUE_POST_TYPE_VIDEO);
                    break;
                case VALUE_POST_TYPE_EMBED:
                    add("post_type", VALUE_POST_TYPE_EMBED);
                    break;
                case VALUE_POST_TYPE_AUDIO:
                    add("post_type", VALUE_POST_TYPE_AUDIO);
                    break;
                default:
                    add("post_type", firstKey);
                    break;
            }
        } else {
            add("post_type", VALUE_POST_TYPE_MIXED);
        }

        PostLocation location = post.getLocation();
        // Only the presence of a location is reported, as "true" or "false".
        add("location_added", String.valueOf(location != null ? "true" : "false"));
        add("post_page_type", isExternal ? VALUE_POST_PAGE_EXTERNAL_TYPE : VALUE_POST_PAGE_REGULAR_TYPE);
        add("pinned_post", "false");

        // A null or empty label adds no event_label entry.
        if (label != null && !label.isEmpty())
            add("event_label", label);

        // Poll entries appear only when the post has a poll. Status and the voted flag also need
        // poll data, while pinned_poll needs only the poll.
        if (post.getPoll() != null) {
            if (post.getPoll().getData() != null) {
                if (post.getPoll().getData().checkIfPollEnded()) {
                    add("poll_status", VALUE_POLL_STATUS_CLOSED);
                } else {
                    add("poll_status", VALUE_POLL_STATUS_OPEN);
                }

                add("user_voted_poll", post.getPoll().getData().isUserAnsweredPoll() ? "true" : "false");
            }

            add("pinned_poll", !post.isPinnedPost() ? "false" : "true");
        }
    }

    /**
     * The separator goes before every name except the first, so tags shown as "news" and "sport"
     * give "news, sport". No hashtags give an empty string.
     */
    private String buildHashtagsNames(Collection<HashTag> hashtags) {
        StringBuilder hashtagDisplayList = new StringBuilder();
        for (HashTag hashTag : hashtags) {
            if (hashtagDisplayList.length() != 0) {
                hashtagDisplayList.append(", ");
            }

            hashtagDisplayList.append(hashTag.getDisplayName());
        }

        return hashtagDisplayList.toString();
    }

}
