/*
 * Pulls fields from a received push notification into analytics metadata with the "push" category.
 * Each field is added only when its source value is present, so the key set differs from one
 * notification to the next. The post id comes from the "postId" query parameter of the
 * notification's scheme URI, and the receive time is split into a date key and an hour key.
 */
package com.solledex.wallahamal.analytics.metadata_models;

import android.net.Uri;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.WallaNotification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushMetadata extends BaseMetadataModel {

    /**
     * Date and hour patterns; for example, a receive time at 14:05 gives "14" for the hour.
     */
    private final String DATE_FORMAT = "yyyyMMdd";
    private final String HOUR_FORMAT = "HH";

    // Get all interesting data from push Wrapper
    public PushMetadata(WallaNotification oneSignalNotification) {
        super();

        // abort early if params null
        if (oneSignalNotification == null)
            return;

        // Set event category
        add("event_category", "push");

        // Post Id
        if (oneSignalNotification.getScheme() != null) {
            Uri uri = Uri.parse(oneSignalNotification.getScheme());

            if (uri != null) {
                // getQueryParameter returns null when postId is absent, and String.valueOf then
                // stores the text "null" instead of skipping the key.
                String postId = uri.getQueryParameter("postId");
                add("push_post_id", String.valueOf(postId));
            }
        }

        // Media Id
        if (oneSignalNotification.getImageUrl() != null)
            add("push_media_id", String.valueOf(oneSignalNotification.getImageUrl()));

        // Push Content
        if (oneSignalNotification.getTitle() != null)
            add("push_content", oneSignalNotification.getTitle());

        // Hash Tag
        if (oneSignalNotification.getHashTags() != null)
            add("push_hashtag", oneSignalNotification.getHashTags());

        // Date
        if (oneSignalNotification.getTime() != 0) {
            // receive date
            add("push_receive_date", new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(oneSignalNotification.getTime())));
            // receive hour
            add("push_receive_hour", new SimpleDateFormat(HOUR_FORMAT, Locale.getDefault()).format(new Date(oneSignalNotification.getTime())));
        }
    }
}
