/*
 * Fills a gallery cell holding a single media item. bind passes 1 with the media to the photo
 * view, then handleImage wires a throttled click handler and loads the thumbnail with Glide.
 * Images route to onImageClick together with the image view, and videos route to onVideoClick. The
 * listener is read from a field at click time, so rebinding redirects earlier subscriptions.
 */
package com.solledex.wallahamal.ui.view_holders.gallery_view;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxbinding2.view.RxView;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;
import com.solledex.wallahamal.ui.custom.PostGalleryCustomPhoto;
import com.solledex.wallahamal.ui.custom.gallery_view.GalleryView;
import com.solledex.wallahamal.ui.view_holders.BaseRxViewHolder;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GalleryViewSingleViewHolder extends BaseRxViewHolder {

    private PostGalleryCustomPhoto postGalleryCustomPhoto;
    private GalleryView.OnClickListener clickListener;

    public GalleryViewSingleViewHolder(View view) {
        super(view);
        postGalleryCustomPhoto = view.findViewById(R.id.postGalleryCustomPhoto);
    }

    public void bind(final Media media, GalleryView.OnClickListener clickListener) {
        this.clickListener = clickListener;
        postGalleryCustomPhoto.init(1, media);
        handleImage(media);
    }

    private void handleImage(final Media media) {
        // No source means no click handling and no thumbnail load.
        if (media.getSrc() == null) {
            return;
        }
        final ImageView image = postGalleryCustomPhoto.getImage();

        // Only the first tap in each 500 ms window passes, e.g. taps at 0, 300 and 700 ms fire at
        // 0 and 700. Other media types do nothing, and stream errors are logged to Crashlytics.
        compositeDisposable.add(RxView.clicks(image)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    if (clickListener != null) {
                        if (media.getType().equals("image")) {
                            clickListener.onImageClick(media, image);
                        } else if (media.getType().equals("video")) {
                            clickListener.onVideoClick(media);
                        }
                    }
                 }, e -> FirebaseCrashlytics.getInstance().recordException(new Exception("GalleryViewSingleViewHolder handleImage error" + e.getMessage()))));

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.place_holder_icon);
        // Violent media is blurred with radius 20 and sampling 10; both paths show the placeholder
        // while loading.
        if (media.getViolence()) {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(requestOptions).apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10))).into(image);
        } else {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(requestOptions).into(image);
        }
        // Outline clipping is available only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image.setClipToOutline(true);
        }
    }


}
