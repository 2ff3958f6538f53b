/*
 * Extracts analytics fields from a received push notification. Each optional field is added only
 * when it is present, and a null notification adds nothing, not even the category.
 */
package com.solledex.wallahamal.data.analytics.metadata_models;

import android.net.Uri;

import com.solledex.core.analytics.entities.BaseMetadataModel;
import com.solledex.wallahamal.objects.WallaNotification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PushMetadata extends BaseMetadataModel {

    /**
     * The receive date is written as year, month and day digits, and the hour on the 24-hour
     * clock, both in the default time zone.
     */
    private final String DATE_FORMAT = "yyyyMMdd";
    private final String HOUR_FORMAT = "HH";

    public PushMetadata(WallaNotification notification) {
        if (notification == null)
            return;

        add("event_category", "push");
        if (notification.getScheme() != null) {
            Uri uri = Uri.parse(notification.getScheme());
            if (uri != null) {
                // The post id comes from the postId query parameter of the scheme URI. When that
                // parameter is absent, String.valueOf turns the null into the text "null".
                add("push_post_id", String.valueOf(uri.getQueryParameter("postId")));
            }
        }
        if (notification.getImageUrl() != null)
            add("push_media_id", String.valueOf(notification.getImageUrl()));
        if (notification.getTitle() != null)
            add("push_content", notification.getTitle());
        if (notification.getHashTags() != null)
            add("push_hashtag", notification.getHashTags());

        // A time of zero counts as unset, so neither date nor hour is added. Any other value is
        // read as epoch milliseconds.
        if (notification.getTime() != 0) {
            add("push_receive_date", new SimpleDateFormat(DATE_FORMAT, Locale.getDefault()).format(new Date(notification.getTime())));
            add("push_receive_hour", new SimpleDateFormat(HOUR_FORMAT, Locale.getDefault()).format(new Date(notification.getTime())));
        }
    }
}
