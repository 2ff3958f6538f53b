/*
 * Shows a post's comment count as a pill-shaped label whose text and background depend on the
 * count. Each constructor inflates the layout, binds the two child views and renders a count of
 * zero. updateCounter then stores a new count and an optional color and redraws through
 * setCommentsCounter. Both stored values persist between calls, so a later call with a null color
 * reuses the last non-null one.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

import java.text.DecimalFormat;
import java.util.Locale;

public class PostCommentsIndicatorView extends LinearLayout {

  @BindView(R.id.post_list_comments_indicator_root) LinearLayout mRootView;
  @BindView(R.id.post_list_comments_indicator_text) TextView mCommentsCounter;

  /**
   * Starts at zero so a fresh view shows the add-comment text on the gray background until
   * updateCounter is called.
   */
  private int mCommentsCount = 0;
  /**
   * Color string for Color.parseColor; null or empty means the colorPrimary resource tints the
   * background instead.
   */
  private String actionTabColor = null;

  public PostCommentsIndicatorView(Context context) {
    super(context);
    init();
  }

  public PostCommentsIndicatorView(Context context,
      @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public PostCommentsIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  /**
   * Init the view
   */
  private void init(){
    // Inflation must come before ButterKnife.bind, which looks up the bound ids among the children
    // just added, and binding must come before the counter is rendered.
    inflate(getContext(), R.layout.post_list_comments_indicator_btn, this);
    ButterKnife.bind(this);
    initCommentsCounter();
  }

  private void initCommentsCounter(){
    setCommentsCounter(mCommentsCount);
  }

  /**
   * A null color keeps the previous color; an empty string is stored and later treated like no
   * color.
   */
  public void updateCounter(int commentsCounter, String color) {
    mCommentsCount = commentsCounter;
    if (color != null)
      actionTabColor = color;
    setCommentsCounter(commentsCounter);
  }

  public int getCommentsCounter() {
    return mCommentsCount;
  }

  @SuppressWarnings("deprecation") private void setCommentsCounter(int counter) {
    String formattedCounter;
    if (counter > 0) {
      String comments = getResources().getString(R.string.comments);
      // Counts of 1000 and up are shown in thousands with at most one decimal, e.g. 1000 gives 1k,
      // 1500 gives 1.5k and 12345 gives 12.3k.
      if (counter > 999) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        formattedCounter = "\u200f" + String.format(Locale.ENGLISH, "%sk %s", decimalFormat.format( ((float) counter) / 1000), comments);
      }
      else
        formattedCounter = "\u200f" + String.format(Locale.getDefault(),"%d %s", counter, comments);

      //set rounded background red
      Drawable shape = ContextCompat.getDrawable(getContext(),R.drawable.rounded_background_red);
      //		second parameter: Mode used to combine the color and the background
      if (shape != null) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so a
        // malformed color from updateCounter fails here.
        if (actionTabColor != null && !actionTabColor.isEmpty())
          shape.setColorFilter(Color.parseColor(actionTabColor), PorterDuff.Mode.SRC_ATOP);
        else
          shape.setColorFilter(ContextCompat.getColor(getContext(),R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);
        mRootView.setBackground(shape);
      }
    }
    else {
      // Zero and negative counts both show the add-comment prompt instead of a number.
      formattedCounter = "\u200f" + getContext().getString(R.string.add_comment);

      //set rounded background dark gray
      mRootView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.rounded_background_dark_gray));
    }

    mCommentsCounter.setText(formattedCounter);
  }
}
