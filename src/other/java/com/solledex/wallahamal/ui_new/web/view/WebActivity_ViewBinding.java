/*
 * Binds WebActivity's web view and progress bar by id and routes clicks on the back button to
 * onBackClicked. unbind clears the fields and the click listener, and it may run only once.
 */
package com.solledex.wallahamal.ui_new.web.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View backBtn;

  public WebActivity_ViewBinding(WebActivity target) {
    // The activity form searches the whole window's decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.webViewProgressBar = Utils.findRequiredViewAsType(source, R.id.web_view_progressBar, "field 'webViewProgressBar'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClicked'");
    backBtn = view;
    // The debouncing listener forwards the click to onBackClicked, which finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
    target.webViewProgressBar = null;

    // backBtn is kept as a field so that its listener can be detached here.
    backBtn.setOnClickListener(null);
    backBtn = null;
  }
}
