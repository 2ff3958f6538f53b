/*
 * Connects HamalToolbar's four bound fields to the views inflated into it. ButterKnife.bind(this)
 * reaches the single-argument constructor, which searches inside the toolbar itself. Each lookup
 * requires its id and type. unbind nulls the fields and throws if it is repeated.
 */
package com.solledex.wallahamal.ui.custom.toolbar;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class HamalToolbar_ViewBinding implements Unbinder {
  private HamalToolbar target;

  public HamalToolbar_ViewBinding(HamalToolbar target) {
    this(target, target);
  }

  public HamalToolbar_ViewBinding(HamalToolbar target, View source) {
    this.target = target;

    // These must exist before HamalToolbar.handleButtons attaches listeners to them.
    target.titleTxtVw = Utils.findRequiredViewAsType(source, R.id.toolbar_title_txt_vw, "field 'titleTxtVw'", TextView.class);
    target.titleImgVw = Utils.findRequiredViewAsType(source, R.id.toolbar_title_img_vw, "field 'titleImgVw'", ImageView.class);
    target.feedBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_feed_btn, "field 'feedBtn'", ImageButton.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_back_btn, "field 'backBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HamalToolbar target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxtVw = null;
    target.titleImgVw = null;
    target.feedBtn = null;
    target.backBtn = null;
  }
}
