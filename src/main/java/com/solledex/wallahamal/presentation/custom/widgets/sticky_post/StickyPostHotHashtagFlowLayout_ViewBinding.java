/*
 * Binds the hashtag layout's name TextView from a source view and clears it on unbind, which may
 * be called only once.
 */
package com.solledex.wallahamal.presentation.custom.widgets.sticky_post;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class StickyPostHotHashtagFlowLayout_ViewBinding implements Unbinder {
  private StickyPostHotHashtagFlowLayout target;

  public StickyPostHotHashtagFlowLayout_ViewBinding(StickyPostHotHashtagFlowLayout target) {
    // The layout itself is the root for the id lookup.
    this(target, target);
  }

  public StickyPostHotHashtagFlowLayout_ViewBinding(StickyPostHotHashtagFlowLayout target,
      View source) {
    this.target = target;

    // Throws if hashtag_name is absent from the inflated layout or is not a TextView.
    target.hashtagName = Utils.findRequiredViewAsType(source, R.id.hashtag_name, "field 'hashtagName'", TextView.class);
  }

  @Override
  public void unbind() {
    StickyPostHotHashtagFlowLayout target = this.target;
    // The cleared target field marks bindings as gone, so a repeat call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashtagName = null;
  }
}
