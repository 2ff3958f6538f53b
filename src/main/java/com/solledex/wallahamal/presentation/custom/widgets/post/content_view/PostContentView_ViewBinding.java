/*
 * Fills PostContentView's two bound fields from its inflated layout and nulls them again on
 * unbind.
 */
package com.solledex.wallahamal.presentation.custom.widgets.post.content_view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostContentView_ViewBinding implements Unbinder {
  private PostContentView target;

  @UiThread
  public PostContentView_ViewBinding(PostContentView target) {
    this(target, target);
  }

  @UiThread
  public PostContentView_ViewBinding(PostContentView target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view found is not a TextView.
    target.content = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'content'", TextView.class);
    target.toFullReportText = Utils.findRequiredViewAsType(source, R.id.to_full_report_text, "field 'toFullReportText'", TextView.class);
  }

  @Override public void unbind() {
    PostContentView target = this.target;
    // target is cleared before the fields, so only the first unbind succeeds and a repeat call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.toFullReportText = null;
  }
}
