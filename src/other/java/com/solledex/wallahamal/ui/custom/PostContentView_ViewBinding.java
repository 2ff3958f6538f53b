/*
 * Fills a PostContentView's content and toFullReportText fields from its layout by ID, failing if
 * a view is missing or of another type. unbind nulls both fields and may run only once, throwing
 * on a second call.
 */
package com.solledex.wallahamal.ui.custom;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class PostContentView_ViewBinding implements Unbinder {
  private PostContentView target;

  public PostContentView_ViewBinding(PostContentView target) {
    // Searches the target view itself for both views.
    this(target, target);
  }

  public PostContentView_ViewBinding(PostContentView target, View source) {
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content_text, "field 'content'", TextView.class);
    target.toFullReportText = Utils.findRequiredViewAsType(source, R.id.to_full_report_text, "field 'toFullReportText'", TextView.class);
  }

  @Override
  public void unbind() {
    PostContentView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.toFullReportText = null;
  }
}
