/*
 * Connects a PostCommentsIndicatorView to its two child views and releases them again;
 * ButterKnife.bind on the view resolves to this class.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.comments_indicator;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostCommentsIndicatorView_ViewBinding implements Unbinder {
  private PostCommentsIndicatorView target;

  @UiThread
  public PostCommentsIndicatorView_ViewBinding(PostCommentsIndicatorView target) {
    // Lookups search the view's own children, which is where init inflates the layout.
    this(target, target);
  }

  @UiThread
  public PostCommentsIndicatorView_ViewBinding(PostCommentsIndicatorView target, View source) {
    this.target = target;

    // Throws if the id is missing or the view found has another type, so the layout must supply
    // both ids.
    target.mRootView = Utils.findRequiredViewAsType(source,
        R.id.post_list_comments_indicator_root, "field 'mRootView'", LinearLayout.class);
    target.mCommentsCounter = Utils.findRequiredViewAsType(source,
        R.id.post_list_comments_indicator_text, "field 'mCommentsCounter'", TextView.class);
  }

  @Override public void unbind() {
    PostCommentsIndicatorView target = this.target;
    // Because target is cleared first, only the first unbind succeeds and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mCommentsCounter = null;
  }
}
