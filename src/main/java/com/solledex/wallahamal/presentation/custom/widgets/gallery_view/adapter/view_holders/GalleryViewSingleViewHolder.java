/*
 * Binds one full-width Media tile. It initialises the custom photo widget, then subscribes a
 * throttled click stream that routes to onImageClick or onVideoClick by media type. It also loads
 * the thumbnail with Glide, blurred when the media is flagged as violent. Unlike the double
 * holder, it never raises onMoreClick.
 */
package com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter.view_holders;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.GalleryView;
import com.solledex.wallahamal.presentation.custom.widgets.post.gallery_custom_photo.PostGalleryCustomPhoto;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GalleryViewSingleViewHolder extends BaseRxViewHolder {

    private final PostGalleryCustomPhoto postGalleryCustomPhoto;

    private GalleryView.OnClickListener clickListener;

    public GalleryViewSingleViewHolder(View itemView) {
        super(itemView);

        postGalleryCustomPhoto = itemView.findViewById(R.id.postGalleryCustomPhoto);
    }

    /**
     * The listener is stored in a field, and the click lambda reads that field at click time, so a
     * rebind with a new listener takes effect.
     */
    public void bind(final Media media, GalleryView.OnClickListener clickListener) {
        this.clickListener = clickListener;

        postGalleryCustomPhoto.init(1, media, false);

        handleImage(media);
    }

    private void handleImage(final Media media) {
        // No src means no click subscription and no thumbnail load, although the init call in bind
        // has still run.
        if (media.getSrc() == null) return;

        ImageView imgVw = postGalleryCustomPhoto.getImage();

        // Clicks within 500 ms of an accepted one are dropped. Types other than "image" or "video"
        // trigger no callback.
        compositeDisposable.add(RxView.clicks(imgVw).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(e -> {
            if(clickListener != null) {
                if(media.getType().equals("image")) {
                    clickListener.onImageClick(media, imgVw);
                }
                else if(media.getType().equals("video")) {
                    clickListener.onVideoClick(media);
                }
            }
        }, e -> {
            // Click-stream errors are reported to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(new Exception("GalleryViewSingleViewHolder handleImage error" + e.getMessage()));
        }));

        RequestOptions options = new RequestOptions().placeholder(R.drawable.place_holder_icon);

        // Same placeholder either way, and violent media gets a blur transformation on top.
        if (media.getViolence()) {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(options)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10))).into(imgVw);
        } else {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(options).into(imgVw);
        }

        // setClipToOutline is available only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgVw.setClipToOutline(true);
        }
    }
}
