/*
 * Shows one media tile in a large or small size. A play button and duration appear only for a
 * video when hasMore is false, and a warning overlay appears for violent content. Unlike
 * PostCustomPhoto it loads no image and sets no height; getImage exposes the ImageView to callers.
 * init must be called once to inflate and bind the layout before the size, type, violence and
 * description steps run.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.gallery_custom_photo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.core.utils.UiUtil;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.objects.Media;

public class PostGalleryCustomPhoto extends RelativeLayout{

  /**
   * Values for init's size; anything other than SIZE_LARGE is laid out as small.
   */
  public static final int SIZE_LARGE = 1;
  public static final int SIZE_SMALL = 2;

  /**
   * Play button edge lengths in dp, converted to pixels in handleSize.
   */
  public static final int PLAY_BUTTON_SIZE_LARGE = 60;
  public static final int PLAY_BUTTON_SIZE_SMALL = 48;


  @BindView(R.id.violence_photo) public ImageView image;
  @BindView(R.id.violence_msg) public RelativeLayout violenceMsg;
  @BindView(R.id.play_video) public ImageView playBtn;
  @BindView(R.id.video_length) public TextView videoLength;

  public PostGalleryCustomPhoto(Context context) {
    super(context);
  }

  public PostGalleryCustomPhoto(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public PostGalleryCustomPhoto(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  public void init(int size, Media media, boolean hasMore) {
    inflate(getContext(), R.layout.posts_list_gallery_media_item, this);
    ButterKnife.bind(this);

    handleSize(size);
    handleType(media,hasMore);
    handleViolentContent(media);
    setMediaAccessibility(media.description);
  }

  public ImageView getImage() { return image; }

  private void handleType(Media media,boolean hasMore) {
    // hasMore hides the play button and duration even for a video; the type must equal the exact
    // lowercase string video.
    if(!hasMore && media.getType().equals("video")){
      playBtn.setVisibility(View.VISIBLE);
      videoLength.setVisibility(View.VISIBLE);
      videoLength.setText(media.getDuration());
    }else{
      playBtn.setVisibility(View.INVISIBLE);
      videoLength.setVisibility(View.INVISIBLE);
    }
  }

  private void handleSize(int size) {
    int margin;
    int textSize;
    float btnDimension;

    switch (size) {
      case PostGalleryCustomPhoto.SIZE_LARGE:
        //labels
        margin = (int) UiUtil.convertDpToPixels(getContext(), 25);
        textSize = 17;
        //play btn
        btnDimension = UiUtil.convertDpToPixels(getContext(), PLAY_BUTTON_SIZE_LARGE);
        break;

      case PostGalleryCustomPhoto.SIZE_SMALL:
      default:
        //labels
        margin = (int) UiUtil.convertDpToPixels(getContext(), 8);
        textSize = 12;
        //play btn
        btnDimension = UiUtil.convertDpToPixels(getContext(), PLAY_BUTTON_SIZE_SMALL);
    }

    int btnDimensionInt = (int) btnDimension;

    // The cast requires violenceMsg to sit directly in a RelativeLayout, and the title lookup
    // requires a violence_title view inside it.
    RelativeLayout.LayoutParams violenceMsgParams = (RelativeLayout.LayoutParams)violenceMsg.getLayoutParams();
    violenceMsgParams.topMargin = margin;
    violenceMsg.setLayoutParams(violenceMsgParams);
    TextView violenceMsgTitle = violenceMsg.findViewById(R.id.violence_title);
    violenceMsgTitle.setTextSize(textSize);

    // Width and height get the same truncated pixel value, keeping the button square.
    playBtn.getLayoutParams().width = btnDimensionInt;
    playBtn.getLayoutParams().height = btnDimensionInt;
  }

  private void handleViolentContent(Media media) {
    violenceMsg.setVisibility(media.getViolence() ? View.VISIBLE : View.INVISIBLE);
  }

  private void setMediaAccessibility(String accessibility) {
    setContentDescription(accessibility);
  }
}
