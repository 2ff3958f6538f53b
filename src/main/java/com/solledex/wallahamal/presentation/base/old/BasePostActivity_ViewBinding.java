/*
 * ButterKnife binding that fills BasePostActivity's annotated view fields from the window's decor
 * view, or from a given root view. Four of the views are required, and floatingBanner is optional
 * and may be left null. unbind clears every bound field and refuses to run twice.
 */
package com.solledex.wallahamal.presentation.base.old;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class BasePostActivity_ViewBinding implements Unbinder {
  private BasePostActivity target;

  @UiThread
  public BasePostActivity_ViewBinding(BasePostActivity target) {
    // Searches the activity's whole window hierarchy for the bound ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BasePostActivity_ViewBinding(BasePostActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another type; the quoted field
    // name appears in that error.
    target.mCustomViewContainer = Utils.findRequiredViewAsType(source, R.id.customViewContainer, "field 'mCustomViewContainer'", FrameLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.shade = Utils.findRequiredView(source, R.id.shade, "field 'shade'");
    target.mFragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'mFragmentContainer'", FrameLayout.class);
    // An optional lookup leaves floatingBanner null instead of throwing when the layout has no
    // banner container.
    target.floatingBanner = Utils.findOptionalViewAsType(source, R.id.bottom_floating_banner_container, "field 'floatingBanner'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    BasePostActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCustomViewContainer = null;
    target.mToolbar = null;
    target.shade = null;
    target.mFragmentContainer = null;
    target.floatingBanner = null;
  }
}
