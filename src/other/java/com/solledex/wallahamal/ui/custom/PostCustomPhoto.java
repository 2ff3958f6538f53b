/*
 * Media tile for a post list: an image, a play button and duration label for video, and a notice
 * shown over violent content. The constructors only set image mode. init inflates the layout,
 * binds the views and then, from one Media item, sets the video controls, loads the thumbnail with
 * Glide, sizes the tile to the media's aspect ratio and sets the content description. The bound
 * fields stay null until init runs, so it must be called before getImage or any other use.
 */
package com.solledex.wallahamal.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PostCustomPhoto extends RelativeLayout {

    @BindView(R.id.violence_photo) public ImageView image;
    @BindView(R.id.violence_msg) RelativeLayout violenceMsg;
    @BindView(R.id.video_length) TextView videoLength;
    @BindView(R.id.play_video) ImageView playBtn;

    public static final int MODE_VIDEO = 0;
    public static final int MODE_IMAGE = 1;
    private static final int IMAGE_PADDING = 44;

    /**
     * Either MODE_VIDEO or MODE_IMAGE; any other value leaves the video controls as the layout
     * defines them.
     */
    private int mode;

    public PostCustomPhoto(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mode = MODE_IMAGE;
    }

    public PostCustomPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
        mode = MODE_IMAGE;
    }

    public PostCustomPhoto(Context context) {
        super(context);
        mode = MODE_IMAGE;
    }

    public void init(int mode, Media media){
        View view = inflate(getContext(), R.layout.posts_list_media_item, this);
        ButterKnife.bind(this, view);
        this.mode = mode;

        handleMode(media);
        handleThumbnail(media);
        setLayoutParams(media);
        setMediaAccessibility(media.description);
    }

    private void handleMode(Media media){
        if (mode == MODE_VIDEO){
            videoLength.setVisibility(VISIBLE);
            playBtn.setVisibility(VISIBLE);

            videoLength.setText(media.getDuration());
        }else if(mode == MODE_IMAGE){
            // INVISIBLE keeps the space of the label and button in the layout.
            videoLength.setVisibility(INVISIBLE);
            playBtn.setVisibility(INVISIBLE);
        }

    }

    private void handleThumbnail(Media media) {
        // Violent media is loaded blurred (radius 20, sampling 10) under the notice, with no
        // placeholder. Other media loads unblurred, with a placeholder shown until the thumbnail
        // arrives.
        if (media.getViolence()) {
            violenceMsg.setVisibility(VISIBLE);
            Glide
                    .with(image.getContext())
                    .load(media.getThumbnail())
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(20,10)))
                    .into(image);
        } else {
            violenceMsg.setVisibility(INVISIBLE);
            RequestOptions requestOptions = new RequestOptions()
                    .placeholder(R.drawable.post_place_holder);
            Glide
                    .with(image.getContext())
                    .load(media.getThumbnail())
                    .apply(requestOptions)
                    .into(image);
        }
    }

    private void setLayoutParams(Media media) {
        // Width fills the parent and height follows the media ratio; these new params replace any
        // the view had before.
        RelativeLayout.LayoutParams layoutParams = new LayoutParams
                (LayoutParams.MATCH_PARENT,  getRatioHeight(media));
        setLayoutParams(layoutParams);
    }

    private int getRatioHeight(Media media) {
        int height;
        try {
            // parseDouble throws NullPointerException on a null string and NumberFormatException
            // on text that is not a number; both fall back to WRAP_CONTENT.
            double mediaHeight = Double.parseDouble(media.getHeight());
            double mediaWidth = Double.parseDouble(media.getWidth());
            double ratio = mediaWidth / mediaHeight;
            int screenWidth = UiUtil.getDisplayMetrics(getContext()).x;
            float padding = UiUtil.convertDpToPixels(getContext(), IMAGE_PADDING);

            // Example: 1200 by 800 media gives a ratio of 1.5. On a screen 1080 pixels wide, with
            // 44 dp at density 2.625 (115.5 px), the height is (1080 - 115.5) / 1.5, truncated to
            // 643.
            height = (int) ((screenWidth - padding) / ratio);
            // A zero width makes the ratio 0 and the quotient infinite, which casts to
            // Integer.MAX_VALUE and is capped here to 8192. A zero height gives an infinite ratio
            // and a height of 0.
            if (height > 8192) {
                height = 8192;
            }
        } catch (NullPointerException e) {
            height = LayoutParams.WRAP_CONTENT;
        } catch (ArithmeticException e) {
            height = LayoutParams.WRAP_CONTENT;
        } catch (NumberFormatException e) {
            height = LayoutParams.WRAP_CONTENT;
        }
        return height;
    }

    private void setMediaAccessibility(String description){
        // The media description becomes the content description that accessibility services read.
        setContentDescription(description);
    }

    public ImageView getImage() {
        return image;
    }

}
