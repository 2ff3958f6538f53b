/*
 * Links a HotHashtagHolder to its hashtag label and clears that link again. The constructor looks
 * the view up by id and stores it in the holder's field, and unbind() nulls it.
 */
package com.solledex.wallahamal.presentation.z_unused.view_holders;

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
    // A second unbind finds the holder reference already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHashtagName = null;
  }
}
