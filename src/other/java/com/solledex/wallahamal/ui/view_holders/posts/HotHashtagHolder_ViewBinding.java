/*
 * Assigns the hot-hashtag holder's name label from the item view by id and clears it on unbind().
 * A second unbind() throws.
 */
package com.solledex.wallahamal.ui.view_holders.posts;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class HotHashtagHolder_ViewBinding implements Unbinder {
  private HotHashtagHolder target;

  public HotHashtagHolder_ViewBinding(HotHashtagHolder target, View source) {
    this.target = target;

    target.mHashtagName = Utils.findRequiredViewAsType(source, R.id.hashtag_name, "field 'mHashtagName'", TextView.class);
  }

  @Override
  public void unbind() {
    HotHashtagHolder target = this.target;
    // A null target means unbind() already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHashtagName = null;
  }
}
