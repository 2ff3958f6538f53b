/*
 * Shows one media thumbnail at a height derived from the media's width-to-height ratio. Video mode
 * adds a play button and duration, and violent media gets a warning overlay and a blur. The
 * constructors do no setup: init must be called once to inflate and bind the layout. It then
 * applies mode, thumbnail, size and content description in turn.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.custom_photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PostCustomPhoto extends RelativeLayout{

  /**
   * Values for init's mode; any other value leaves the play button and duration visibility
   * untouched.
   */
  public static final int MODE_VIDEO = 0;
  public static final int MODE_IMAGE = 1;
  /**
   * Padding in dp subtracted from the x value of UiUtil.getDisplayMetrics before the ratio height
   * is computed.
   */
  private static final int IMAGE_PADDING = 44;
  @BindView(R.id.violence_photo) public ImageView image;
  @BindView(R.id.violence_msg) RelativeLayout violenceMsg;
  @BindView(R.id.play_video) ImageView playBtn;
  @BindView(R.id.video_length) TextView videoLength;
  private int mode = MODE_IMAGE;

  public PostCustomPhoto(Context context) {
    super(context);
  }

  public PostCustomPhoto(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PostCustomPhoto(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void init(int mode, Media media) {
    inflate(getContext(), R.layout.posts_list_media_item, this);
    ButterKnife.bind(this);

    this.mode = mode;

    handleMode(media);
    handleThumbnail(media);
    setLayoutParams(media);
    setMediaAccessibility(media.description);
  }

  private void handleMode(Media media) {
    if (mode == MODE_VIDEO) {
      videoLength.setVisibility(View.VISIBLE);
      playBtn.setVisibility(View.VISIBLE);
      videoLength.setText(media.getDuration());
    } else if (mode == MODE_IMAGE) {
      videoLength.setVisibility(View.INVISIBLE);
      playBtn.setVisibility(View.INVISIBLE);
    }
  }

  private void handleThumbnail(Media media) {
    if (media.getViolence()) {
      violenceMsg.setVisibility(View.VISIBLE);
      // Violent media loads with a blur transform and no placeholder; other media shows the
      // placeholder while loading.
      Glide.with(image.getContext()).load(media.getThumbnail()).apply(RequestOptions.bitmapTransform(new BlurTransformation(20, 10))).into(image);
    } else {
      violenceMsg.setVisibility(View.INVISIBLE);
      RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.post_place_holder);
      Glide.with(image.getContext()).load(media.getThumbnail()).apply(requestOptions)
          .into(image);
    }
  }

  private void setLayoutParams(Media media) {
    // Width fills the parent and height comes from getRatioHeight; the one-argument call goes to
    // the inherited setLayoutParams, not back to this method.
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getRatioHeight(media));
    setLayoutParams(params);
  }

  private int getRatioHeight(Media media) {
    try {
      double mediaHeight = Double.parseDouble(media.getHeight());
      if (mediaHeight == 0) {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
      }
      double ratio = Double.parseDouble(media.getWidth()) / mediaHeight;
      // Example: media 1600 by 900 gives a ratio of about 1.78; if x is 1080 px and the padding
      // converts to 121 px, height is 959 / 1.78, about 539 px.
      int height = (int) ((UiUtil.getDisplayMetrics(getContext()).x - UiUtil.convertDpToPixels(getContext(), IMAGE_PADDING)) / ratio);
      if (height > 8192) {
        return 8192;
      }
      return height;
    } catch (NullPointerException | ArithmeticException | NumberFormatException e) {
      return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
  }

  private void setMediaAccessibility(String accessibility) {
    setContentDescription(accessibility);
  }

  public ImageView getImage() { return image; }
}
