/*
 * Binds the main screen's view pager, tab bar and custom view container from a root view into
 * MainActivity's fields, and clears them again on unbind. The one-argument constructor uses the
 * window's decor view as the root, so the activity's content view must already be set. Each lookup
 * is required, so a missing id or a view of the wrong type fails during construction. unbind may
 * run only once; a second call throws.
 */
package com.solledex.wallahamal.presentation.main.view;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar.MainTabBar;
import com.solledex.wallahamal.presentation.custom.widgets.main_view_pager.MainViewPager;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.main_view_pager, "field 'viewPager'", MainViewPager.class);
    target.tabBar = Utils.findRequiredViewAsType(source, R.id.main_tab_bar, "field 'tabBar'", MainTabBar.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.main_custom_video_view_container, "field 'customViewContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tabBar = null;
    target.customViewContainer = null;
  }
}
