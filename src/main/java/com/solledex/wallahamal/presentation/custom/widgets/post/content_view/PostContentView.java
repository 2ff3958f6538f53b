/*
 * Vertical block holding a post's text and a second text view whose visibility the caller toggles.
 * Construction inflates the layout and binds both views. Callers then set the text, choose whether
 * and where it is cut off, and may reach either view directly through the getters.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.content_view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solledex.wallahamal.R;

public class PostContentView extends LinearLayout {

  @BindView(R.id.content_text) TextView content;
  @BindView(R.id.to_full_report_text) TextView toFullReportText;

  public PostContentView(Context context) {
    super(context);
    init();
  }

  public PostContentView(Context context, @Nullable AttributeSet
      attrs) {
    super(context, attrs);
    init();
  }

  public PostContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.post_item_content, this);
    ButterKnife.bind(this);
    this.setOrientation(VERTICAL);
  }

  public void setText(String text) {
    this.content.setText(text);
  }

  public TextView getContent() { return content; }

  public TextView getToFullReportText() { return toFullReportText; }

  /**
   * false uses GONE, so the view also stops taking up space.
   */
  public void setToFullReportTextVisibility(boolean visibility) {
    toFullReportText.setVisibility(visibility ? VISIBLE : GONE);
  }

  /**
   * maxLines applies in both cases; with ellipsize false the text is cut at that many lines with
   * no trailing ellipsis.
   */
  public void setEllipsizedAttributes(boolean ellipsize, int maxLines) {
    content.setMaxLines(maxLines);
    if(ellipsize){
      content.setEllipsize(TextUtils.TruncateAt.END);
    }else{
      content.setEllipsize(null);
    }
  }
}
