/*
 * Wires the toolbar view found under the given root into WriterPostsActivity after the base
 * binding has bound its own views. unbind clears that field and then hands off to the base unbind.
 */
package com.solledex.wallahamal.presentation.feed.writer;

import android.view.View;

import butterknife.internal.Utils;

import com.solledex.wallahamal.R;
import com.solledex.wallahamal.presentation.base.old.BasePostActivity_ViewBinding;
import com.solledex.wallahamal.presentation.custom.widgets.toolbar.HamalToolbar;

public class WriterPostsActivity_ViewBinding extends BasePostActivity_ViewBinding {
  private WriterPostsActivity target;

  public WriterPostsActivity_ViewBinding(WriterPostsActivity target) {
    // With no explicit root, lookups run against the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WriterPostsActivity_ViewBinding(WriterPostsActivity target, View source) {
    super(target, source);

    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", HamalToolbar.class);
  }

  @Override
  public void unbind() {
    WriterPostsActivity target = this.target;
    // A second unbind throws rather than clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    super.unbind();
  }
}
