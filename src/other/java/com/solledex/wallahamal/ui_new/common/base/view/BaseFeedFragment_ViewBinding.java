/*
 * Binds the five views of the feed layout into BaseFeedFragment's protected fields by id, and
 * clears them again. The constructor looks up each view as a required view of its type. unbind
 * nulls the fields and the target so the fragment no longer reaches its old views.
 */
package com.solledex.wallahamal.ui_new.common.base.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.ui.custom.ScrollUpButton;
import com.solledex.wallahamal.ui.custom.toolbar.HamalToolbar;

public class BaseFeedFragment_ViewBinding implements Unbinder {
  private BaseFeedFragment target;

  @UiThread
  public BaseFeedFragment_ViewBinding(BaseFeedFragment target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is absent from source, so the
    // layout must contain all five ids.
    target.postsRecyclerView = Utils.findRequiredViewAsType(source, R.id.posts_rv, "field 'postsRecyclerView'", RecyclerView.class);
    target.scrollUpBtn = Utils.findRequiredViewAsType(source, R.id.scroll_up_btn, "field 'scrollUpBtn'", ScrollUpButton.class);
    target.floatingBanner = Utils.findRequiredViewAsType(source, R.id.bottom_floating_banner_container, "field 'floatingBanner'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.feed_toolbar, "field 'toolbar'", HamalToolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.feed_app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFeedFragment target = this.target;
    // A second unbind throws, which is why BaseFeedFragment nulls its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsRecyclerView = null;
    target.scrollUpBtn = null;
    target.floatingBanner = null;
    target.toolbar = null;
    target.appBarLayout = null;
  }
}
