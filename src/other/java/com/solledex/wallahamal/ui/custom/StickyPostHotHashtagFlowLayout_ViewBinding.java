/*
 * Binds the flow layout's hashtag text view to its field by id, and nulls it on unbind. Looking up
 * a missing or wrongly typed view throws, naming the field.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class StickyPostHotHashtagFlowLayout_ViewBinding implements Unbinder {
  private StickyPostHotHashtagFlowLayout target;

  @UiThread
  public StickyPostHotHashtagFlowLayout_ViewBinding(StickyPostHotHashtagFlowLayout target) {
    // The target serves as its own root, since its children were inflated into it.
    this(target, target);
  }

  @UiThread
  public StickyPostHotHashtagFlowLayout_ViewBinding(StickyPostHotHashtagFlowLayout target,
      View source) {
    this.target = target;

    target.hashtagName = Utils.findRequiredViewAsType(source, R.id.hashtag_name, "field 'hashtagName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StickyPostHotHashtagFlowLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hashtagName = null;
  }
}
