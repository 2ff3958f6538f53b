/*
 * Shows a pinned post's media thumbnail, with a play icon for video and a blur for media marked
 * violent. The constructors inflate nothing. init inflates the layout, binds the image and play
 * views, loads the thumbnail and sets the content description, so it must run before the views are
 * used.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class StickyPostCustomPhoto extends RelativeLayout {


    @BindView(R.id.violence_photo)
    public ImageView image;

    @BindView(R.id.play_video)
    ImageView playBtn;

    /**
     * Decides whether the play icon shows; 0 is video and 1 is image.
     */
    private int mode = MODE_IMAGE;

    public static final int MODE_IMAGE = 1;
    public static final int MODE_VIDEO = 0;

    public StickyPostCustomPhoto(Context context) {
        super(context);
    }

    public StickyPostCustomPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyPostCustomPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ImageView getImage() {
        return image;
    }

    public void init(int mode, Media media) {
        ButterKnife.bind(this, inflate(getContext(), R.layout.posts_list_pinned_media_item, this));
        this.mode = mode;
        controlViolenceContent(media);
        setMediaAccessibility(media.description);
    }

    private void setMediaAccessibility(String description) {
        setContentDescription(description);
    }

    private void controlViolenceContent(Media media) {
        if (mode == MODE_VIDEO) {
            // Only MODE_VIDEO shows the play icon; any other value, not just MODE_IMAGE, hides it.
            playBtn.setVisibility(VISIBLE);
        } else {
            playBtn.setVisibility(GONE);
        }

        if (media.getViolence()) {
            // Violent media are loaded with a Glide blur of radius 20 and sampling 10, and with no
            // placeholder.
            Glide.with(image.getContext())
                    .load(media.getThumbnail())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10))).into(image);
        } else {
            // Other media show a placeholder while loading and appear without Glide's default
            // crossfade.
            RequestOptions glideOptions = new RequestOptions()
                    .placeholder(R.drawable.sticky_post_place_holder)
                    .dontAnimate();

            Glide.with(image.getContext())
                    .load(media.getThumbnail())
                    .apply(glideOptions)
                    .into(image)
            ;
        }
    }
}
