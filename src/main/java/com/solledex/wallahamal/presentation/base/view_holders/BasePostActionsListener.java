/*
 * Callbacks a post view holder sends back to its host: media taps with the tapped thumbnail,
 * hashtag taps with their source, and network failures.
 */
package com.solledex.wallahamal.presentation.base.view_holders;

import android.widget.ImageView;

import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;

import java.util.List;

public interface BasePostActionsListener {
    void onImageClicked(List<Media> mediaList, Media mainImage, String source, boolean isVideo, ImageView thumbnail);
    void onHashTagClicked(HashTag hashTag, String source, boolean isExternal);
    void onNetworkError();
}
