/*
 * Fills a gallery cell that shows two media thumbnails side by side. bind passes 2 with each media
 * to its photo view. For each media it then wires a throttled click handler and loads the
 * thumbnail with Glide, blurred when the media is flagged as violent. The plus label is always
 * hidden. Clicks go to the listener held in a field, read at click time, so a later bind redirects
 * subscriptions made earlier.
 */
package com.solledex.wallahamal.ui.view_holders.gallery_view;

import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

public class GalleryViewDoubleViewHolder extends BaseRxViewHolder {

    private PostGalleryCustomPhoto postGalleryCustomPhoto1, postGalleryCustomPhoto2;
    private TextView plusTxtVw;
    private GalleryView.OnClickListener clickListener;

    public GalleryViewDoubleViewHolder(View view) {
        super(view);
        postGalleryCustomPhoto1 = view.findViewById(R.id.postGalleryCustomPhoto1);
        postGalleryCustomPhoto2 = view.findViewById(R.id.postGalleryCustomPhoto2);
        plusTxtVw = view.findViewById(R.id.plusTxtVw);
    }

    public void bind(Media media1, Media media2, int size, GalleryView.OnClickListener clickListener) {
        this.clickListener = clickListener;
        postGalleryCustomPhoto1.init(2, media1);
        postGalleryCustomPhoto2.init(2, media2);
        handleImage(media1, postGalleryCustomPhoto1.getImage());
        handleImage(media2, postGalleryCustomPhoto2.getImage());
        handleText(size);
    }

    /**
     * Media with no source gets neither a click handler nor a thumbnail load.
     */
    private void handleImage(final Media media, final ImageView image) {
        if (media.getSrc() == null) {
            return;
        }
        // throttleFirst passes only the first click in each 500 ms window, e.g. taps at 0, 200 and
        // 600 ms trigger at 0 and 600. Types other than "image" and "video" are ignored, and
        // stream errors are reported to Crashlytics rather than thrown.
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
                }, e -> FirebaseCrashlytics.getInstance().recordException(new Exception("GalleryViewDoubleViewHolder handleImage error" + e.getMessage()))));

        RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.place_holder_icon);
        // Both branches show the placeholder while loading. Violent media also gets a
        // BlurTransformation with radius 20 and sampling 10.
        if (media.getViolence()) {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(requestOptions).apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10))).into(image);
        } else {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(requestOptions).into(image);
        }
        // setClipToOutline exists only from API 21, so older devices skip the outline clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            image.setClipToOutline(true);
        }
    }

    private void handleText(int position) {
        plusTxtVw.setVisibility(View.GONE);
    }

}
