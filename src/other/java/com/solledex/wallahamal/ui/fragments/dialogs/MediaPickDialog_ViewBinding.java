/*
 * Finds the dialog's RecyclerView and title views in the source view and assigns them to its
 * fields. Each lookup throws if the id is missing or the view has another type. unbind sets both
 * fields back to null and can run only once.
 */
package com.solledex.wallahamal.ui.fragments.dialogs;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class MediaPickDialog_ViewBinding implements Unbinder {
  private MediaPickDialog target;

  public MediaPickDialog_ViewBinding(MediaPickDialog target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_title, "field 'mTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    MediaPickDialog target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTitle = null;
  }
}
