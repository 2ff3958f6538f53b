/*
 * Callbacks a post row uses to report an image tap, a network error or a hashtag tap to its owner.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.widget.ImageView;

import com.solledex.wallahamal.objects.HashTag;
import com.solledex.wallahamal.objects.Media;

import java.util.List;

public interface BasePostActionsListener {
        /**
         * Passes the whole media list together with the tapped item and its ImageView.
         */
        void onImageClicked(List<Media> medias, Media selectedMedia, String postId, boolean isHotPost, ImageView selectedImageView);

        void onNetworkError();

        void onHashTagClicked(HashTag hashTag, String postId, boolean isHotPost);
    }
