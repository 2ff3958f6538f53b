/*
 * Connects SendPostActivity to its layout. It looks up the list, root and progress bar by id into
 * the activity's fields, and attaches debouncing click listeners that call onCloseButtonClicked
 * and onSendButtonClicked. The two click views are kept so that unbind can remove their listeners
 * and clear every field it set.
 */
package com.solledex.wallahamal.ui.activities;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solledex.wallahamal.R;

public class SendPostActivity_ViewBinding implements Unbinder {
  private SendPostActivity target;

  /**
   * Close-button view, held so that unbind can detach its listener.
   */
  private View view7f0a0322;

  /**
   * Send-button view, held so that unbind can detach its listener.
   */
  private View view7f0a0327;

  @UiThread
  public SendPostActivity_ViewBinding(SendPostActivity target) {
    // Without an explicit source, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SendPostActivity_ViewBinding(SendPostActivity target, View source) {
    this.target = target;

    View view;
    target.mPostContainer = Utils.findRequiredViewAsType(source, R.id.send_post_container, "field 'mPostContainer'", RecyclerView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.send_post_root, "field 'mRootView'", ConstraintLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.send_post_progress_bar, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.send_post_close_button, "method 'onCloseButtonClicked'");
    view7f0a0322 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCloseButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.send_post_send_button, "method 'onSendButtonClicked'");
    view7f0a0327 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SendPostActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPostContainer = null;
    target.mRootView = null;
    target.mProgressBar = null;

    view7f0a0322.setOnClickListener(null);
    view7f0a0322 = null;
    view7f0a0327.setOnClickListener(null);
    view7f0a0327 = null;
  }
}
