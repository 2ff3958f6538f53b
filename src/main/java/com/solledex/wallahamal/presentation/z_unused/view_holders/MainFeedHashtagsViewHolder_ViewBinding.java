/*
 * Connects a MainFeedHashtagsViewHolder to its hashtag RecyclerView by id and disconnects it. The
 * constructor writes the view found in the source into the holder's field, and unbind() takes the
 * stored holder, clears the reference to it and then nulls that field.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class MainFeedHashtagsViewHolder_ViewBinding implements Unbinder {
  private MainFeedHashtagsViewHolder target;

  public MainFeedHashtagsViewHolder_ViewBinding(MainFeedHashtagsViewHolder target, View source) {
    this.target = target;

    target.leadingHashTagsRecyclerView = Utils.findRequiredViewAsType(source, R.id.leading_hashtags_recycler_view, "field 'leadingHashTagsRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainFeedHashtagsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leadingHashTagsRecyclerView = null;
  }
}
