/*
 * Binds the settings RecyclerView field of a SettingsFragment from the given view and clears it on
 * unbind; the lookup fails if the view has no such id.
 */
package com.solledex.wallahamal.presentation.settings.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    target.settingsRecyclerVw = Utils.findRequiredViewAsType(source, R.id.settingsRecyclerVw, "field 'settingsRecyclerVw'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // Unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.settingsRecyclerVw = null;
  }
}
