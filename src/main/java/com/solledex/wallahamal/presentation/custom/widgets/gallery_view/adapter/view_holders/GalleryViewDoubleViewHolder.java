/*
 * Binds a row of two Media tiles. When the full list holds more than GalleryViewAdapter.MAX_ITEMS
 * items, the second tile becomes a "more" tile with a "+N" label. bind sets hasMore first, because
 * the second tile's init, its click behaviour and the label all depend on it. Each tile gets a
 * throttled click subscription, added to the inherited compositeDisposable, and a Glide thumbnail
 * load that is blurred for media flagged as violent.
 */
package com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter.view_holders;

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
import com.solledex.wallahamal.presentation.base.view_holders.BaseRxViewHolder;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.GalleryView;
import com.solledex.wallahamal.presentation.custom.widgets.gallery_view.adapter.GalleryViewAdapter;
import com.solledex.wallahamal.presentation.custom.widgets.post.gallery_custom_photo.PostGalleryCustomPhoto;

import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GalleryViewDoubleViewHolder extends BaseRxViewHolder {

    private final PostGalleryCustomPhoto postGalleryCustomPhoto1;
    private final PostGalleryCustomPhoto postGalleryCustomPhoto2;
    private final TextView plusTxtVw;

    /**
     * Recomputed on every bind, so a recycled holder does not keep state from an earlier list.
     */
    private boolean hasMore;

    private GalleryView.OnClickListener clickListener;

    public GalleryViewDoubleViewHolder(View itemView) {
        super(itemView);

        postGalleryCustomPhoto1 = itemView.findViewById(R.id.postGalleryCustomPhoto1);
        postGalleryCustomPhoto2 = itemView.findViewById(R.id.postGalleryCustomPhoto2);
        plusTxtVw = itemView.findViewById(R.id.plusTxtVw);
    }

    /**
     * size is the full list size, not the two items shown, and it drives only the "more" state and
     * the label.
     */
    public void bind(final Media media1, final Media media2, int size, GalleryView.OnClickListener clickListener) {
        this.clickListener = clickListener;

        initHasMore(size);

        postGalleryCustomPhoto1.init(2, media1, false);
        postGalleryCustomPhoto2.init(2, media2, hasMore);

        handleImage(media1, postGalleryCustomPhoto1.getImage(), false);
        handleImage(media2, postGalleryCustomPhoto2.getImage(), hasMore);
        handleText(size);
    }

    private void initHasMore(int size) {
        // With MAX_ITEMS = 3, a list of 4 or more items sets hasMore, and 3 or fewer clear it.
        if(size > GalleryViewAdapter.MAX_ITEMS) {
            hasMore = true;
        }
        else {
            hasMore = false;
        }
    }

    private void handleImage(final Media media, ImageView imgVw, boolean more) {
        // Media without a src gets no click subscription and no thumbnail load from this holder.
        if (media.getSrc() == null) return;

        // throttleFirst passes the first click and drops further clicks for 500 ms, so a quick
        // double tap fires one callback.
        compositeDisposable.add(RxView.clicks(imgVw).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(e -> {
            if(clickListener != null) {
                // On the more tile the media type is ignored and only onMoreClick fires. Types
                // other than "image" or "video" fire nothing.
                if(more) {
                    clickListener.onMoreClick();
                }
                else {
                    if(media.getType().equals("image")) {
                        clickListener.onImageClick(media, imgVw);
                    }
                    else if(media.getType().equals("video")) {
                        clickListener.onVideoClick(media);
                    }
                }
            }
        }, e -> {
            // Errors in the click stream are sent to Crashlytics with the holder name and message.
            FirebaseCrashlytics.getInstance().recordException(new Exception("GalleryViewDoubleViewHolder handleImage error" + e.getMessage()));
        }));

        RequestOptions options = new RequestOptions().placeholder(R.drawable.place_holder_icon);

        // Violent media loads the same thumbnail with the same placeholder, plus a blur
        // transformation.
        if (media.getViolence()) {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(options)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10))).into(imgVw);
        } else {
            Glide.with(itemView.getContext()).load(media.getThumbnail()).apply(options).into(imgVw);
        }

        // setClipToOutline exists only from API 21, so older devices skip the clipping.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            imgVw.setClipToOutline(true);
        }
    }

    private void handleText(int size) {
        if(hasMore) {
            // For example, 5 items give 5 - 3 + 1, so the label reads "+3".
            int remaining = size - GalleryViewAdapter.MAX_ITEMS + 1;
            String postText = "+" + remaining;
            plusTxtVw.setText(postText);
            plusTxtVw.setVisibility(View.VISIBLE);
        }
        else {
            // Hidden explicitly because a recycled holder may still show the label from an earlier
            // bind.
            plusTxtVw.setVisibility(View.GONE);
        }
    }
}
