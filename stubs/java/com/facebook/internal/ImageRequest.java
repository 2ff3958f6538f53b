// Stand-in for com.facebook.internal.ImageRequest (facebook-core): the Graph API picture address.
package com.facebook.internal;

import android.net.Uri;

/**
 * Builds a Graph API profile-picture Uri with height and width query parameters.
 */
public class ImageRequest {

    public static Uri getProfilePictureUri(String userId, int width, int height) {
        return Uri.parse("https://graph.facebook.com/" + userId + "/picture").buildUpon()
                .appendQueryParameter("height", String.valueOf(height))
                .appendQueryParameter("width", String.valueOf(width))
                .build();
    }
}
