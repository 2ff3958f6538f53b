/*
 * Flattens a StickyPost into the same analytics keys as regular posts: id, a name trimmed to 40
 * characters, publication date and hour, hashtags, writer, media counts, a derived post type and
 * the page type. It prefers the title over the content, skips a missing writer or name, adds no
 * location or poll entries, and always marks pinned_post "true". Both constructors share one
 * initialiser, and the shorter one passes an empty label.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.objects.StickyPost;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;
import java.util.TreeMap;

public class StickyPostMetadata extends BaseMetadataModel {


    /**
     * Type strings that are matched against each Media's type. Text and mixed cover the no-media
     * and several-types cases.
     */
    private static final String VALUE_POST_TYPE_IMAGE = "image";
    private static final String VALUE_POST_TYPE_VIDEO = "video";
    private static final String VALUE_POST_TYPE_EMBED = "embed";
    private static final String VALUE_POST_TYPE_AUDIO = "audio";
    private static final String VALUE_POST_TYPE_TEXT_ONLY = "text";
    private static final String VALUE_POST_TYPE_MIXED = "mixed";
    private static final String VALUE_POST_PAGE_REGULAR_TYPE = "regular";
    private static final String VALUE_POST_PAGE_EXTERNAL_TYPE = "external";

    public StickyPostMetadata(StickyPost stickyPost, boolean isExternal) {
        initStickyPostMetadata(stickyPost, isExternal, "");
    }

    public StickyPostMetadata(StickyPost stickyPost, boolean isExternal, String label) {
        initStickyPostMetadata(stickyPost, isExternal, label);
    }

    private void initStickyPostMetadata(StickyPost stickyPost, boolean isExternal, String label) {
        add("post_id", stickyPost.getKey());

        // Title if present, otherwise content; only the first 40 characters are reported
        String stickyPostName = (stickyPost.getTitle() != null && !stickyPost.getTitle().isEmpty()) ? stickyPost.getTitle() : stickyPost.getContent();
        // When the title is null or empty and the content is also null, no post_content entry is
        // added. A 50-character title, for example, keeps only its first 40 characters.
        if (stickyPostName != null)
            add("post_content", stickyPostName.length() >= 40 ? stickyPostName.substring(0, 40) : stickyPostName);


        // Date reads the timestamp as epoch milliseconds, and formatting uses the default locale
        // and time zone.
        Date postDate = new Date(stickyPost.getTimestamp());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        add("post_publication_date", simpleDateFormat.format(postDate));

        // The hour is reported on the 24-hour clock, so 09:30 and 21:30 stay distinct.
        simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        add("post_publication_hour", simpleDateFormat.format(postDate));

        // Display names are joined with a comma and space. The hashtag map must not be null, or
        // this line throws.
        add("hashtag_name", buildHashtagsNames(stickyPost.getHashtags().values()));

        // Writer name and id are skipped together when there is no writer.
        if (stickyPost.getWriter() != null) {
            add("writer_name", stickyPost.getWriter().getName());
            add("writer_id", stickyPost.getWriter().getUid());
        }

        // Sorted counts per type. For example, one embed and two image items give {embed=1,
        // image=2}, so number_of_images is 2, number_of_videos is 0 and post_type is mixed.
        TreeMap<String, Integer> mediaMap = new TreeMap<>();
        // A null or empty media list is reported as text, with zero images and zero videos.
        boolean hasMedia = stickyPost.getMedia() != null && !stickyPost.getMedia().isEmpty();

        if (hasMedia) {
            for (Media media : stickyPost.getMedia()) {
                String mediaType = media.getType();
                int count = mediaMap.containsKey(mediaType) ? mediaMap.get(mediaType) : 0;
                mediaMap.put(mediaType, count + 1);
            }
        }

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

        add("post_page_type", isExternal ? VALUE_POST_PAGE_EXTERNAL_TYPE : VALUE_POST_PAGE_REGULAR_TYPE);
        // Sticky posts are always reported as pinned, whatever the page type.
        add("pinned_post", "true");

        // A null or empty label, such as the one the two-argument constructor passes, adds no
        // event_label entry.
        if (label != null && !label.isEmpty())
            add("event_label", label);

    }

    /**
     * Adds the separator before every name but the first, in iteration order. No hashtags give an
     * empty string.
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
