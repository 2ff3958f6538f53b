/*
 * Fills the five view fields of a BaseFeedFragment from an inflated layout, and clears them again.
 * The constructor looks up each id in the source view; findRequiredViewAsType throws if a view is
 * missing or of the wrong type. unbind nulls every field and drops the target, so a second call
 * throws IllegalStateException, which BaseFeedFragment.onDestroyView avoids by discarding its
 * Unbinder after the first call.
 */
package com.solledex.wallahamal.presentation.base.old;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.scroll_up_button.ScrollUpButton;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;

public class BaseFeedFragment_ViewBinding implements Unbinder {
  private BaseFeedFragment target;

  public BaseFeedFragment_ViewBinding(BaseFeedFragment target, View source) {
    this.target = target;

    target.postsRecyclerView = Utils.findRequiredViewAsType(source, R.id.items_recycler_view, "field 'postsRecyclerView'", RecyclerView.class);
    target.scrollUpBtn = Utils.findRequiredViewAsType(source, R.id.scroll_up_btn, "field 'scrollUpBtn'", ScrollUpButton.class);
    target.floatingBanner = Utils.findRequiredViewAsType(source, R.id.bottom_floating_banner_container, "field 'floatingBanner'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.feed_toolbar, "field 'toolbar'", HamalToolbar.class);
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.feed_app_bar, "field 'appBarLayout'", AppBarLayout.class);
  }

  @Override
  public void unbind() {
    BaseFeedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.postsRecyclerView = null;
    target.scrollUpBtn = null;
    target.floatingBanner = null;
    target.toolbar = null;
    target.appBarLayout = null;
  }
}
