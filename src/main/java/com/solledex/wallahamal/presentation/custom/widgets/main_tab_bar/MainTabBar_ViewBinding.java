/*
 * Assigns each of MainTabBar's button fields from a source view by id and expected type, and
 * clears them all on unbind. The one-argument constructor uses the tab bar itself as the source.
 * If an id is missing or a view has the wrong type, findRequiredViewAsType fails with the quoted
 * field name in its error.
 */
package com.solledex.wallahamal.presentation.custom.widgets.main_tab_bar;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainTabBar_ViewBinding implements Unbinder {
  private MainTabBar target;

  public MainTabBar_ViewBinding(MainTabBar target) {
    this(target, target);
  }

  public MainTabBar_ViewBinding(MainTabBar target, View source) {
    this.target = target;

    target.homeBtn = Utils.findRequiredViewAsType(source, R.id.homeBtn, "field 'homeBtn'", ImageButton.class);
    target.addPostBtn = Utils.findRequiredViewAsType(source, R.id.addPostBtn, "field 'addPostBtn'", ImageButton.class);
    target.videoFeedBtn = Utils.findRequiredViewAsType(source, R.id.videoFeedBtn, "field 'videoFeedBtn'", ImageButton.class);
    target.actionTabBtn = Utils.findRequiredViewAsType(source, R.id.weatherBtn, "field 'actionTabBtn'", ImageButton.class);
    target.loggedOutProfileBtn = Utils.findRequiredViewAsType(source, R.id.loggedOutProfileBtn, "field 'loggedOutProfileBtn'", ImageButton.class);
    target.loggedInProfileBtn = Utils.findRequiredViewAsType(source, R.id.loggedInProfileBtn, "field 'loggedInProfileBtn'", CircleImageView.class);
  }

  @Override
  public void unbind() {
    MainTabBar target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeBtn = null;
    target.addPostBtn = null;
    target.videoFeedBtn = null;
    target.actionTabBtn = null;
    target.loggedOutProfileBtn = null;
    target.loggedInProfileBtn = null;
  }
}
