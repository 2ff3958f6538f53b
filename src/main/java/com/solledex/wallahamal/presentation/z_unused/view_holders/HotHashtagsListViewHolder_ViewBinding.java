/*
 * Connects a HotHashtagsListViewHolder to its inner RecyclerView by id and disconnects it. The
 * constructor's lookup requires that view to exist with that type in the source layout, and
 * unbind() clears both the stored holder and the field.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class HotHashtagsListViewHolder_ViewBinding implements Unbinder {
  private HotHashtagsListViewHolder target;

  public HotHashtagsListViewHolder_ViewBinding(HotHashtagsListViewHolder target, View source) {
    this.target = target;

    target.mHashtagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_hashtags_list_recycler_view, "field 'mHashtagsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotHashtagsListViewHolder target = this.target;
    // Guards against a second unbind, which throws instead of touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHashtagsRecyclerView = null;
  }
}
