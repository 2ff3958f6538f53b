/*
 * Shows a pinned post's media thumbnail, loaded with Glide, with a play overlay for videos and a
 * heavy blur for media flagged as violent. The constructors inflate nothing. init must run once,
 * with a mode and a Media, before image or getImage are used: it inflates the layout into this
 * view, binds both image views, stores the mode, loads the thumbnail and sets the content
 * description from the media.
 */
package com.solledex.wallahamal.presentation.custom.widgets.sticky_post;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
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

    // ===========================================================
    // Constants
    // ===========================================================

    public static final int MODE_VIDEO = 0;
    public static final int MODE_IMAGE = 1;

    // ===========================================================
    // Fields
    // ===========================================================

    private int mode = MODE_IMAGE;

    /**
     * Stays null until init binds it, so getImage returns null if called before init.
     */
    @BindView(R.id.violence_photo)
    public ImageView image;

    @BindView(R.id.play_video)
    ImageView playBtn;

    // ===========================================================
    // Constructors
    // ===========================================================

    public StickyPostCustomPhoto(Context context) {
        super(context);
    }

    public StickyPostCustomPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyPostCustomPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ===========================================================
    // Getters & Setters
    // ===========================================================

    public ImageView getImage() {
        return image;
    }

    // ===========================================================
    // Public Methods
    // ===========================================================

    public void init(int mode, Media media) {
        // inflate attaches the layout's children to this view, and ButterKnife then binds from
        // that root, so a second init call would add a second copy of the layout.
        ButterKnife.bind(this, inflate(getContext(), R.layout.posts_list_pinned_media_item, this));
        this.mode = mode;
        // The mode has to be stored first, because controlViolenceContent reads it to decide on
        // the play button.
        controlViolenceContent(media);
        setMediaAccessibility(media.description);
    }

    // ===========================================================
    // Private Methods
    // ===========================================================

    private void setMediaAccessibility(String description) {
        setContentDescription(description);
    }

    // Shows the play button for videos and blurs the thumbnail of violent media
    private void controlViolenceContent(Media media) {
        // Only MODE_VIDEO shows the play button; MODE_IMAGE and any unknown value hide it with
        // GONE.
        if (mode == StickyPostCustomPhoto.MODE_VIDEO)
            playBtn.setVisibility(View.VISIBLE);
        else
            playBtn.setVisibility(View.GONE);

        if (media.getViolence()){
            // BlurTransformation gets radius 20 and sampling 10. This branch sets no placeholder
            // and no dontAnimate, unlike the normal branch.
            Glide.with(image.getContext()).load(media.getThumbnail())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10)))
                    .into(image);
        }else {

            // The placeholder drawable shows while the thumbnail loads, and dontAnimate turns off
            // Glide's transition when it arrives.
            RequestOptions req = new RequestOptions()
                    .placeholder(R.drawable.sticky_post_place_holder).dontAnimate();

            Glide.with(image.getContext()).load(media.getThumbnail())
                    .apply(req)
                    .into(image);
        }

    }

}
