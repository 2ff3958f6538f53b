/*
 * Custom RelativeLayout that shows one media thumbnail in a gallery list, with overlays for video
 * playback, video length and a violent-content warning. The constructors only call the superclass,
 * so a caller must call init with a size constant and a Media. init inflates the layout, binds the
 * views, and then applies the size, the media type, the violence flag and the content description
 * in that order. Every handle method reads the bound fields, so they all depend on the binding
 * done at the start of init.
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

import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;

public class PostGalleryCustomPhoto extends RelativeLayout {
    /**
     * Size modes accepted by init; handleSize treats any other value the same as SIZE_SMALL.
     */
    public static final int SIZE_LARGE = 1;
    public static final int SIZE_SMALL = 2;

    /**
     * Play button edge length in dp; handleSize converts it to pixels.
     */
    public static final int PLAY_BUTTON_SIZE_LARGE = 60;
    public static final int PLAY_BUTTON_SIZE_SMALL = 48;

    @BindView(R.id.violence_photo)
    public ImageView image;
    @BindView(R.id.violence_msg)
    public RelativeLayout violenceMsg;
    @BindView(R.id.play_video)
    public ImageView playBtn;
    @BindView(R.id.video_length)
    public TextView videoLength;


    public PostGalleryCustomPhoto(Context context) {
        super(context);
    }

    public PostGalleryCustomPhoto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostGalleryCustomPhoto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void init(int size, Media media) {
        // Inflating into this view must come before binding and before every handle method,
        // because they read the bound fields. Calling init twice would attach a second copy of the
        // layout.
        View parent = inflate(getContext(), R.layout.posts_list_gallery_media_item, this);
        ButterKnife.bind(this, parent);

        handleSize(size);
        handleType(media);
        handleViolentContent(media);
        setMediaAccessibility(media.description);
    }

    public ImageView getImage() {
        return image;
    }

    private void handleType(Media media) {
        // Only the exact type string "video" shows the play button and the duration. Other types
        // use INVISIBLE, which hides the overlays but keeps their space in the layout.
        if (media.getType().equals("video")) {
            playBtn.setVisibility(View.VISIBLE);
            videoLength.setVisibility(VISIBLE);
            videoLength.setText(media.getDuration());
        } else {
            playBtn.setVisibility(View.INVISIBLE);
            videoLength.setVisibility(INVISIBLE);
        }
    }

    private void handleSize(int size) {
        int containerTopLayoutMargin;
        int titleFontSize;
        int playBtnDimensionSize;

        // For example, SIZE_LARGE gives the warning box a 25 dp top margin, a 17 sp title and a 60
        // dp square play button. SIZE_SMALL and unknown values give 8 dp, 12 sp and 48 dp.
        switch (size) {
            case SIZE_LARGE:
                containerTopLayoutMargin = (int) UiUtil.convertDpToPixels(getContext(), 25f);
                titleFontSize = 17;
                playBtnDimensionSize = (int) UiUtil.convertDpToPixels(getContext(), PLAY_BUTTON_SIZE_LARGE);
                break;
            case SIZE_SMALL:
                containerTopLayoutMargin = (int) UiUtil.convertDpToPixels(getContext(), 8f);
                titleFontSize = 12;
                playBtnDimensionSize = (int) UiUtil.convertDpToPixels(getContext(), PLAY_BUTTON_SIZE_SMALL);
                break;
            default:
                containerTopLayoutMargin = (int) UiUtil.convertDpToPixels(getContext(), 8f);
                titleFontSize = 12;
                playBtnDimensionSize = (int) UiUtil.convertDpToPixels(getContext(), PLAY_BUTTON_SIZE_SMALL);
                break;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) violenceMsg.getLayoutParams();
        params.topMargin = containerTopLayoutMargin;
        violenceMsg.setLayoutParams(params);

        TextView title = violenceMsg.findViewById(R.id.violence_title);
        title.setTextSize(titleFontSize);

        playBtn.getLayoutParams().width = playBtnDimensionSize;
        playBtn.getLayoutParams().height = playBtnDimensionSize;
    }

    private void handleViolentContent(Media media) {
        violenceMsg.setVisibility(media.getViolence() ? View.VISIBLE : View.INVISIBLE);
    }

    private void setMediaAccessibility(String description) {
        setContentDescription(description);
    }
}
