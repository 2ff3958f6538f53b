/*
 * Assigns the hashtag row's RecyclerView from the source view by id, throwing if it is missing or
 * has another type. unbind clears that field and throws if it is called a second time.
 */
package com.solledex.wallahamal.ui.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class LeadingHashTagsViewHolder_ViewBinding implements Unbinder {
  private LeadingHashTagsViewHolder target;

  public LeadingHashTagsViewHolder_ViewBinding(LeadingHashTagsViewHolder target, View source) {
    this.target = target;

    target.leadingHashTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.leading_hashtags_recycler_view, "field 'leadingHashTagsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    LeadingHashTagsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leadingHashTagsRecyclerView = null;
  }
}
