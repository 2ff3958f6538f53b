/*
 * Fills a PostCommentsIndicatorView's root and counter fields from its inflated layout by ID,
 * failing if either view is missing or of another type. unbind nulls both fields and throws if
 * called a second time.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostCommentsIndicatorView_ViewBinding implements Unbinder {
  private PostCommentsIndicatorView target;

  public PostCommentsIndicatorView_ViewBinding(PostCommentsIndicatorView target) {
    // Searches the target view itself for both views.
    this(target, target);
  }

  public PostCommentsIndicatorView_ViewBinding(PostCommentsIndicatorView target, View source) {
    this.target = target;

    target.mRootView = Utils.findRequiredViewAsType(source, R.id.post_list_comments_indicator_root, "field 'mRootView'", LinearLayout.class);
    target.mCommentsCounter = Utils.findRequiredViewAsType(source, R.id.post_list_comments_indicator_text, "field 'mCommentsCounter'", TextView.class);
  }

  @Override
  public void unbind() {
    PostCommentsIndicatorView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mCommentsCounter = null;
  }
}
