/*
 * Binds the toolbar of a HashTagActivity after the parent binder has bound its own views, and
 * clears that field before handing unbind to the parent.
 */
package com.solledex.wallahamal.presentation.feed.hashtag;

import android.view.View;

import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity_ViewBinding;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;

public class HashTagActivity_ViewBinding extends BasePostActivity_ViewBinding {
  private HashTagActivity target;

  public HashTagActivity_ViewBinding(HashTagActivity target) {
    // The window's decor view serves as the root for the view lookup.
    this(target, target.getWindow().getDecorView());
  }

  public HashTagActivity_ViewBinding(HashTagActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", HamalToolbar.class);
  }

  @Override
  public void unbind() {
    HashTagActivity target = this.target;
    // A second unbind throws here, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
