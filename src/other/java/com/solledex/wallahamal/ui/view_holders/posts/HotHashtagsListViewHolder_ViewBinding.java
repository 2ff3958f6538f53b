/*
 * Looks up the inner hashtags RecyclerView by id for the list holder and clears it on unbind().
 * unbind() may be called only once.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class HotHashtagsListViewHolder_ViewBinding implements Unbinder {
  private HotHashtagsListViewHolder target;

  public HotHashtagsListViewHolder_ViewBinding(HotHashtagsListViewHolder target, View source) {
    this.target = target;

    // Fails at construction if the layout has no such id or the view is not a RecyclerView.
    target.mHashtagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.hot_hashtags_list_recycler_view, "field 'mHashtagsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HotHashtagsListViewHolder target = this.target;
    // Nulling the field first lets a repeated unbind() throw instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHashtagsRecyclerView = null;
  }
}
