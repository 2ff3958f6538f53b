/*
 * Connects a SettingsContainerFragment's annotated fields to views found in an inflated layout and
 * clears them again on unbind; the fragment keeps this object as its Unbinder.
 */
package com.solledex.wallahamal.presentation.settings_container.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;

public class SettingsContainerFragment_ViewBinding implements Unbinder {
  private SettingsContainerFragment target;

  @UiThread
  public SettingsContainerFragment_ViewBinding(SettingsContainerFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws, naming the field in
    // the message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.hamal_toolbar, "field 'toolbar'", HamalToolbar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.settingsContainerLayout, "field 'rootLayout'", ConstraintLayout.class);
    target.settingsContainer = Utils.findRequiredViewAsType(source, R.id.settingsContainer, "field 'settingsContainer'", FrameLayout.class);
    target.versionLabelTxtVw = Utils.findRequiredViewAsType(source, R.id.versionLabelTxtVw, "field 'versionLabelTxtVw'", TextView.class);
    target.versionTxtVw = Utils.findRequiredViewAsType(source, R.id.versionTxtVw, "field 'versionTxtVw'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsContainerFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes this object single-use; the fields are then nulled so the
    // fragment holds no views once its view is gone.
    this.target = null;

    target.toolbar = null;
    target.rootLayout = null;
    target.settingsContainer = null;
    target.versionLabelTxtVw = null;
    target.versionTxtVw = null;
  }
}
