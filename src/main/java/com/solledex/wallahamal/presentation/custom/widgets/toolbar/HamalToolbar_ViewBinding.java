/*
 * Fills the toolbar's four public view fields, two title views and two buttons, from required ids
 * under a source view, and nulls all four on unbind. Each lookup throws if its id is missing from
 * the inflated layout or has the wrong type. The bindings may be cleared only once.
 */
package com.solledex.wallahamal.presentation.custom.widgets.toolbar;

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
    // The toolbar serves as both the target and the root for the id lookups.
    this(target, target);
  }

  public HamalToolbar_ViewBinding(HamalToolbar target, View source) {
    this.target = target;

    target.titleTxtVw = Utils.findRequiredViewAsType(source, R.id.toolbar_title_txt_vw, "field 'titleTxtVw'", TextView.class);
    target.titleImgVw = Utils.findRequiredViewAsType(source, R.id.toolbar_title_img_vw, "field 'titleImgVw'", ImageView.class);
    target.feedBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_feed_btn, "field 'feedBtn'", ImageButton.class);
    target.backBtn = Utils.findRequiredViewAsType(source, R.id.toolbar_back_btn, "field 'backBtn'", ImageButton.class);
  }

  @Override
  public void unbind() {
    HamalToolbar target = this.target;
    // Clearing target first makes any later unbind call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTxtVw = null;
    target.titleImgVw = null;
    target.feedBtn = null;
    target.backBtn = null;
  }
}
